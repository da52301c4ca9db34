package com.talralio.mediapro.module.videoLive.personal

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ksyun.libksylive.streamer.setup.KsySetupSelectItemView
import com.ksyun.libksylive.streamer.setup.enums.AudioBitrateENUM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.LiveRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A station user's live streamed (list → SetupActivity → PushActivity) and managed there: paused, started again and
 * stopped, its audience (online list, mute, kick out), its switches and a red envelope; and a bitrate chosen on the
 * setup screen. PushActivity loads the streamer's native crash fix (fixpcrash2.NativeLib), which belongs to the
 * streamer device: instrumented, its library load and native call do nothing here.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun server() {
        AppRun.server
    }

    @After
    fun close() {
        LiveRun.closeAll()
    }

    private var liveId = 0L

    /** The setup screen of a waiting live of user 2 with viewers 3 and 4, opened from its list row. */
    private fun setupScreen(): Activity {
        AppRun.signIn()
        val title = "推流" + System.nanoTime()
        liveId = LiveRun.createLive(title)
        LiveRun.call("PUT", "app/live/status", 2, mapOf("liveId" to "$liveId", "status" to "waiting"))
        for (viewer in 3L..4L) LiveRun.call("POST", "app/live/heartbeat", viewer, mapOf("liveId" to "$liveId", "deviceToken" to "viewer$viewer"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT)
        val list = AppRun.open(AppRun.host(), "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY")
        // The list keeps what it loaded before in this process: pulled down, it asks again.
        list.findViewById<SmartRefreshLayout>(com.alribex.library.R.id.k_refresh_layout).autoRefresh()
        assertTrue(AppRun.waitFor { LiveRun.row(list.window.decorView, title) != null })
        AppRun.all<TextView>(LiveRun.row(list.window.decorView, title)!!).first { it.text.toString() == list.getString(R.string.video_live_start_text) }.performClick()
        return AppRun.next(list)
    }

    /** That live started from its list row through the setup screen. */
    private fun pushScreen(): Activity {
        val setup = setupScreen()
        setup.findViewById<View>(R.id.enter_btn).performClick()
        val push = AppRun.next(setup)
        // its heartbeat answers the live's switches, shown undimmed
        assertTrue(AppRun.waitFor { push.findViewById<View>(R.id.switch_text).alpha == 1f })
        return push
    }

    /** 开始推流 confirmed: the live runs on the server, and the stream opened shows the pushing controls (暂停, 停止). */
    private fun startPushing(push: Activity) {
        push.findViewById<View>(R.id.start_stream_tv).performClick()
        LiveRun.confirm()
        assertTrue(AppRun.waitFor {
            LiveRun.ownStatus(liveId) == "running" &&
                push.findViewById<View>(R.id.pause_stream_tv).isShown && push.findViewById<View>(R.id.stop_stream_tv).isShown
        })
    }

    private fun audience(status: String): List<Long> =
        LiveRun.call("GET", "app/live/online/search", 2, mapOf("liveId" to "$liveId", "status" to status)).getAsJsonArray("data")
            .map { it.asJsonObject.get("userId").asLong }

    /** The audio bitrate set again after its dialog was built: the row chosen next is the one taken, alone. */
    @Test
    fun aBitrateChosenAfterTheSetupIsSetAgainIsTheOneTaken() {
        val audio = (setupScreen() as SetupActivity).mAudioSetupView
        audio.performClick()
        audio.initialize(AudioBitrateENUM.RATE_48)
        AppRun.all<KsySetupSelectItemView>(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { it.data == AudioBitrateENUM.RATE_64 }.performClick()
        assertEquals(AudioBitrateENUM.RATE_64, audio.bitrate)
    }

    @Test
    fun aLiveIsPushedAndItsAudienceMutedAndKickedOut() {
        val push = pushScreen()
        startPushing(push)

        push.findViewById<View>(R.id.online_text).performClick()
        assertTrue(AppRun.waitFor { LiveRun.row(push.window.decorView, "漓江边的阿明") != null && LiveRun.row(push.window.decorView, "山水游客") != null })
        LiveRun.row(push.window.decorView, "漓江边的阿明")!!.findViewById<View>(R.id.mute_click_view).performClick()
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { audience("disableSendMsg") == listOf(3L) })
        LiveRun.row(push.window.decorView, "山水游客")!!.findViewById<View>(R.id.kick_out_click_view).performClick()
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { audience("disable") == listOf(4L) })
    }

    @Test
    fun aPushedLiveIsPausedStartedAgainAndStopped() {
        val push = pushScreen()
        val start = push.findViewById<TextView>(R.id.start_stream_tv)
        startPushing(push)
        push.findViewById<View>(R.id.pause_stream_tv).performClick()
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { LiveRun.ownStatus(liveId) == "suspended" && start.isShown })
        assertEquals(push.getString(R.string.video_live_push_waiting_text), start.text.toString())
        startPushing(push)
        push.findViewById<View>(R.id.stop_stream_tv).performClick()
        LiveRun.confirm()
        val closed = push.getString(R.string.video_live_closed_tip, LiveRun.kept(liveId).get("title").asString)
        assertTrue(AppRun.waitFor { AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains(closed) })
        assertEquals("end", LiveRun.ownStatus(liveId))
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { push.isFinishing })
    }

    @Test
    fun aSwitchTurnedOnIsSent() {
        val push = pushScreen()
        push.findViewById<View>(R.id.switch_text).performClick()
        AppRun.waitFor(500) { false } // the panel opens
        AppRun.all<RadioButton>(push.window.decorView).first { it.id == R.id.radio_comment_on }.performClick()
        AppRun.all<Button>(push.window.decorView).first { it.id == android.R.id.button1 && it.isShown }.performClick()
        assertTrue(AppRun.waitFor { LiveRun.kept(liveId).get("isComment").asString == "on" })
    }

    @Test
    fun aRedEnvelopeIsSentToTheLive() {
        val push = pushScreen()
        AppRun.all<TextView>(push.window.decorView).first { it.text.toString() == push.getString(R.string.video_live_red_envelope_text) }.performClick()
        AppRun.waitFor(500) { false } // the panel opens
        push.findViewById<EditText>(R.id.score_edit).setText("300")
        push.findViewById<EditText>(R.id.count_edit).setText("3")
        push.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(AppRun.waitFor { LiveRun.kept(liveId).getAsJsonArray("envelopes").size() == 1 })
        assertEquals(300, LiveRun.kept(liveId).getAsJsonArray("envelopes")[0].asJsonObject.get("totalScore").asInt)
    }
}
