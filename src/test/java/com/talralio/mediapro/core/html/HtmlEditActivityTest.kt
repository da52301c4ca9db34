/*
 * Tests HtmlEditActivity against the local server. Each test opens the editor through its route
 * with a title resource and a news item, waits for the stored body, edits the AztecText and saves
 * from the toolbar. The stored body is checked by fetching it with the same obtain key the editor
 * uses. Loader params are positional, and each test draws its id from its own range so bodies
 * stored by other tests or runs do not mix. The failed-fetch cases point guilin.server at a closed
 * port while the editor opens, then restore it.
 */
package com.talralio.mediapro.core.html

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.MotionEvent
import android.view.View
import com.alribex.library.anko.int
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.wordpress.aztec.AztecText
import java.net.ServerSocket

/** Editing an HTML body: the editor opens from its route, shows the stored body, saves to the server. */
@RunWith(RobolectricTestRunner::class)
class HtmlEditActivityTest {
    /**
     * news builds an item in editing status whose title is "新闻" followed by the id;
     * openWithFailedFetch builds its expected message from that title.
     */
    companion object {
        /** A news item of the news-making list, as the editor gets it. */
        fun news(id: Long) = NewsMakingVO(id, 1, "要闻", "新闻$id", null, null, "记者", 1, "本台", 1, "桂林", null, null,
            0, 0, ContentStatusENUM.editing, null, 0, 0, ApprovalSetupENUM.system, null)
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        AppRun.server
    }

