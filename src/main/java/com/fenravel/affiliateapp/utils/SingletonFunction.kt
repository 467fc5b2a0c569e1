/*
 * Opens URLs outside the WebView for the activity it wraps. Most helpers go through open(), which
 * tries the intended app first, then a plain browser view, then a toast. openBrowser and
 * openUPIPayment start their intents directly without that fallback.
 */
package com.fenravel.affiliateapp.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class SingletonFunction(private val activity: Activity) {

    fun openFacebookShare(url: String) = openApp(url, FACEBOOK_PACKAGE)

    fun openFacebook(url: String) = openApp(url, FACEBOOK_PACKAGE)

    fun openTelegramAppChat(url: String) = openApp(url, TELEGRAM_PACKAGE)

    fun openTwitterShare(url: String) = openApp(url, "com.twitter.android")

    fun openWhatsAppWithChat(url: String) = openApp(url, WHATSAPP_PACKAGE)

    /**
     * A bare phone number is appended to the WhatsApp URL prefix and then opened like any WhatsApp
     * link.
     */
    fun openWhatsAppChat(phone: String) = openWhatsAppWithChat(StringConstants.WHATSAPP_URL_01 + phone)

    /**
     * Throws ActivityNotFoundException to the caller; open() relies on this to reach its toast.
     */
    fun openBrowser(url: String?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openEmailWithToBody(url: String) = open(Intent(Intent.ACTION_SENDTO, Uri.parse(url)), url)

    fun openUPIPayment(url: String) {
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Pay with"))
    }

    /**
     * setPackage limits the view to one app; if that app is missing, open() retries the same URL
     * without a package.
     */
    fun openApp(url: String, packageName: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName), url)

    /**
     * For example, a mailto link with no mail app falls back to a browser view, and if nothing
     * handles that either the toast appears.
     */
    private fun open(intent: Intent, url: String) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logger("SingletonFunction", "no app for $url")
            try {
                openBrowser(url)
            } catch (e: ActivityNotFoundException) {
                ExtensionFunClass.showToast(activity, "Something went wrong")
            }
        }
    }

    companion object {
        const val FACEBOOK_PACKAGE = "com.facebook.katana"
        const val TELEGRAM_PACKAGE = "org.telegram.messenger"
        const val WHATSAPP_PACKAGE = "com.whatsapp"
    }
}
