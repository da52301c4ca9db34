/*
 * Robolectric tests for creating a live on the basic data screen. That screen is opened from the
 * personal live list with BasicActionENUM.CREATE and an empty LiveSimpleVO, as the list's add menu
 * opens it. Results are checked in user 2's own live list on the server, read through LiveRun.call
 * with a page size of 100. Titles carry System.nanoTime() so they match only the live made by that
 * test. One test calls LiveDataCenter.create directly, then downloads the stored cover by its file
 * UUID and compares the bytes.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.alribex.library.anko.serializable
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.anko.serializableI
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.LiveRun
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.videoLive.personal.data.DurationENUM
import com.talralio.mediapro.module.videoLive.personal.data.LiveDataCenter
import com.talralio.mediapro.module.videoLive.personal.data.LiveSimpleVO
import com.talralio.mediapro.module.videoLive.personal.enums.BasicActionENUM
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A station user's live created on the basic data screen (BasicActivity), and its cover. */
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

    private fun list(): Activity = AppRun.open(AppRun.host(), "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY")

    /** The basic data screen opened, signed in, as the list's add menu opens it. */
    private fun create(): Activity {
        AppRun.signIn()
        val list = list()
        // Waits until the list shows its seeded row, so the create screen opens over a loaded
        // list.
        assertTrue(AppRun.waitFor { LiveRun.row(list.window.decorView, "阳朔西街元旦活动预告") != null })
        return AppRun.open(list, "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY", Bundle().apply {
            serializable(BasicActionENUM.CREATE)
            serializableI(LiveSimpleVO.empty())
        })
    }

    private fun ownLives() =
        LiveRun.call("GET", "app/live/vo/search", 2, mapOf("pageSize" to "100")).getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject }

    private fun ownTitles(): List<String> = ownLives().map { it.get("title").asString }

    @Test
    fun aLiveCreatedOnTheBasicScreenIsStoredAndListed() {
        val basic = create()
        val title = "新建直播" + System.nanoTime()
        basic.findViewById<TextView>(R.id.title_text).text = title
        basic.findViewById<View>(R.id.action_btn).performClick()
        // The screen finishing is taken as a successful save.
        assertTrue(AppRun.waitFor { basic.isFinishing })
        assertTrue(ownTitles().contains(title))
    }

    @Test
    fun aLiveWithoutTitleIsRefused() {
        val basic = create()
        // The count before the attempt; after a refused save it must be unchanged, so nothing
        // reached the server.
        val before = ownTitles().size
        basic.findViewById<View>(R.id.action_btn).performClick()
        AppRun.waitFor(500) { false }
        assertEquals(basic.getString(R.string.video_live_toast_title_null), ShadowToast.getTextOfLatestToast())
        assertFalse(basic.isFinishing)
        assertEquals(before, ownTitles().size)
    }

    @Test
    fun theCoverOfANewLiveIsKeptAndDownloads() {
        AppRun.signIn()
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "cover.png")
        png.outputStream().use { Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val title = "封面" + System.nanoTime()
        // Column 11 and the local PNG as cover, with the other fields left null.
        LiveDataCenter.create(RuntimeEnvironment.getApplication(), LiveSimpleVO(null, 11, title, null, null, null, null, null, null, null, LocalFile(LocalFile.IMAGE, png)))
        var cover: String? = null
        assertTrue(AppRun.waitFor {
            // Polls until the new live appears with a coverVO fileUUID; cover keeps the last value
            // read.
            cover = ownLives().firstOrNull { it.get("title").asString == title }?.getAsJsonObject("coverVO")?.get("fileUUID")?.asString
            cover != null
        })
        OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/file/download?fileUUID=$cover").build()).execute().use {
            // The downloaded file must match the written PNG byte for byte.
            assertArrayEquals(png.readBytes(), it.body!!.bytes())
        }
    }

    @Test
    fun theStartTimeDialogSetsTheFirstDurationThatIsSaved() {
        val basic = create()
        val title = "定时直播" + System.nanoTime()
        basic.findViewById<TextView>(R.id.title_text).text = title
        basic.findViewById<View>(R.id.start_time_text).performClick()
        LiveRun.confirm()
        // Confirming the start time dialog selects HOUR_HALF as the first duration.
        assertTrue(AppRun.waitFor { basic.findViewById<Spinner>(R.id.duration_spinner).selectedItem == DurationENUM.HOUR_HALF })
        basic.findViewById<View>(R.id.action_btn).performClick()
        assertTrue(AppRun.waitFor { basic.isFinishing })
        val live = ownLives().first { it.get("title").asString == title }
        // The stored end time minus the start time equals HOUR_HALF.time, so the selected duration
        // is what was saved.
        assertEquals(DurationENUM.HOUR_HALF.time, live.get("endTime").asLong - live.get("startTime").asLong)
    }

    @Test
    fun aCancelledStartTimeDialogSavesNoStartTime() {
        val basic = create()
        val title = "取消定时" + System.nanoTime()
        basic.findViewById<TextView>(R.id.title_text).text = title
        basic.findViewById<View>(R.id.start_time_text).performClick()
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_NEGATIVE)!!.performClick()
        basic.findViewById<View>(R.id.action_btn).performClick()
        assertTrue(AppRun.waitFor { basic.isFinishing })
        val live = ownLives().first { it.get("title").asString == title }
        // A missing startTime passes as well as a JSON null.
        assertTrue(live.get("startTime")?.isJsonNull ?: true)
    }
}
