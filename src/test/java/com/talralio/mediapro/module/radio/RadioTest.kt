/*
 * Tests the radio tab inside a small host activity and a radio station's detail page. Host
 * collects the tab's route the way the news screen collects its tabs. Both tests wait through the
 * shows helper for the station name to appear, and LiveRun.closeAll runs after each test.
 */
package com.talralio.mediapro.module.radio

import android.app.Activity
import com.alribex.library.app.IKNav
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.LiveRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The news channel's radio tab, hosted as the news screen hosts its tabs. */
class Host : CActivity() {
    /**
     * Collects only the radio tab route, so the host shows that tab and nothing else.
     */
    override fun onCollectFragments(collector: IKNav.Collector, extra: java.util.HashMap<String, Any?>) {
        collector.onCollect("APP.ROUTE.NEWS.TAB_RADIO_LIVE")
    }
}

/** Radio: the news tab of stations (RadioLiveFragment) and a station's detail (RadioDetailFragment). */
@RunWith(RobolectricTestRunner::class)
class RadioTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * LiveRun.closeAll runs after every test, whichever way the test ended.
     */
    @After
    fun close() {
        LiveRun.closeAll()
    }

    /**
     * Returns true once every given string is a substring of some visible text, and false if
     * waitFor runs out of time first.
     */
    private fun shows(activity: Activity, vararg text: String) =
        AppRun.waitFor { AppRun.visibleText(activity).let { shown -> text.all { t -> shown.any { t in it } } } }

    @Test
    fun theRadioTabShowsTheFirstStationsDetail() {
        val tab = Robolectric.buildActivity(Host::class.java).setup().get()
        // The visible text is the failure message, so a failed run shows what was actually on
        // screen.
        assertTrue(AppRun.visibleText(tab).toString(), shows(tab, "桂林交通广播"))
    }

    @Test
    fun aStationOpensOnItsDetail() {
        val from = AppRun.host()
        // The station item is opened with type radioLive, just as a list tap would open it.
        ModuleItemVO(31, "桂林交通广播", 1, 31, ModuleTypeENUM.radioLive, 0, 0, 0, 0, null, null, null, null, null, 0, 0).iDetailOpen(from)
        val detail = AppRun.next(from)
        assertTrue(AppRun.visibleText(detail).toString(), shows(detail, "桂林交通广播"))
    }
}
