/*
 * Routes links to specific apps. Social links go to the Instagram or YouTube app through
 * SingletonFunction.openApp. Share actions build a plain-text send intent, aim it at the app named
 * by the type, and fall back to a chooser when that app is missing.
 */
package com.fenravel.affiliateapp.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class WebViewValidationClass(private val singletonFunction: SingletonFunction) {

    fun openSocialMediaApp(url: String, baseUrl: String) {
        // Any base other than INSTAGRAM_URL goes to the YouTube app.
        val packageName = if (baseUrl == StringConstants.INSTAGRAM_URL) "com.instagram.android" else "com.google.android.youtube"
        singletonFunction.openApp(url, packageName)
    }

    fun shareMessage(context: Context, type: String, message: String) {
        val text = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
        val intent = when (type) {
            // Copies the generic intent, so the fallback below still has no package.
            StringConstants.TELEGRAM_OPEN_MSG, StringConstants.TELEGRAM_OPEN_SHARE -> Intent(text).setPackage(SingletonFunction.TELEGRAM_PACKAGE)
            StringConstants.WHATSAPP_OPEN_INVITE -> Intent(text).setPackage(SingletonFunction.WHATSAPP_PACKAGE)
            StringConstants.SKYPE_OPEN_MSG -> Intent(text).setPackage("com.skype.raider")
            // SMS uses SENDTO with smsto: and carries the text in sms_body, not EXTRA_TEXT.
            StringConstants.MESSAGE_OPEN_INVITE -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", message)
            else -> text
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The chooser is not guarded; it throws only if nothing can share plain text.
            context.startActivity(Intent.createChooser(text, null))
        }
    }
}
