package com.talralio.mediapro.module.activity

import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.MiscRun
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An activity (event) opened from a list: its detail and the picture live inside it, both from the server. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun activityDetailShowsItsPictureLive() {
        val host = AppRun.host()
        MiscRun.Item(ModuleTypeENUM.activity, 1, "冬季徒步节").iDetailOpen(host)
        val detail = AppRun.next(host)
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).contains("冬季徒步节") })
        // The picture live is fetched after the detail and shown with its title and status.
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.contains("《冬季徒步节图文直播》") } })
    }
}
