package com.talralio.mediapro.module.news.channel

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The channel feed: its first page, load more adding the next page and stopping at the last, an item opening its detail. */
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
        val home = NewsScreens.home()
        NewsScreens.tap(home.window.decorView, "漓江春汛期游船调度公告")
        val detail = NewsScreens.next(home)
        // the title with its subtitle, the source line and the first comments
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.startsWith("漓江春汛期游船调度公告") } })
        assertTrue(AppRun.visibleText(detail).containsAll(listOf("兴坪段什么时候恢复？", "坐船前一定先看公告。")))
    }
}
