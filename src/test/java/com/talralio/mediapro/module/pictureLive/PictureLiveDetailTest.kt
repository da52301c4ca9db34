package com.talralio.mediapro.module.pictureLive

import android.app.Activity
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A picture live opened from a list item (iDetailOpen → DetailActivity + PictureLiveDetailFragment): its content stream and comments. */
@RunWith(RobolectricTestRunner::class)
class PictureLiveDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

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
        assertTrue(AppRun.waitFor { contents(detail).any { "领跑集团经过解放桥" in it } })
        AppRun.all<IconNumView>(detail.window.decorView).first { "1" in AppRun.visibleText(it) }.performClick()
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).contains("赞") })
    }

    @Test
    fun pulledUpItLoadsTheRestUpToItsEnd() {
        val detail = open()
        assertTrue(AppRun.waitFor { contents(detail).any { "领跑集团经过解放桥" in it } })
        val end = detail.getString(R.string.picture_live_end)
        val list = AppRun.all<RecyclerView>(detail.window.decorView).first()
        assertTrue(AppRun.waitFor(15000) {
            AppRun.all<SmartRefreshLayout>(detail.window.decorView).first().autoLoadMore()
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppRun.visibleText(detail).contains(end)
        })
        assertTrue(contents(detail).any { "补给站志愿者为选手递水" in it })
    }
}