    private fun signIn() {
        // Params are positional: the account, then the password, the same order AppRun.signIn
        // uses.
        app.loader("LOGIN.PASSWORD").params { string("guilin"); stringI("123456") }.request()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO() != null })
    }

    /**
     * Passing loaded = false skips the wait for the loading view, for callers whose fetch is meant
     * to fail.
     */
    private fun open(vo: NewsMakingVO, loaded: Boolean = true): HtmlEditActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        KRouter.create("APP.ROUTE.HTML.EDIT.ACTIVITY").withAll(Bundle().apply {
            // The title resource; aBodyEditedInTheEditorIsSavedAndFetchedBack finds it among the
            // visible texts.
            int(R.string.news_edit_content_title)
            serializable(vo)
        }).request(host)
        // The route only records the started intent on the host's shadow; the editor is then built
        // from that intent.
        val intent = shadowOf(host).nextStartedActivity
        val editor = Robolectric.buildActivity(HtmlEditActivity::class.java, intent).setup().get()
        // The loading view shows until the stored body has come.
        if (loaded) assertTrue(AppRun.waitFor { editor.findViewById<View>(R.id.loading_view).visibility == View.GONE })
        return editor
    }

    /** The stored body as the app fetches it (the editor's own obtain key). */
    private fun fetch(id: Long): String? {
        // Success and failure both set done, so the wait ends either way; on failure html stays
        // null.
        var html: String? = null
        var done = false
        // Params are the id and the content type "news", in that order.
        app.loader("AppNETWORK.HTML.OBTAIN").params { long_(id); string("news") }
            .completion { html = it.bean<HtmlEditDetailVO>().html; done = true }
            .failed { _, _ -> done = true }.request()
        assertTrue(AppRun.waitFor { done })
        return html
    }

    @Test
    fun aBodyEditedInTheEditorIsSavedAndFetchedBack() {
        signIn()
        // The remainder keeps ids in 800000..899999. For example, a nanoTime ending in 123456
        // gives 800000 + 23456 = 823456; each test has a different base, so the ranges do not
        // meet.
        val id = 800000L + System.nanoTime() % 100000
        val editor = open(news(id))
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        assertTrue(AppRun.visibleText(editor).contains(editor.getString(R.string.news_edit_content_title)))

        text.setText("漓江新闻正文")
        // Runs the save item as a tap on the toolbar menu would.
        editor.getToolbar()!!.menu.performIdentifierAction(R.id.save_id, 0)
        assertTrue(AppRun.waitFor { ShadowToast.showedToast(editor.getString(R.string.html_data_save_success)) })
        // fromHtml strips the markup, so the check compares text only.
        assertTrue(Html.fromHtml(fetch(id)!!, Html.FROM_HTML_MODE_LEGACY).toString().contains("漓江新闻正文"))
    }

    @Test
    fun anEditTakenBackAfterAPreviewIsSavedAsTheOriginal() {
        signIn()
        val id = 400000L + System.nanoTime() % 100000
        save(id, "<p>象鼻山</p>")
        val editor = open(news(id))
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        assertTrue(AppRun.waitFor { text.text.toString().contains("象鼻山") })
        // The body's HTML as loaded, kept so the edit can be undone after the preview.
        val original = text.toHtml()

        text.setText("伏波山")
        // The preview starts another screen. The test waits for that start, puts the original HTML
        // back and saves, expecting the saved body to be the original and not the previewed edit.
        editor.getToolbar()!!.menu.performIdentifierAction(R.id.preview_id, 0)
        assertTrue(AppRun.waitFor { shadowOf(editor).peekNextStartedActivity() != null })
        text.fromHtml(original)
        editor.getToolbar()!!.menu.performIdentifierAction(R.id.save_id, 0)
        assertTrue(AppRun.waitFor { ShadowToast.showedToast(editor.getString(R.string.html_data_save_success)) })
        // trim drops the line breaks that fromHtml adds after a paragraph.
        assertEquals("象鼻山", Html.fromHtml(fetch(id)!!, Html.FROM_HTML_MODE_LEGACY).toString().trim())
    }

    private fun save(id: Long, html: String) {
        var saved = false
        app.loader("AppNETWORK.HTML.SAVE").params {
            // Positional params: the news item, the HTML body and an empty list.
            bean(news(id)); string(html); list(listOf<String>())
        }.completion { saved = true }.request()
        assertTrue(AppRun.waitFor { saved })
    }

    private fun tap(view: View) {
        // A tap as a down and an up at the same point, 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun theEditorShowsTheStoredBody() {
        signIn()
        val id = 700000L + System.nanoTime() % 100000
        save(id, "<p>两江四湖夜景</p>")

        val editor = open(news(id))
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        assertTrue(AppRun.waitFor { text.text.toString().contains("两江四湖夜景") })
    }

    @Test
    fun aFailedSaveIsShown() {
        // No sign-in here, so the save is expected to fail; afterwards the fetch completes with an
        // empty body and not null.
        val id = 600000L + System.nanoTime() % 100000
        val editor = open(news(id))
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        text.setText("未登录时的正文")
        editor.getToolbar()!!.menu.performIdentifierAction(R.id.save_id, 0)
        assertTrue(AppRun.waitFor { ShadowToast.showedToast(editor.getString(R.string.html_data_save_failed)) })
        assertEquals("", fetch(id))
    }

    /** The editor for [id] opened while the server is unreachable, showing its failed-fetch message; the server is back afterwards. */
    private fun openWithFailedFetch(id: Long): HtmlEditActivity {
        // Keeps the working address so it can be restored.
        val host = System.getProperty("guilin.server")
        // Opens a socket on a free port and closes it at once, so the address points at a port
        // with nothing listening and the fetch fails.
        System.setProperty("guilin.server", "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        return try {
            open(news(id), loaded = false).also { editor ->
                val message = editor.getString(R.string.html_data_request_failed, "新闻$id")
                assertTrue(AppRun.waitFor { AppRun.visibleText(editor).contains(message) })
            }
        } finally {
            // Restoring in finally brings the server back even if the message check fails, so the
            // later retry reaches it.
            System.setProperty("guilin.server", host)
        }
    }

    @Test
    fun aFailedFetchShowsItsMessageAndItsRetryFetchesAgain() {
        signIn()
        val id = 500000L + System.nanoTime() % 100000
        save(id, "<p>阳朔西街</p>")
        val editor = openWithFailedFetch(id)
        // Tapping the empty view fetches again, now from the restored server.
        tap(editor.findViewById(R.id.empty_view))
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        assertTrue(AppRun.waitFor { text.text.toString().contains("阳朔西街") })
        // After a successful retry the empty view is hidden.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aTapAfterADragOnTheFailedFetchStillRetries() {
        signIn()
        val id = 300000L + System.nanoTime() % 100000
        save(id, "<p>龙脊梯田</p>")
        val editor = openWithFailedFetch(id)
        val empty = editor.findViewById<View>(R.id.empty_view)
        // A drag that the screen takes over ends in a cancel, not a lift.
        empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Moves 50 px down before the cancel, as a drag that the screen takes over would.
        empty.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10f, 60f, 0))
        empty.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10f, 60f, 0))
        // A normal tap after the cancelled gesture is still expected to retry.
        tap(empty)
        val text = editor.findViewById<AztecText>(R.id.aztec_text)
        assertTrue(AppRun.waitFor { text.text.toString().contains("龙脊梯田") })
    }
}
