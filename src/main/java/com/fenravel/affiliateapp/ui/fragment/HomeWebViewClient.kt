/*
 * Decides, for each navigation in the home WebView, whether the page loads in place or goes to
 * another app, and reports page state back to HomeFragment. shouldOverrideUrlLoading first splits
 * URLs on ValidationClass.isValidUrlFormat. Well-formed URLs containing BASE_URL load in the
 * WebView and reset the fragment's counters, while known social, ticket and linking URLs go to the
 * fragment's helpers. URLs that fail the format check, such as dial, messaging and payment
 * schemes, are always consumed. The counters linkAccountPageNavigate and telegramStop live on
 * HomeFragment and limit repeated launches until the next BASE_URL navigation.
 */
package com.fenravel.affiliateapp.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenravel.affiliateapp.MyApplication
import com.fenravel.affiliateapp.utils.ExtensionFunClass
import com.fenravel.affiliateapp.utils.ExternalCSS
import com.fenravel.affiliateapp.utils.Logger
import com.fenravel.affiliateapp.utils.StringConstants
import com.fenravel.affiliateapp.utils.ValidationClass

class HomeWebViewClient(private val homeFragment: HomeFragment,   private val webView: WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        Logger.logger("WebView", "shouldOverrideUrlLoading: "+request?.url)
        // The safe call followed by toString means url is never null; a missing request gives the
        // text "null", which is then routed like any other string.
        val url = request?.url.toString()
        if (ValidationClass.isValidUrlFormat(url)){
            // Runs for every well-formed URL before any routing decision, so the linking check
            // further down sees the fragment state as this call leaves it.
            homeFragment.checkAndUpdateLinkingBaseUrl(url)
            // A new well-formed navigation clears any error flag left by onReceivedError from an
            // earlier load.
            homeFragment.pageError = false
            // Uses contains rather than startsWith, so an outside URL that carries BASE_URL
            // anywhere, for example inside a query parameter, is also treated as internal and
            // loaded in place.
            if (url.contains(MyApplication.BASE_URL)){
                // Resetting both counters lets the linking redirect and the contact share fire
                // once more after the user comes back to the site.
                homeFragment.linkAccountPageNavigate = 0
                homeFragment.telegramStop = 0
                if (url.contains(MyApplication.BASE_URL + StringConstants.USER_ID_VALIDATION)){
                    Logger.logger("UserId","UserID: ${url.substringAfter(StringConstants.USER_ID_VALIDATION)}")
                    // The contains check above guarantees the marker is present, so substringAfter
                    // returns only the text after its first occurrence, including any query string
                    // that follows.
                    val userID = url.substringAfter(StringConstants.USER_ID_VALIDATION)
                    homeFragment.mainActivityViewModel.passUserIdFromBaseUrl(userID)
                }
            }else{
                // Branches are checked in order and the first match wins; each handled case
                // returns true so the WebView does not load it too.
                if (url.contains(StringConstants.FACEBOOK_URL_SHARER)){
                    homeFragment.singletonFunction.openFacebookShare(url)
                    return true
                }else if (url == StringConstants.FACEBOOK_BASE_URL){
                    homeFragment.singletonFunction.openFacebook(url)
                    return true
                }else if (url.startsWith(StringConstants.INSTAGRAM_URL) || url.startsWith(StringConstants.INSTAGRAM_URL_M)){
                    homeFragment.webViewValidationClass.openSocialMediaApp(url,StringConstants.INSTAGRAM_URL)
                    return true
                }else if (url.startsWith(StringConstants.TELEGRAM_URL) || url.startsWith(StringConstants.TELEGRAM_URL_01)){
                    homeFragment.singletonFunction.openTelegramAppChat(url)
                    return true
                }else if (url.contains(StringConstants.X_URL)){
                    homeFragment.singletonFunction.openTwitterShare(url)
                    return true
                }else if (ValidationClass.openYoutube(url)){
                    homeFragment.webViewValidationClass.openSocialMediaApp(url,StringConstants.YOUTUBE_URL)
                    return true
                }else if (url.contains(StringConstants.WHATSAPP_URL_01) || url.startsWith(StringConstants.WHATSAPP_URL)){
                    homeFragment.singletonFunction.openWhatsAppWithChat(url)
                    return true
                }else if (ValidationClass.checkTicketFormat(url)){
                    homeFragment.singletonFunction.openBrowser(url)
                    return true
                }else if (homeFragment.checkLinkingURL(url)){
                    // Only the first linking URL after a BASE_URL visit opens externally; later
                    // ones skip the return and reach return false, so the WebView loads them
                    // itself.
                    if (homeFragment.linkAccountPageNavigate == 0){
                        Logger.logger("lllllll","success: "+url)
                        // LINK_URL becomes an empty string when linkingBaseUrl is null, while
                        // openBrowser on the next line still receives the nullable value.
                        HomeFragment.LINK_URL = homeFragment.linkingBaseUrl ?: ""
                        homeFragment.singletonFunction.openBrowser(homeFragment.linkingBaseUrl)
                        if (homeFragment.linkingBaseUrl != null) {
                            Logger.logger("linkingBaseUrl", homeFragment.linkingBaseUrl.toString())
                        }
                        homeFragment.isCustomTabOpened = true
                        homeFragment.linkAccountPageNavigate += 1
                        return true
                    }else{
                        Logger.logger("lllllll","success else: "+url)
                    }
                }
            }
        }else{
            // Every branch from here on ends at a return true, so the WebView never loads a URL
            // that failed the format check.
            if (url.startsWith(StringConstants.WHATSAPP_URL)){
                homeFragment.singletonFunction.openWhatsAppWithChat(url)
                return true
            }else if (url.startsWith(StringConstants.TELEPHONE_NUMBER)){
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                homeFragment.startActivity(callIntent)
                return true
            }else if (url.startsWith(StringConstants.TELEGRAM_INVITE_LINK)){
                // removePrefix returns the string unchanged when the literal prefix is absent, so
                // in that case the whole URL is decoded and shared.
                val message = ValidationClass.decodeUrl(url.removePrefix("tg://resolve?phone="))
                homeFragment.webViewValidationClass.shareMessage(homeFragment.requireContext(),StringConstants.TELEGRAM_OPEN_MSG,message)
                return true
            }else if (url.startsWith(StringConstants.TELEGRAM_OPEN_CONTACT)){
                // Only the first such link is shared; later ones are consumed silently until a
                // BASE_URL navigation resets telegramStop to 0.
                if(homeFragment.telegramStop == 0) {
                    homeFragment.telegramStop += 1
                    val message = "+" + url.removePrefix("tg://msg?text=")
                    homeFragment.webViewValidationClass.shareMessage(homeFragment.requireContext(), StringConstants.TELEGRAM_OPEN_SHARE,message)
                    return true;
                }
                else{
                    return  true
                }
            }else if (url.startsWith(StringConstants.MESSAGE_INVITE_LINK)){
                val message = ValidationClass.decodeUrl(url.removePrefix("sms:?body="))
                homeFragment.webViewValidationClass.shareMessage(homeFragment.requireActivity(),StringConstants.MESSAGE_OPEN_INVITE,message)
                return true
            }else if (url.startsWith(StringConstants.WHATSAPP_INVITE_LINK)){
                val message = ValidationClass.decodeUrl(url.removePrefix("whatsapp://send?text="))
                homeFragment.webViewValidationClass.shareMessage(homeFragment.requireActivity(),StringConstants.WHATSAPP_OPEN_INVITE,message)
                return true
            }else if (url.startsWith(StringConstants.MAIL_INVITE_LINK)){
                homeFragment.singletonFunction.openEmailWithToBody(url)
                return true
            }else if (url.contains("mailto:support@mail-host.example") || url.startsWith(StringConstants.MAIL_OPEN_TO)){
                homeFragment.singletonFunction.openEmailWithToBody(url)
                return true
            }else if (url.startsWith(StringConstants.WHATSAPP_OPEN_CONTACT)) {
                // A null phone number shows a toast instead, and the URL is consumed in both
                // cases.
                ValidationClass.getPhoneNumberFromWhatsAppUrl(url)
                    ?.let { homeFragment.singletonFunction.openWhatsAppChat(it) }
                    ?: ExtensionFunClass.showToast(homeFragment.requireActivity(), "Something went wrong")
                return true
            }else if (url.startsWith(StringConstants.SKYPE_OPEN_TO)){
                // This branch has no return of its own and reaches the return true at the end of
                // the block.
                homeFragment.webViewValidationClass.shareMessage(homeFragment.requireActivity(),StringConstants.SKYPE_OPEN_MSG,url.removePrefix(StringConstants.SKYPE_OPEN_TO))
            } else if (ValidationClass.checkPaymentUrls(url)){
                homeFragment.singletonFunction.openUPIPayment(url)
                return true
            } else if (ValidationClass.checkSocialMediaUrls(url)){
                // Social media links are consumed without being opened
            }else if (!ValidationClass.checkSecuritiesHTTPS(url)){
            }else{

                Logger.logger("ccc","00else")
            }
            // URLs that match no branch, including the empty ones above, are blocked rather than
            // loaded.
            return true
        }
        // Reached only by well-formed URLs that no branch handled or that the linking counter let
        // through, so the WebView loads them itself.
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Logger.logger("WebView", "onPageStarted: $url")
        if (url != null){
            // Uses the webView passed to the constructor rather than the callback's view; the same
            // injection is repeated in onPageFinished.
            ExternalCSS.removeDownloadOptionCSS(webView)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger.logger("WebView", "onPageFinished: $url")
        if (url != null) {
            ExternalCSS.removeDownloadOptionCSS(webView)
            ExternalCSS.checkLogoutClickActionMainWebView(webView)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        Logger.logger("WebView", "onReceivedError: ${error?.errorCode}")
        // Only timeout, connect and host-lookup failures set pageError; any other code is only
        // logged, and the flag stays set until the next well-formed URL passes through
        // shouldOverrideUrlLoading.
        when(error?.errorCode){
            WebViewClient.ERROR_TIMEOUT -> {
                homeFragment.pageError = true
            }
            WebViewClient.ERROR_CONNECT -> {
                homeFragment.pageError = true
            }
            WebViewClient.ERROR_HOST_LOOKUP -> {
                homeFragment.pageError = true
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // HTTP error responses are only logged and never set pageError.
        Logger.logger("WebView", "onReceivedHttpError: ${errorResponse?.data}")
    }

}
