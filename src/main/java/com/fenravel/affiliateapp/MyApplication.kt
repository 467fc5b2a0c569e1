/*
 * Records the Application instance in onCreate so that appContext can return the application
 * Context from any code without a Context being passed in. appContext must not be read before
 * onCreate has run, because the lateinit instance would throw until then. The companion object
 * keeps process-wide configuration, and the routing code reads its URL values.
 */
package com.fenravel.affiliateapp

import android.app.Application
import android.content.Context
import com.fenravel.affiliateapp.model.getDomain.GetDomainRequest
import com.fenravel.affiliateapp.utils.AppFlowType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        setNotificationService()

    }

    private fun setNotificationService() {
        CoroutineScope(Dispatchers.IO).launch {
        }
    }

    companion object {
        private lateinit var instance: MyApplication
        /**
         * Declared var, so the server base can be replaced at runtime; HomeWebViewClient checks
         * each navigation against whatever value it holds at that moment.
         */
        var BASE_URL = "https://partner-site.example/"
        var END_POINTS_SELECTED = "api/"
        val getDomainConstant = GetDomainRequest("playcric", "28")

        var isHomeFragmentBase = false
        const val GET_DOMAIN_API_REQUEST = "https://domain-admin.example/api/"
        const val APP_BUILD_VERSION = "1.0"

        val appContext: Context
            get() = instance.applicationContext

    }
    private val oneSignalAppID = "ONESIGNAL_APP_ID"


    fun appUserAgent(): String {
        return "Mozilla/5.0 (Linux; Android 12; SM-G955U Build/R16NW) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/137.0.0.0 Mobile Safari/537.36"
    }

    fun appFlowType(): AppFlowType {
        return AppFlowType.GET_DOMAIN_FLOW
    }


}
