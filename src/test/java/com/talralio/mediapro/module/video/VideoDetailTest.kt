/*
 * A Robolectric test that opens the shared detail route with a news item that carries a video
 * address and names the video detail fragment's route. It then waits until the item's title shows,
 * and LiveRun.closeAll leaves every screen afterwards.
 */
package com.talralio.mediapro.module.video

import android.os.Bundle
import com.alribex.library.anko.serializable
import com.alribex.library.anko.stringIII
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.LiveRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A news item with a video opens on the video detail (DetailActivity + VideoDetailFragment), as the channel list opens it. */
@RunWith(RobolectricTestRunner::class)
class VideoDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    @After
    fun close() {
        LiveRun.closeAll()
    }

    @Test
    fun aNewsVideoShowsItsDetail() {
        // The video address points at the local machine; only the title is checked, not playback.
        val item = ModuleItemVO(101, "漓江春汛期游船调度公告", 1, 101, ModuleTypeENUM.news, 0, 0, 0, 0, null, null, "http://127.0.0.1/v.mp4", null, null, 0, 0)
        val detail = AppRun.open(AppRun.host(), "APP.ROUTE.DETAIL.ACTIVITY", Bundle().apply {
            serializable(item)
            stringIII("APP.ROUTE.VIDEO.DETAIL.FRAGMENT")
        })
        // On failure the message lists the visible texts.
        assertTrue(AppRun.visibleText(detail).toString(), AppRun.waitFor { AppRun.visibleText(detail).any { "漓江春汛期游船调度公告" in it } })
    }
}
