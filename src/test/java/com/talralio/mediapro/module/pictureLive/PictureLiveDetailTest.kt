/*
 * Opens a picture live the way a list item does and checks what its detail page shows. The open
 * helper builds a pictureLive ModuleItemVO and calls iDetailOpen from a host activity. The
 * contents helper collects the HTML each WebView last loaded, so content entries are matched by
 * their HTML. The tests wait for the first entry, then like content, page to the end, or write a
 * comment and find it in the comment list.
 */
package com.talralio.mediapro.module.pictureLive

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alribex.library.widget.input.InputView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.comment.weight.CommentListView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picture live opened from a list item (iDetailOpen → DetailActivity + PictureLiveDetailFragment): its content stream and comments. */
@RunWith(RobolectricTestRunner::class)
class PictureLiveDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Returns the activity started from the host, which is the detail screen.
     */
    private fun open(): Activity {
        val from = AppRun.host()
        ModuleItemVO(21, "桂林马拉松图文直播", 11, 21, ModuleTypeENUM.pictureLive, 0, 0, 0, 0, null, null, null, null, null, 0, 0).iDetailOpen(from)
        return AppRun.next(from)
    }

    /** The HTML each shown content entry loaded. */
    private fun contents(detail: Activity) =
        AppRun.all<WebView>(detail.window.decorView).mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }

    @Test
    fun aPictureLiveShowsItsContentAndItsComments() {
        val detail = open()
        // The first content entry has to load before any interaction.
        assertTrue(AppRun.waitFor { contents(detail).any { "领跑集团经过解放桥" in it } })
        // Clicks the first counter view whose text contains "1", and then 赞 is expected somewhere
        // on the page.
        AppRun.all<IconNumView>(detail.window.decorView).first { "1" in AppRun.visibleText(it) }.performClick()
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).contains("赞") })
    }

    @Test
    fun pulledUpItLoadsTheRestUpToItsEnd() {
        val detail = open()
        assertTrue(AppRun.waitFor { contents(detail).any { "领跑集团经过解放桥" in it } })
        val end = detail.getString(R.string.picture_live_end)
        val list = AppRun.all<RecyclerView>(detail.window.decorView).first()
        // Each pass asks the refresh layout to load more and scrolls to the last item, until the
        // end-of-live string appears or 15 s pass.
        assertTrue(AppRun.waitFor(15000) {
            AppRun.all<SmartRefreshLayout>(detail.window.decorView).first().autoLoadMore()
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppRun.visibleText(detail).contains(end)
        })
        // This entry only arrives with a later page, which shows the extra loads really happened.
        assertTrue(contents(detail).any { "补给站志愿者为选手递水" in it })
    }

    /** The page's 写评论… stores the comment under the live's defaultId (picLiveContent), and its comment list shows it. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aCommentWrittenOnThePageIsListed() {
        // Signing in comes first, before the page opens.
        AppRun.signIn()
        val detail = open()
        assertTrue(AppRun.waitFor { contents(detail).any { "领跑集团经过解放桥" in it } })
        // The comment entry opens an InputView, which can take up to 3 s to appear.
        detail.findViewById<View>(R.id.comment_text).performClick()
        assertTrue(AppRun.waitFor(3000) { AppRun.all<InputView>(detail.window.decorView).isNotEmpty() })
        val input = AppRun.all<InputView>(detail.window.decorView).first()
        AppRun.all<EditText>(input).first().setText("起跑那段太壮观了")
        AppRun.all<Button>(input).first().performClick()
        // The input view closes once the comment is sent.
        assertTrue(AppRun.waitFor { AppRun.all<InputView>(detail.window.decorView).isEmpty() })
        // message_text switches to the comment list, where the new comment must appear.
        detail.findViewById<View>(R.id.message_text).performClick()
        assertTrue(AppRun.waitFor { AppRun.all<CommentListView>(detail.window.decorView).any { "起跑那段太壮观了" in AppRun.visibleText(it) } })
    }
}
