/*
 * Tests posting, listing and deleting comments on a news item from its detail screen's bar, and
 * checks the results on both the UI and the server. The send helper fills and submits the input
 * view that the bar's comment text opens. The serverComments helper reads the server's comment
 * search endpoint directly over HTTP, so the server state is checked apart from the app's own
 * requests. The tests also cover the comment count shown on the bar, the login prompt shown when
 * logged out, and the failure toast shown when the server refuses a post.
 */
package com.talralio.mediapro.module.comment

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.widget.input.InputView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Comments on a news: posted from the detail's bar, listed, deleted; login first; a refused post shows why. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CommentTest {
    /**
     * Every lookup below queries rootId 101, so this title is expected to be the seeded news 101.
     */
    private val news = "漓江春汛期游船调度公告"

    @Before
    fun server() {
        AppRun.server
    }

    private fun detail(): Activity = NewsScreens.detail(news)

    /** Types [text] into the comment input the bar opened and sends it. */
    private fun send(activity: Activity, text: String) {
        // The input view is added after the bar click rather than at once, so the helper polls for
        // up to 3000 ms before using it.
        assertTrue(AppRun.waitFor(3000) { AppRun.all<InputView>(activity.window.decorView).isNotEmpty() })
        val input = AppRun.all<InputView>(activity.window.decorView).first()
        AppRun.all<EditText>(input).first().setText(text)
        // The first Button inside the input view is taken to be its send button.
        AppRun.all<Button>(input).first().performClick()
    }

    /**
     * The helper returns the raw JSON text, and callers only test whether it contains a substring.
     * pageSize=100 keeps a fresh comment on the same page as up to 99 others, and use closes the
     * response after the body is read.
     */
    private fun serverComments(rootId: Long): String = OkHttpClient().newCall(Request.Builder()
        .url("${AppRun.server.host()}/MediaPro/aosa/app/comment/vo/search?rootType=news&rootId=$rootId&pageSize=100").build())
        .execute().use { it.body!!.string() }

    @Test
    fun postedCommentShowsInTheListAndIsGoneAfterDelete() {
        AppRun.signIn()
        val detail = detail()
        // The nanoTime suffix makes the text unique, so contains can only match this post even if
        // the server still holds earlier ones.
        val text = "夜游线路很棒 " + System.nanoTime()
        detail.findViewById<View>(R.id.comment_text).performClick()
        send(detail, text)
        assertTrue(AppRun.waitFor { serverComments(101).contains(text) })

        detail.findViewById<View>(R.id.message_text).performClick()
        // The message text on the bar opens the comment list, and AppRun.next returns the activity
        // started from the detail.
        val list = AppRun.next(detail)
        assertTrue(AppRun.waitFor { AppRun.visibleText(list).contains(text) })

        // The long click on the comment's own view opens its action popup, and performLongClick
        // returns true only if a listener handled it.
        assertTrue(NewsScreens.find(list.window.decorView, text)!!.performLongClick())
        val delete = list.getString(R.string.delete)
        var popup: View? = null
        assertTrue(AppRun.waitFor(3000) {
            // The popup lives in its own window, not in the list's decor view, so it is searched
            // among every view the shadow window manager holds.
            popup = Shadow.extract<ShadowWindowManagerImpl>(list.windowManager).views.firstNotNullOfOrNull { NewsScreens.find(it, delete) }
            popup != null
        })
        popup!!.performClick()
        // The condition is never true, so this simply waits the full 500 ms for the confirm dialog
        // to appear.
        AppRun.waitFor(500) { false }
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        assertTrue(AppRun.waitFor { !AppRun.visibleText(list).contains(text) })
        // The comment is checked on the server as well as in the list, so a row that is only
        // hidden would fail the test.
        assertFalse(serverComments(101).contains(text))
    }

    @Test
    fun postedCommentCountsOnTheBar() {
        AppRun.signIn()
        val detail = detail()
        val count = detail.findViewById<TextView>(R.id.message_text)
        // The first run of digits in the bar label is taken as the current count; for example, a
        // label holding 12 expects comment_nav_message formatted with 13 after the post.
        val before = Regex("\\d+").find(count.text)!!.value.toInt()
        val text = "象鼻山夜景 " + System.nanoTime()
        detail.findViewById<View>(R.id.comment_text).performClick()
        send(detail, text)
        assertTrue(AppRun.waitFor { serverComments(101).contains(text) })
        // The exact string comparison checks both the count and the label's format.
        assertTrue(AppRun.waitFor { count.text.toString() == detail.getString(R.string.comment_nav_message, before + 1) })
    }

    @Test
    fun commentWithoutLoginAsksForLogin() {
        val detail = detail()
        detail.findViewById<View>(R.id.comment_text).performClick()
        assertTrue(AppRun.waitFor(2000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains(detail.getString(R.string.login_need_tip)))
        // No input view may open while the user is logged out.
        assertTrue(AppRun.all<InputView>(detail.window.decorView).isEmpty())
    }

    @Test
    fun refusedCommentShowsTheFailure() {
        AppRun.signIn()
        val detail = detail()
        detail.findViewById<View>(R.id.comment_text).performClick()
        // blank content passes the input's check but the server refuses it
        send(detail, "   ")
        // The exact server-failure string separates a refused post from a failure caught by the
        // input's own check.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.comment_submit_failed_toast_server) })
    }
}
