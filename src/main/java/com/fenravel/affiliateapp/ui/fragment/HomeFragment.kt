/*
 * Hosts the app's WebView, built in code rather than inflated, with JavaScript and DOM storage on
 * and the application's user agent. It loads MyApplication.BASE_URL and passes itself to
 * HomeWebViewClient. Its public fields hold per-page navigation state. It also registers itself as
 * the page's logout bridge, so page script can clear the user id in the activity's
 * MainActivityViewModel.
 */
package com.fenravel.affiliateapp.ui.fragment

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fenravel.affiliateapp.MyApplication
import com.fenravel.affiliateapp.ui.activity.MainActivity
import com.fenravel.affiliateapp.ui.activity.MainActivityViewModel
import com.fenravel.affiliateapp.utils.ExternalCSS
import com.fenravel.affiliateapp.utils.Logger
import com.fenravel.affiliateapp.utils.SingletonFunction
import com.fenravel.affiliateapp.utils.StringConstants
import com.fenravel.affiliateapp.utils.WebViewValidationClass

class HomeFragment : Fragment() {

    var pageError = false
    var linkAccountPageNavigate = 0
    var telegramStop = 0
    var linkingBaseUrl: String? = null
    var isCustomTabOpened = false
    /**
     * Assigned in onCreateView before the JavaScript bridge is added, so logout never runs before
     * they exist.
     */
    lateinit var singletonFunction: SingletonFunction
    lateinit var webViewValidationClass: WebViewValidationClass
    lateinit var mainActivityViewModel: MainActivityViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mainActivity = requireActivity() as MainActivity
        singletonFunction = SingletonFunction(mainActivity)
        webViewValidationClass = WebViewValidationClass(singletonFunction)
        mainActivityViewModel = mainActivity.mainActivityViewModel
        val webView = WebView(mainActivity)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = (mainActivity.application as MyApplication).appUserAgent()
        webView.webViewClient = HomeWebViewClient(this, webView)
        // Only methods annotated @JavascriptInterface, here logout, are callable from page script
        // under this name.
        webView.addJavascriptInterface(this, ExternalCSS.LOGOUT_INTERFACE)
        webView.loadUrl(MyApplication.BASE_URL)
        return webView
    }

    /**
     * Runs on a WebView thread, not the main thread.
     */
    @JavascriptInterface
    fun logout() {
        Logger.logger("UserId", "logout")
        mainActivityViewModel.userId = null
    }

    /**
     * Fails with an exception when the fragment is not attached and context is null.
     */
    fun requireContext(): Context = context

    fun requireActivity(): Activity = activity

    fun checkAndUpdateLinkingBaseUrl(url: String) {
        // Keeps the previous base when the parameter is absent, so a later page without it does
        // not clear it.
        Uri.parse(url).getQueryParameter(StringConstants.SUB_AFFILIATE_LINK_URL)?.let { linkingBaseUrl = it }
    }

    fun checkLinkingURL(url: String): Boolean {
        val linkingUrl = linkingBaseUrl
        return linkingUrl != null && url.startsWith(linkingUrl)
    }

    companion object {
        /**
         * Companion state, shared by all HomeFragment instances for the life of the process.
         */
        var LINK_URL = ""
    }
}
