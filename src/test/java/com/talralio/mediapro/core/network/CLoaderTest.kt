/*
 * Runs requests through the app's loader against the test server and checks how each one ends. A
 * reply with flag false ends as RESULT for the sign-in, a non-200 reply or an unreadable body ends
 * as PARSE, and a port with no listener ends as NET. withReply and withHost swap the server by
 * setting the system property guilin.server and restoring it afterwards; the tests rely on later
 * requests reading the host from that property. send is the path every request test takes: it
 * registers failed and completion callbacks and polls until either one runs.
 */
package com.talralio.mediapro.core.network

import android.app.Application
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.app.page
import com.alribex.library.network.api.core.KNetwork
import com.sun.net.httpserver.HttpServer
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.html.HtmlEditActivityTest
import com.talralio.mediapro.module.login.data.UserVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder

/** The network helpers: loader(key) → CLoader → server, the envelope, stored headers, failures, pages. */
@RunWith(RobolectricTestRunner::class)
class CLoaderTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * AppRun.server is read before each test only so that whatever its access sets up is in place
     * before any request; the value is not kept.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /** Sends [key] through the app's loader and waits for its end: the failed key, or null on completion. */
    private fun send(key: String, params: MutableMap<String, Any?>.() -> Unit): KNetwork.FailedKEY? {
        // Both variables are written from the loader's callbacks and read by the polling in
        // waitFor. Either callback sets done, so a failure and a completion both end the wait.
        var failed: KNetwork.FailedKEY? = null
        var done = false
        app.loader(key).params(params)
            .failed { k, _ -> failed = k; done = true }
            .completion { done = true }
            .request()
        // If neither callback runs within the waitFor limit of 10000, the test fails here. So a
        // returned null means no failed callback ran.
        assertTrue("no answer for $key", AppRun.waitFor(10000) { done })
        return failed
    }

    /**
     * The request stays the same in every failure test, so any difference in the outcome comes
     * from the server's reply.
     */
    private fun obtainHtml(id: Long) = send("AppNETWORK.HTML.OBTAIN") { long_(id); string("news") }

    /** The query of the last request [withReply]'s server got, decoded as the stand-in server decodes it. */
    private var lastQuery: Map<String, String> = emptyMap()

    /** Points the app at a server of the test's own that answers every path with [status] and [body]. */
    private fun withReply(status: Int, body: String, block: () -> Unit) {
        // Port 0 lets the system pick a free port, which is read back from http.address for the
        // host URL. A backlog of 0 takes the system default.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The context "/" matches every path, so whatever path the loader builds under the base
        // URL is handled here.
        http.createContext("/") { exchange ->
            lastQuery = (exchange.requestURI.rawQuery ?: "").split("&").associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            // toByteArray encodes as UTF-8, and the byte count, not the string length, becomes the
            // content length. This matters for the Chinese message text.
            val bytes = body.toByteArray()
            // These headers go out with every reply, whatever the status, so a 500 reply also
            // carries them (Authorization t-500). aNon200ReplyFailsAndStoresNoHeaders relies on
            // this to show they are not kept.
            exchange.responseHeaders.add("Authorization", "t-$status")
            exchange.responseHeaders.add("User-Type", "station")
            exchange.responseHeaders.add("User-Number", "n")
            exchange.responseHeaders.add("User-Id", "99")
            // Headers must be sent before the body is written. Passing the exact non-zero length
            // makes the reply fixed-length rather than chunked.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the body stream ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        // block runs with guilin.server pointing at this server's chosen port.
        withHost("http://127.0.0.1:${http.address.port}") { block() }
        http.stop(0)
    }

    private fun withHost(host: String, block: () -> Unit) {
        // Keeps the current value so it can be put back after block.
        val before = System.getProperty("guilin.server")
        System.setProperty("guilin.server", host)
        try {
            block()
        } finally {
            // The restore sits in finally so a failing assertion inside block does not leave later
            // tests pointed at this host. System.setProperty rejects a null value, so
            // guilin.server must already be set before the call.
            System.setProperty("guilin.server", before)
        }
    }

    @Test
    fun flagFalseShowsTheServersMessage() {
        // A wrong password gets flag false from the server. The loader ends as RESULT, shows the
        // server's message as a toast and stores no local user.
        val failed = send("LOGIN.PASSWORD") { string("guilin"); stringI("wrong") }
        assertEquals(KNetwork.FailedKEY.RESULT, failed)
        assertTrue(ShadowToast.showedToast("账号或密码错误"))
        assertNull(UserVO.getLocalVO())
    }

    @Test
    fun headersOfASignInAreStoredAndSentBack() {
        // Signed out, the server refuses the body save.
        assertEquals(KNetwork.FailedKEY.PARSE, send("AppNETWORK.HTML.SAVE") { htmlSave(this, 990001L) })
        // A refused save stores no headers; read returns null while nothing is stored.
        assertNull(CLoader.Header.read(app))

        // A null result means the sign-in completed and its reply headers were stored.
        assertNull(send("LOGIN.PASSWORD") { string("guilin"); stringI("123456") })
        // headerMap holds the stored sign-in headers together with ClientType.
        val headers = CLoader.Header.headerMap(app)
        assertEquals("2", headers["User-Id"])
        assertTrue(headers["Authorization"]!!.isNotEmpty())
        assertEquals("android", headers["ClientType"])
        // Sent back, they sign the next request in.
        assertNull(send("AppNETWORK.HTML.SAVE") { htmlSave(this, 990001L) })
    }

    /**
     * Fills the save parameters in order: the news bean, its HTML body, then an empty list.
     */
    private fun htmlSave(map: MutableMap<String, Any?>, id: Long) {
        map.bean(HtmlEditActivityTest.news(id))
        map.string("<p>x</p>")
        map.list(listOf<String>())
    }

    @Test
    fun aNon200ReplyFailsAndStoresNoHeaders() {
        // The body is a valid success envelope, so only the 500 status makes the request fail.
        withReply(500, "{\"flag\":true,\"code\":200,\"message\":\"成功\",\"data\":{\"htmlContent\":\"x\"}}") {
            assertEquals(KNetwork.FailedKEY.PARSE, obtainHtml(1L))
        }
        // Checked after the server has stopped: none of the 500 reply's headers were stored.
        assertNull(CLoader.Header.read(app))
    }

    @Test
    fun anUnparsableBodyFails() {
        // A 200 status with a body that is not JSON ends as PARSE, the same as a non-200 reply.
        withReply(200, "<html>bad gateway</html>") {
            assertEquals(KNetwork.FailedKEY.PARSE, obtainHtml(1L))
        }
    }

    @Test
    fun flagFalseWithoutAHandlerFailsAndAFlagTrueCompletes() {
        // Unlike the wrong-password sign-in, which ends as RESULT, flag false on this request ends
        // as PARSE.
        withReply(200, "{\"flag\":false,\"code\":500,\"message\":\"服务器内部错误\",\"data\":null}") {
            assertEquals(KNetwork.FailedKEY.PARSE, obtainHtml(1L))
        }
        // The same request with flag true reaches completion, so send returns null.
        withReply(200, "{\"flag\":true,\"code\":200,\"message\":\"成功\",\"data\":{\"htmlContent\":\"<p>a</p>\"}}") {
            assertNull(obtainHtml(1L))
        }
    }

    @Test
    fun aGetSendsEachValueWhole() {
        withReply(200, "{\"flag\":true,\"code\":200,\"message\":\"成功\",\"data\":{\"list\":[]}}") {
            // The search term holds +, & and #, which would split or cut the query if sent raw.
            // The assertions check that it arrives whole under condition.
            send("AppNETWORK.NEWS_SEARCH") { page(CLoader.Page()); string("C++ & C#") }
        }
        assertEquals("C++ & C#", lastQuery["condition"])
        // A Page built with no arguments asks for pageIndex 1.
        assertEquals("1", lastQuery["pageIndex"])
    }

    @Test
    fun noNetworkFailsAsNet() {
        // Binding port 0 and closing the socket at once yields a port that most likely has no
        // listener. The connection is refused and the request ends as NET.
        val port = ServerSocket(0).use { it.localPort }
        withHost("http://127.0.0.1:$port") {
            assertEquals(KNetwork.FailedKEY.NET, obtainHtml(1L))
        }
    }

    @Test
    fun pageIndexAndHasNext() {
        // From page 1, two getNext calls reach pageIndex 3 while keeping pageSize 20. At page 3
        // getHasNext is false, next() is null and getRefresh goes back to pageIndex 1.
        val first = CLoader.Page(1, 20, 45, 3)
        assertTrue(first.getHasNext())
        val second = first.getNext()
        assertEquals(2, second.pageIndex)
        assertEquals(20, second.pageSize)
        val last = second.getNext()
        assertFalse(last.getHasNext())
        assertNull(last.next())
        assertEquals(1, last.getRefresh().pageIndex)
        assertNull(first.prev())
        assertFalse(CLoader.Page().getHasNext())
    }

    @Test
    fun theHostSettingChoosesTheServer() {
        // The app sets its server (Platform.setup) at start; the setting guilin.server overrides its host.
        assertEquals(Url.IP.gxtv, Url.USE_IP)
        // baseURL is the configured host followed by /MediaPro/aosa/.
        assertEquals(AppRun.server.host() + "/MediaPro/aosa/", Url.baseURL())
        withHost("http://127.0.0.1:1") {
            // source builds a download URL from the file id under the base that the property gives
            // at call time.
            assertEquals("http://127.0.0.1:1/MediaPro/aosa/file/download?fileUUID=a&businessEnum=material", Url.source("a"))
        }
        // With the property cleared, baseURL falls back to the app's own configured host.
        System.clearProperty("guilin.server")
        try {
            assertEquals("http://media-a.example:18080/MediaPro/aosa/", Url.baseURL())
        } finally {
            // The property is put back to AppRun's host rather than left cleared, because withHost
            // needs it set.
            System.setProperty("guilin.server", AppRun.server.host())
        }
    }
}
