/*
 * Holds the app's fixed strings in one object: URL prefixes, URI schemes, query-string fragments,
 * file extensions, plain "via_" tags and two browser user-agent strings. Most are compile-time
 * constants; the few built on MyApplication.BASE_URL are ordinary properties set up when the
 * object is first used.
 */
package com.fenravel.affiliateapp.utils

import com.fenravel.affiliateapp.MyApplication

object StringConstants {



    /**
     * These are val, not const, because MyApplication.BASE_URL is not a compile-time constant;
     * each is computed once, on first access to StringConstants, so a later change to BASE_URL is
     * not reflected.
     */
    val WITHDRAWAL_GAMING_ACCOUNT = MyApplication.BASE_URL + "withdrawalGamingAccount"

    val APP_DOWNLOAD = MyApplication.BASE_URL + "app-download"

    const val NOTIFICATION_TYPE = "notification"

    const val SUB_AFFILIATE_LINK_URL = "GamingLinkingUrl"

    const val API_CALL_LOG = "API_CALL_LOG"



    const val HTTPS = "https://"

    const val HTTP = "http://"

    const val EMAIL_URL = "mailto:support@company.example"





    const val BLANK_WEB_PAGE = "about:blank"

    /**
     * Each fragment carries its own leading "?" (Q_ID also a "/"), so it is appended straight onto
     * a base URL; for example, Q_ID after a bare host gives "host/?q=".
     */
    const val REDIRECT_ID = "?redirecting="

    const val Q_ID = "/?q="

    const val U_ID = "?uid="

    const val USER_ID_VALIDATION = "?logged="

    const val MAIL_OPEN_TO = "mailto:"

    /**
     * The "via_" values are plain tags, not URIs, unlike the scheme prefixes around them.
     */
    const val MAIL_OPEN_INVITE = "via_mail_invite"

    /**
     * This and the other "?subject", "?phone", "?text" and "?body" prefixes stop just before the
     * "=" of their first parameter.
     */
    const val MAIL_INVITE_LINK = "mailto:?subject"

    const val STIPE_PAY = "https://stipepay.com/pg/"

    const val TELEGRAM_URL = "https://t.me/"

    const val WWW = "www."

    const val FACEBOOK_URL = "facebook.com/"

    const val FACEBOOK_URL_SHARER = "https://www.facebook.com/sharer"

    const val FACEBOOK_BASE_URL ="https://www.facebook.com/"

    const val WHATSAPP_URL = "https://api.whatsapp.com/send"

    const val WHATSAPP_URL_01 = "https://wa.me/"

    const val TELEGRAM_URL_01 = "https://telegram.me"

    const val FACEBOOK_OPEN = "via_facebook"

    const val TELEGRAM_OPEN_MSG = "via_telegram_with_msg"

    const val TELEGRAM_OPEN_SHARE = "via_telegram_share"

    const val TELEGRAM_OPEN_CONTACT = "tg://msg?text"

    const val TELEGRAM_INVITE_LINK = "tg://resolve?phone"

    const val WHATSAPP_OPEN_CONTACT = "whatsapp://send?phone"

    const val WHATSAPP_INVITE_LINK = "whatsapp://send?text"

    const val WHATSAPP_OPEN_INVITE = "via_whatsapp_invite"

    const val MESSAGE_INVITE_LINK = "sms:?body"

    const val MESSAGE_OPEN_INVITE = "via_message_invite"

    /**
     * Extensions keep the leading dot, so an endsWith check needs no extra separator.
     */
    const val JPG=".jpg"

    const val JPEG=".jpeg"

    const val PNG = ".png"

    const val WEBP = ".webp"

    const val PDF = ".pdf"

    /**
     * Ends with "link=", so the target link is appended directly after it.
     */
    val LOAD_IMAGE_PATH = MyApplication.BASE_URL + "redirectUrl/rUrl?link="

    const val PDF_VIEW_PATH = "https://docs.google.com/gview?embedded=true&url="

    const val TELEPHONE_NUMBER = "tel:"

    const val UPI_PATH = "upi:/"

    const val PAYTM_PATH = "paytmmp:/"

    const val PHONEPE_PATH = "phonepe:/"

    const val G_PAY_PATH = "gpay:/"

    const val SKYPE_OPEN_MSG = "via_skype_msg"

    const val SKYPE_OPEN_TO = "skype:"

    const val GOOGLE_URL = "https://accounts.google.com/"

    const val PAYMENT_URL = "https://app.truelayerpayments.com/"



    /*    social profile url    */
    const val X_URL="https://x.com/"
    const val YOUTUBE_URL="https://www.youtube.com/"
    const val YOUTUBE_URL_M = "https://m.youtube.com/"
    const val INSTAGRAM_URL = "https://www.instagram.com/"
    const val INSTAGRAM_URL_M = "https://m.instagram.com/"

    /**
     * Two fixed user-agent strings: the first reports an Android mobile Chrome browser, the second
     * an iPhone browser.
     */
    const val GOOGLE_USER_AGENT = "Mozilla/5.0 (Linux; Android 11; Build/RQ3A.210805.001) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36"
    const val USER_AGENT_KEY_ACTIVE = "Mozilla/5.0 (iPhone; CPU iPhone OS 15_0 like Mac OS X) AppleWebKit/537.36 (KHTML, like Gecko) Version/15.0 Mobile Safari/537.36"



}
