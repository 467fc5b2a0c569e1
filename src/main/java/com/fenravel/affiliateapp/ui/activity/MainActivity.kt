/*
 * Starts the app by running the flow the application picks. The only flow posts a JSON body with
 * the app name and id to the lookup endpoint on an IO coroutine. A non-empty "domain" in the reply
 * overwrites the shared MyApplication.BASE_URL. Afterwards, on success or failure, the main thread
 * shows HomeFragment, which loads that URL, so the lookup must end before the page loads.
 */
package com.fenravel.affiliateapp.ui.activity

import android.app.Activity
import android.os.Bundle
import com.fenravel.affiliateapp.MyApplication
import com.fenravel.affiliateapp.ui.fragment.HomeFragment
import com.fenravel.affiliateapp.utils.AppFlowType
import com.fenravel.affiliateapp.utils.Logger
import com.fenravel.affiliateapp.utils.StringConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class MainActivity : Activity() {

    /**
     * A plain instance created with each activity, so its user id does not outlive recreation;
     * HomeFragment reads it from here.
     */
    val mainActivityViewModel = MainActivityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when ((application as MyApplication).appFlowType()) {
            // The scope is not tied to the activity lifecycle, so the lookup can finish after the
            // activity has stopped.
            AppFlowType.GET_DOMAIN_FLOW -> CoroutineScope(Dispatchers.IO).launch {
                getDomain(MyApplication.GET_DOMAIN_API_REQUEST)
                runOnUiThread { showHomeFragment() }
            }
        }
    }

    private fun showHomeFragment() {
        // A plain commit after onSaveInstanceState would throw; this lets the fragment appear even
        // when the lookup ends after the activity was backgrounded.
        fragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commitAllowingStateLoss()
    }

    fun getDomain(apiUrl: String) {
        try {
            val request = MyApplication.getDomainConstant
            val connection = URL(apiUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use {
                it.write(JSONObject().put("appName", request.appName).put("appId", request.appId).toString().toByteArray())
            }
            // optString gives "" when the key is absent, so a reply like {"message":"unknown app"}
            // is only logged; an HTTP error status throws from inputStream and is caught below.
            val domain = JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).optString("domain")
            if (domain.isEmpty()) {
                Logger.logger(StringConstants.API_CALL_LOG, "getDomain: no domain in the answer")
            } else {
                MyApplication.BASE_URL = domain
            }
        } catch (e: Exception) {
            Logger.logger(StringConstants.API_CALL_LOG, "getDomain failed: $e")
        }
    }
}
