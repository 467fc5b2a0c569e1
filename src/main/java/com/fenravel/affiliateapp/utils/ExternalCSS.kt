/*
 * Scripts run in the page: one hides download links and one routes logout clicks back through the
 * JavaScript bridge.
 */
package com.fenravel.affiliateapp.utils

import android.webkit.WebView

object ExternalCSS {

    const val LOGOUT_INTERFACE = "AndroidLogout"

    fun removeDownloadOptionCSS(webView: WebView) {
        // The !important rule overrides the page's own styles for links whose href starts with
        // APP_DOWNLOAD.
        webView.evaluateJavascript(
            "(function(){var s=document.createElement('style');" +
                "s.innerHTML='a[href^=\"${StringConstants.APP_DOWNLOAD}\"]{display:none !important;}';" +
                "document.documentElement.appendChild(s);})()", null
        )
    }

    fun checkLogoutClickActionMainWebView(webView: WebView) {
        // The capture flag makes this run before page handlers; closest finds the anchor around
        // the clicked element.
        webView.evaluateJavascript(
            "document.addEventListener('click',function(e){var a=e.target.closest('a');" +
                "if(a&&a.href.indexOf('logout')>=0)$LOGOUT_INTERFACE.logout();},true)", null
        )
    }
}
