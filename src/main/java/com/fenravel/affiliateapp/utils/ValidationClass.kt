/*
 * Checks that HomeFragment's navigation can run on URLs: scheme and host shape, known prefixes for
 * YouTube, payment schemes and social sites, and file endings for tickets. It also decodes URLs
 * and pulls a phone number out of a link.
 */
package com.fenravel.affiliateapp.utils

import android.net.Uri
import java.net.URLDecoder

object ValidationClass {

    fun isValidUrlFormat(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
    }

    fun openYoutube(url: String): Boolean {
        return url.startsWith(StringConstants.YOUTUBE_URL) || url.startsWith(StringConstants.YOUTUBE_URL_M)
    }

    fun checkTicketFormat(url: String): Boolean {
        // Only the path is checked, so a query string does not hide the ending; T1.PDF matches
        // despite the case.
        val path = Uri.parse(url).path ?: return false
        return listOf(StringConstants.JPG, StringConstants.JPEG, StringConstants.PNG, StringConstants.WEBP, StringConstants.PDF)
            .any { path.endsWith(it, ignoreCase = true) }
    }

    fun decodeUrl(url: String): String {
        // Turns %20 and + into spaces; a malformed % escape throws IllegalArgumentException.
        return URLDecoder.decode(url, "UTF-8")
    }

    fun getPhoneNumberFromWhatsAppUrl(url: String): String? {
        // An empty phone parameter yields null, the same as a missing one.
        return Uri.parse(url).getQueryParameter("phone")?.takeIf { it.isNotEmpty() }
    }

    fun checkPaymentUrls(url: String): Boolean {
        return listOf(StringConstants.UPI_PATH, StringConstants.PAYTM_PATH, StringConstants.PHONEPE_PATH, StringConstants.G_PAY_PATH)
            .any { url.startsWith(it) }
    }

    fun checkSocialMediaUrls(url: String): Boolean {
        return listOf(StringConstants.FACEBOOK_URL, StringConstants.X_URL, StringConstants.INSTAGRAM_URL, StringConstants.YOUTUBE_URL)
            .any { url.contains(it.removePrefix(StringConstants.HTTPS).removePrefix(StringConstants.WWW)) }
    }

    fun checkSecuritiesHTTPS(url: String): Boolean {
        return url.startsWith(StringConstants.HTTPS)
    }
}
