package com.talralio.mediapro.module.news.channel

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The channel feed: its first page, load more adding the next page and stopping at the last, an item opening its detail,
 * the loading cover gone once the feed shows, a sub-channel item opening the sub-channel.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelFeedTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun feedLoadsMorePageByPageAndStopsAtTheLast() {
        val home = NewsScreens.home()
        val feed = NewsScreens.fragment<AppChannelContentFragment>(home) { it.mChannelSQL.channelId == 2L }
        val refresh = feed.requireView().findViewById<SmartRefreshLayout>(R.id.k_refresh_layout)
        val first = feed.list.size
        assertTrue(refresh.autoLoadMore())
        // the 推荐 channel has 22 news: the second page brings the last 2
        assertTrue(AppRun.waitFor { feed.list.size == first + 2 })
        assertTrue(AppRun.waitFor { refresh.state.isFinishing.not() && !refresh.autoLoadMore() })
        AppRun.waitFor(1000) { false }
        assertEquals(first + 2, feed.list.size)
    }

    @Test
    fun newsItemOpensItsDetailWithTitleAndBody() {
        val detail = NewsScreens.open(NewsScreens.home(), "漓江春汛期游船调度公告")
        // the title with its subtitle, the source line and the first comments
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.startsWith("漓江春汛期游船调度公告") } })
        assertTrue(AppRun.visibleText(detail).containsAll(listOf("兴坪段什么时候恢复？", "坐船前一定先看公告。")))
    }

    @Test
    fun loadingCoverIsGoneOnceTheFeedShows() {
        val home = NewsScreens.home()
        assertTrue(AppRun.all<PageLoadingView>(home.window.decorView).none { it.isShown })
    }

    @Test
    fun subChannelItemsOpenTheSubChannelWithItsOwnFeed() {
        // 桂林 shows its sub-channel 七星区 as an icon item above its own news
        val home = NewsScreens.channel("桂林", "七星区")
        assertFalse(AppRun.visibleText(home).contains("七星区社区服务中心启用"))
        val sub = NewsScreens.open(home, "七星区")
        assertTrue(sub is AppChannelActivity)
        assertTrue(AppRun.waitFor { AppRun.visibleText(sub).containsAll(listOf("七星公园", "七星区社区服务中心启用")) })
        assertFalse(AppRun.visibleText(sub).contains("桂林城区交通管制通知"))

        // 七星区 lists 七星公园 as a list item; 七星公园 shows 七星岩 in a scroll row, opened by a tap (down and up in place)
        val park = NewsScreens.open(sub, "七星公园")
        assertTrue(AppRun.waitFor { NewsScreens.find(park.window.decorView, "七星岩") != null })
        var row = NewsScreens.find(park.window.decorView, "七星岩")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        val rock = AppRun.next(park)
        assertTrue(AppRun.waitFor { AppRun.visibleText(rock).contains("叠彩山步道修缮完工") })
    }

    /** 七星区 opened from 桂林, and one refresh of its feed failing with the server out of reach: the home, the feed's error view and the server's address. */
    private fun failedRefresh(): Triple<Activity, EmptyView, String> {
        val home = NewsScreens.channel("桂林", "七星区")
        val sub = NewsScreens.open(home, "七星区")
        assertTrue(AppRun.waitFor { AppRun.visibleText(sub).contains("七星区社区服务中心启用") })
        val feed = NewsScreens.fragment<AppChannelContentFragment>(sub as FragmentActivity)
        val error = feed.requireView().findViewById<EmptyView>(R.id.empty_view)
        val server = System.getProperty("guilin.server")
        System.setProperty("guilin.server", "http://127.0.0.1:1")
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.k_refresh_layout).autoRefresh()
        assertTrue(AppRun.waitFor { error.isShown })
        return Triple(home, error, server)
    }

    /** Taps the retry link of [error]. */
    private fun retry(error: EmptyView) {
        val text = AppRun.all<TextView>(error).first { it.text is Spanned }
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
    }

    @Test
    fun aFailedRefreshKeepsTheLastNewsAndItsRetryRequestsAgain() {
        val (home, error, server) = failedRefresh()
        // the channel opened again still shows its last news
        val again = NewsScreens.open(home, "七星区")
        assertTrue(AppRun.waitFor { AppRun.visibleText(again).contains("七星区社区服务中心启用") })
        // with the server back, the retry link requests again and the failure text stays gone
        System.setProperty("guilin.server", server)
        retry(error)
        AppRun.waitFor(2000) { false }
        assertFalse(error.isShown)
    }

    @Test
    fun aChannelWhoseLoadFailedLoadsOnRetryWhenOpenedAgain() {
        // the refresh fails, and so does its retry
        val (home, error, server) = failedRefresh()
        retry(error)
        AppRun.waitFor(1000) { false }
        assertTrue(AppRun.waitFor { error.isShown })
        // the channel opened again shows the failure; with the server back its retry loads the news
        val again = NewsScreens.open(home, "七星区")
        val againError = NewsScreens.fragment<AppChannelContentFragment>(again as FragmentActivity).requireView().findViewById<EmptyView>(R.id.empty_view)
        assertTrue(AppRun.waitFor { againError.isShown })
        System.setProperty("guilin.server", server)
        retry(againError)
        assertTrue(AppRun.waitFor { AppRun.visibleText(again).contains("七星区社区服务中心启用") })
        assertFalse(againError.isShown)
    }
}
