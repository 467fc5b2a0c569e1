/*
 * Robolectric tests that run MainActivity and HomeFragment together. Each test waits for the
 * fragment to appear. It then passes URLs to the WebView client's shouldOverrideUrlLoading and
 * checks the intents the activity starts, the shared static state and the scripts that were
 * evaluated. A local HTTP server and a raw proxy socket answer the domain lookup. BASE_URL is
 * static, so it is restored after every test.
 */
package com.fenravel.affiliateapp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenravel.affiliateapp.ui.activity.MainActivity
import com.fenravel.affiliateapp.ui.fragment.HomeFragment
import com.fenravel.affiliateapp.utils.ExternalCSS
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Read when the test instance is built, before any lookup in a test body changes it.
     */
    private val builtInBaseUrl = MyApplication.BASE_URL
    /**
     * setupActivity runs onCreate, which starts the background lookup, so the fragment appears
     * asynchronously.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    private lateinit var fragment: HomeFragment
    private lateinit var webView: WebView
    private lateinit var client: WebViewClient

    @After
    fun resetBaseUrl() {
        MyApplication.BASE_URL = builtInBaseUrl
    }

    private fun showHome(shown: MainActivity = activity) {
        // Polls for up to ten seconds; idling the main looper runs the transaction posted by
        // runOnUiThread.
        val deadline = System.currentTimeMillis() + 10000
        while (shown.fragmentManager.findFragmentById(android.R.id.content) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        fragment = shown.fragmentManager.findFragmentById(android.R.id.content) as HomeFragment
        webView = fragment.view as WebView
        client = shadowOf(webView).webViewClient
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun open(url: String) = client.shouldOverrideUrlLoading(webView, request(url))

    /**
     * Consumes the intent, so repeated calls return successive intents and then null.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun launch() {
        showHome()
        assertEquals(builtInBaseUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals((activity.application as MyApplication).appUserAgent(), webView.settings.userAgentString)
        assertTrue(webView.settings.javaScriptEnabled)
        // a local proxy holds the domain request while the app goes to the background
        val proxy = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "${proxy.localPort}")
        val backgrounded = Robolectric.buildActivity(MainActivity::class.java).setup()
        // accept blocks until the lookup connects, so the request is in flight before the activity
        // is backgrounded.
        val asking = proxy.accept()
        backgrounded.pause().saveInstanceState(Bundle()).stop()
        // Closing the socket makes the lookup fail. The fragment is then committed after the state
        // was saved, which a plain commit would reject.
        asking.close()
        proxy.close()
        System.clearProperty("https.proxyHost")
        showHome(backgrounded.get())
    }

    @Test
    fun domainLookup() {
        var answer = """{"domain":"https://answered.example/"}"""
        var asked = JSONObject()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") {
            asked = JSONObject(it.requestBody.bufferedReader().readText())
            // Length 0 selects chunked encoding, so a reply of any size works.
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write(answer.toByteArray()) }
        }
        server.start()
        val api = "http://127.0.0.1:${server.address.port}/api/"
        // Runs synchronously on the test thread, not on the IO coroutine.
        activity.getDomain(api)
        assertEquals("https://answered.example/", MyApplication.BASE_URL)
        assertEquals("playcric 28", asked.getString("appName") + " " + asked.getString("appId"))
        // A reply without "domain" must leave the previously set URL in place.
        answer = """{"message":"unknown app"}"""
        activity.getDomain(api)
        server.stop(0)
        assertEquals("https://answered.example/", MyApplication.BASE_URL)
    }

    @Test
    fun sitePage() {
        showHome()
        // A base-site link stays in the WebView, and its logged value becomes the user id.
        assertFalse(open(MyApplication.BASE_URL + "?logged=42"))
        assertEquals("42", activity.mainActivityViewModel.userId)
    }

    @Test
    fun outsideWebLinks() {
        showHome()
        // Maps each URL to the package its view must target; null means no package, as for the PDF
        // ticket.
        mapOf(
            "https://www.facebook.com/sharer/sharer.php?u=x" to "com.facebook.katana",
            "https://www.facebook.com/" to "com.facebook.katana",
            "https://m.instagram.com/p/1" to "com.instagram.android",
            "https://t.me/channel" to "org.telegram.messenger",
            "https://x.com/intent/post" to "com.twitter.android",
            "https://m.youtube.com/watch?v=1" to "com.google.android.youtube",
            "https://wa.me/919" to "com.whatsapp",
            "https://cdn.example/ticket/T1.PDF" to null
        ).forEach { (url, app) ->
            assertTrue(url, open(url))
            val intent = started()!!
            // One joined string shows the action, data and package together when the check fails.
            assertEquals(url, "${Intent.ACTION_VIEW} $url $app", "${intent.action} ${intent.dataString} ${intent.`package`}")
        }
    }

    @Test
    fun appLinks() {
        showHome()
        fun check(url: String, expected: String) {
            assertTrue(url, open(url))
            val intent = started()!!
            // Share intents carry the text in EXTRA_TEXT and SMS intents in sms_body; for a
            // chooser, the wrapped intent's data is compared.
            val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: intent.getStringExtra("sms_body")
            val target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.dataString
            assertEquals(url, expected, "${intent.action} ${intent.`package`} ${text ?: intent.dataString ?: target}")
        }
        check("https://api.whatsapp.com/send?phone=919", "${Intent.ACTION_VIEW} com.whatsapp https://api.whatsapp.com/send?phone=919")
        check("tel:12345", "${Intent.ACTION_DIAL} null tel:12345")
        // The %20 is decoded, leaving a trailing space in the shared text.
        check("tg://resolve?phone=919%20", "${Intent.ACTION_SEND} org.telegram.messenger 919 ")
        check("tg://msg?text=919", "${Intent.ACTION_SEND} org.telegram.messenger +919")
        // Opening the same msg link again is still handled but must start nothing.
        assertTrue(open("tg://msg?text=919"))
        assertNull(started())
        check("sms:?body=join%20us", "${Intent.ACTION_SENDTO} null join us")
        check("whatsapp://send?text=join%20us", "${Intent.ACTION_SEND} com.whatsapp join us")
        check("mailto:help@company.example?subject=Hi&body=Help", "${Intent.ACTION_SENDTO} null mailto:help@company.example?subject=Hi&body=Help")
        check("whatsapp://send?phone=919", "${Intent.ACTION_VIEW} com.whatsapp https://wa.me/919")
        // An empty phone parameter must end in the error toast.
        assertTrue(open("whatsapp://send?phone="))
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        check("skype:live:agent", "${Intent.ACTION_SEND} com.skype.raider live:agent")
        listOf("upi://pay?pa=a@b", "paytmmp://pay", "phonepe://pay", "gpay://upi/pay").forEach { check(it, "${Intent.ACTION_CHOOSER} null $it") }
    }

    @Test
    fun missingApp_fallsBackToTheBrowserAndTheShareSheet() {
        showHome()
        val system = ComponentName("android", "Resolver")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addActivityIfNotPresent(system)
        packageManager.addIntentFilterForActivity(system, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        packageManager.addIntentFilterForActivity(system, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // From here, startActivity throws ActivityNotFoundException when no registered activity
        // matches.
        shadowOf(activity.application).checkActivities(true)
        // With no Facebook app, the browser fallback starts a view without a package.
        assertTrue(open("https://www.facebook.com/"))
        assertNull(started()!!.`package`)
        assertTrue(open("whatsapp://send?text=hi"))
        assertEquals(Intent.ACTION_CHOOSER, started()!!.action)
        // Nothing handles mailto, neither an app nor the browser fallback, so the toast appears.
        assertTrue(open("mailto:help@company.example"))
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountLinking() {
        showHome()
        // The base page with the linking parameter stays in the WebView and records the linking
        // base.
        assertFalse(open(MyApplication.BASE_URL + "link?GamingLinkingUrl=https://gaming.example/"))
        // The first visit leaves the WebView, and the started intent points at the linking base,
        // not the clicked URL.
        assertTrue(open("https://gaming.example/login"))
        assertEquals("https://gaming.example/", started()!!.dataString)
        assertEquals("https://gaming.example/", HomeFragment.LINK_URL)
        // Later pages of the linked site then stay in the WebView.
        assertFalse(open("https://gaming.example/step2"))
        // Returning to the base site makes the next visit open externally again.
        assertFalse(open(MyApplication.BASE_URL + "home"))
        assertTrue(open("https://gaming.example/login"))
    }

    @Test
    fun pageHooks() {
        showHome()
        client.onPageStarted(webView, builtInBaseUrl, null)
        // Page start must inject the style that hides app-download links under the base URL.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("a[href^=\"${builtInBaseUrl}app-download\"]{display:none"))
        client.onPageFinished(webView, builtInBaseUrl)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("${ExternalCSS.LOGOUT_INTERFACE}.logout()"))
        open(builtInBaseUrl + "?logged=42")
        (shadowOf(webView).getJavascriptInterface(ExternalCSS.LOGOUT_INTERFACE) as HomeFragment).logout()
        assertNull(activity.mainActivityViewModel.userId)
        // Every listed code except ERROR_UNKNOWN must mark the page as failed.
        listOf(WebViewClient.ERROR_UNKNOWN, WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP).forEach { code ->
            fragment.pageError = false
            client.onReceivedError(webView, request(builtInBaseUrl), object : WebResourceError() {
                override fun getErrorCode() = code
                override fun getDescription() = "error"
            })
            assertEquals(code != WebViewClient.ERROR_UNKNOWN, fragment.pageError)
        }
    }
}
