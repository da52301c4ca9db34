package com.talralio.mediapro.module.share

import android.view.View
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Sharing a news from its detail's bar: the panel offers WeChat and Moments; a share the platform can't do says so. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ShareTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun sharePanelOffersWechatAndSaysWhenSharingFails() {
        val detail = NewsScreens.open(NewsScreens.home(), "漓江春汛期游船调度公告")
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.startsWith("漓江春汛期游船调度公告") } })
        detail.findViewById<View>(R.id.share_text).performClick()
        val friends = detail.getString(R.string.share_wechat_friends)
        assertTrue(AppRun.waitFor(2000) { AppRun.visibleText(detail).containsAll(listOf(friends, detail.getString(R.string.share_wechat_moments))) })

        // the WeChat stand-in can't share: the panel closes and the failure shows
        NewsScreens.tap(detail.window.decorView, friends)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == detail.getString(R.string.toast_share_failed) })
        assertTrue(AppRun.waitFor(2000) { !AppRun.visibleText(detail).contains(friends) })
    }
}
