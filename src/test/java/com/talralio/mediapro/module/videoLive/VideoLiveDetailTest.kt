/*
 * Robolectric tests for watching lives against the server reached through AppRun, with LiveRun
 * used for the push socket, direct server calls, and closing every screen after each test. Most
 * lives open as a news list item opens them: iDetailOpen on a live-type ModuleItemVO starts the
 * next screen, and AppRun.next returns it. Seeded lives 1, 2 and 3 serve fixed cases. Tests that
 * need a live in a given state create one for user 2 and set its status through the status push
 * endpoint. Checks wait for visible text, server records or a toast.
 */
package com.talralio.mediapro.module.videoLive

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.stringIII
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.approval.widget.ApprovalButton
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveAddressVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.interfaces.IVideoLiveAble
import com.talralio.mediapro.module.videoLive.interfaces.iActivityAbleRequestVideoLiveVO
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.events.UndoSuccessEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Watching a live: DetailActivityII → VideoLiveDetailFragment2023, the barrage, status pushes, the address, VideoLiveDetailActivity; a previewed live's approval button. */
@RunWith(RobolectricTestRunner::class)
class VideoLiveDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    @After
    fun close() {
        LiveRun.closeAll()
    }

    /**
     * The same id serves as the item's id and as the id of the live it points to.
     */
    private fun item(liveId: Long) = ModuleItemVO(liveId, "live", 11, liveId, ModuleTypeENUM.live, 0, 0, 0, 0, null, null, null, null, null, 0, 0)

    /** A live opened from a news list item as the app does (iDetailOpen → DetailActivityII). */
    private fun open(liveId: Long): Activity {
        val from = AppRun.host()
        item(liveId).iDetailOpen(from)
        return AppRun.next(from)
    }

    /**
     * True once any visible text of the screen contains the text, within AppRun.waitFor's time.
     */
    private fun shows(activity: Activity, text: String) = AppRun.waitFor { AppRun.visibleText(activity).any { text in it } }

    @Test
    fun aBarrageSentShowsInTheLive() {
        AppRun.signIn()
        // Connects the push socket before the live opens, so pushes can reach the screen while it
        // is shown.
        LiveRun.connectPush()
        val live = open(1)
        assertTrue(shows(live, "漓江春季音乐会直播"))
        AppRun.waitFor(1500) { false } // the heartbeat answers the live's switches (barrage on)
        val message = "弹幕" + System.nanoTime()
        live.findViewById<TextView>(R.id.message_send_text).performClick()
        // Tapping the send text brings up an input, and the first shown EditText is taken as that
        // input.
        val edit = AppRun.all(live.window.decorView, EditText::class.java).first { it.isShown }
        edit.setText(message)
        AppRun.all(live.window.decorView, Button::class.java).first { it.isShown && it.text == live.getString(R.string.lib_input_submit) }.performClick()
        assertTrue(shows(live, message))
    }

    @Test
    fun aLiveThatHasEndedSaysSo() {
        // Seeded live 3 has ended, so both its title and the end tip must show.
        val live = open(3)
        assertTrue(shows(live, "两江四湖夜游实况"))
        assertTrue(shows(live, live.getString(R.string.ksyplayer_living_tip_complete)))
    }

    @Test
    fun aRunningLiveEndsWhenTheStreamerStatusIsPushed() {
        val title = "推流状态" + System.nanoTime()
        val liveId = LiveRun.createLive(title)
        // Sets the new live running as user 2 through the status push endpoint.
        LiveRun.call("POST", "app/live/status/push", 2, mapOf("liveId" to "$liveId", "status" to "running"))
        LiveRun.connectPush()
        val live = open(liveId)
        val ended = live.getString(R.string.ksyplayer_living_tip_complete)
        assertTrue(shows(live, title))
        AppRun.waitFor(500) { false }
        // After the pause a running live must not show the end tip, so the later check can pass
        // only through the end push.
        assertTrue(AppRun.visibleText(live).none { ended in it })
        LiveRun.call("POST", "app/live/status/push", 2, mapOf("liveId" to "$liveId", "status" to "end"))
        assertTrue(shows(live, ended))
    }

    @Test
    fun theAddressOfAnUnknownLiveFailsAndAKnownOneCarriesItsStatus() {
        // Turns the callback request into a plain call: it waits until the callback has run and
        // returns what it received.
        fun address(id: Long): VideoLiveAddressVO? {
            var done = false
            var result: VideoLiveAddressVO? = null
            object : IVideoLiveAble {
                override val iVideoLiveAbleID: Long = id
            }.iActivityAbleRequestVideoLiveVO(RuntimeEnvironment.getApplication()) { done = true; result = it }
            assertTrue(AppRun.waitFor { done })
            return result
        }
        // An unknown id answers null.
        assertNull(address(999))
        assertEquals(LiveSTATUS.end, address(3)!!.status)
    }

    @Test
    fun theLiveActivityFromACollectionShowsTheLiveOrLeavesWhenItFails() {
        val from = AppRun.host()
        // This route takes the serialized item directly, as a collection opens it.
        val live = AppRun.open(from, "APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY", Bundle().apply { serializable(item(2)) })
        assertTrue(shows(live, "桂林米粉制作技艺展示"))

        val missing = AppRun.open(from, "APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY", Bundle().apply { serializable(item(999)) })
        // With an unknown live the screen closes itself and toasts live_detail_failed.
        assertTrue(AppRun.waitFor { missing.isFinishing })
        assertEquals(missing.getString(R.string.live_detail_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUndoOfAnotherLiveLeavesThePreviewsApprovalButton() {
        // Builds a LiveEditVO with the given id and status; every other field is fixed.
        fun edit(id: Long, status: LiveSTATUS) = LiveEditVO(id, "live", null, "", null, null, null, status, null, null, null, true, null, 0, 0, 0,
            ApprovalSetupENUM.system, ApprovalSetupENUM.system, ApprovalSetupENUM.system, 0, 0, 0, 0, null, "guilin", "guilin", null, null, null)
        // a pending live previewed in the shared detail screen (VideoLiveDetailFragment)
        val preview = AppRun.open(AppRun.host(), "APP.ROUTE.DETAIL.ACTIVITY", Bundle().apply {
            serializable(edit(1, LiveSTATUS.pending))
            serializableIII(DetailDisplayTypeENUM.PREVIEW)
            stringIII("APP.ROUTE.VIDEO_LIVE.DETAIL")
        })
        val button = AppRun.all<ApprovalButton>(preview.window.decorView).first { it.isShown }
        assertEquals(preview.getString(R.string.approval_pending_undo), button.text)
        // An undo event for live 2 must leave live 1's button text unchanged.
        EventBus.getDefault().post(UndoSuccessEvent(edit(2, LiveSTATUS.cancelled)))
        assertEquals(preview.getString(R.string.approval_pending_undo), button.text)
    }

    @Test
    fun theHeartbeatStopsWhenTheLiveIsLeft() {
        val title = "心跳" + System.nanoTime()
        val liveId = LiveRun.createLive(title)
        LiveRun.call("POST", "app/live/status/push", 2, mapOf("liveId" to "$liveId", "status" to "running"))
        // The newest audience updateTime recorded for this live, or 0 when none is recorded yet.
        fun lastBeat() = AppRun.server.seed("live").asJsonObject.getAsJsonArray("audience").map { it.asJsonObject }
            .filter { it.get("liveId").asLong == liveId }.maxOfOrNull { it.get("updateTime").asLong } ?: 0L
        val live = open(liveId)
        assertTrue(shows(live, title))
        assertTrue(AppRun.waitFor { lastBeat() > 0 })
        val first = lastBeat()
        AppRun.waitFor(500) { false }
        // a minute later the next beat goes out, and the user leaves before its answer arrives
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Beats reach the server over the network, so this polls real time (up to 5 s) and not
        // looper time.
        val end = System.currentTimeMillis() + 5000
        while (lastBeat() == first && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(lastBeat() > first)
        LiveRun.closeAll()
        // The last beat at leaving time; after 61 s of main looper time, more than the minute
        // between beats, no later beat may be recorded.
        val left = lastBeat()
        AppRun.waitFor(500) { false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        AppRun.waitFor(1000) { false }
        assertEquals(left, lastBeat())
    }
}
