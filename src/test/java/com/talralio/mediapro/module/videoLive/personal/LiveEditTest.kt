package com.talralio.mediapro.module.videoLive.personal

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.app.dialog.KDialog
import com.github.elrevex.krouter.api.core.KRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.LiveRun
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveSimpleVO
import com.talralio.mediapro.module.videoLive.personal.enums.BasicActionENUM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A station user's live: created on the basic data screen (BasicActivity), then streamed (SetupActivity → PushActivity). */
@RunWith(RobolectricTestRunner::class)
class LiveEditTest {
    @Before
    fun server() {
        AppRun.server
    }

    @After
    fun close() {
        LiveRun.closeAll()
    }

    private fun list(): Activity {
        val from = LiveRun.host()
        KRouter.create("APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY").request(from)
        return LiveRun.next(from)
    }

    private fun row(list: Activity, title: String): View? =
        LiveRun.all(list.window.decorView, RecyclerView::class.java).flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            .firstOrNull { AppRun.visibleText(it).contains(title) }

    /** The basic data screen opened as the list's add menu opens it. */
    private fun create(list: Activity): Activity {
        KRouter.create("APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY").withAll(Bundle().apply {
            serializable(BasicActionENUM.CREATE)
            serializableI(LiveSimpleVO.empty())
        }).request(list)
        return LiveRun.next(list)
    }

    private fun ownTitles(): List<String> =
        LiveRun.call("GET", "app/live/vo/search", 2, mapOf("pageSize" to "100")).getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject.get("title").asString }

    @Test
    fun aLiveCreatedOnTheBasicScreenIsStoredAndListed() {
        LiveRun.signIn()
        val list = list()
        assertTrue(AppRun.waitFor { row(list, "阳朔西街元旦活动预告") != null })
        val basic = create(list)
        val title = "新建直播" + System.nanoTime()
        basic.findViewById<TextView>(R.id.title_text).text = title
        basic.findViewById<View>(R.id.action_btn).performClick()
        assertTrue(AppRun.waitFor { basic.isFinishing })
        assertTrue(ownTitles().contains(title))
    }

    @Test
    fun aLiveWithoutTitleIsRefused() {
        LiveRun.signIn()
        val list = list()
        assertTrue(AppRun.waitFor { row(list, "阳朔西街元旦活动预告") != null })
        val before = ownTitles().size
        val basic = create(list)
        basic.findViewById<View>(R.id.action_btn).performClick()
        AppRun.waitFor(500) { false }
        assertEquals(basic.getString(R.string.video_live_toast_title_null), ShadowToast.getTextOfLatestToast())
        assertFalse(basic.isFinishing)
        assertEquals(before, ownTitles().size)
    }

    @Test
    fun aWaitingLiveGoesFromItsStartActionThroughSetupToThePushScreen() {
        LiveRun.signIn()
        val title = "开播" + System.nanoTime()
        val liveId = LiveRun.createLive(title)
        LiveRun.call("PUT", "app/live/status", 2, mapOf("liveId" to "$liveId", "status" to "waiting"))
        shadowOf(LiveRun.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT)
        val list = list()
        // The list keeps what it loaded before in this process: pulled down, it asks again.
        list.findViewById<SmartRefreshLayout>(com.alribex.library.R.id.k_refresh_layout).autoRefresh()
        assertTrue(AppRun.waitFor { row(list, title) != null })
        LiveRun.all(row(list, title)!!, TextView::class.java).first { it.text.toString() == list.getString(R.string.video_live_start_text) }.performClick()
        val setup = LiveRun.next(list)
        setup.findViewById<View>(R.id.enter_btn).performClick()
        AppRun.waitFor(500) { false }
        // The push screen itself needs the streamer's native library, which the JVM can't load.
        val push = shadowOf(setup).nextStartedActivity
        assertEquals(PushActivity::class.java.name, push.component!!.className)
        assertEquals(liveId, (push.extras!!.getSerializable("__serializable_i__") as LiveEditVO).id)
    }
}
