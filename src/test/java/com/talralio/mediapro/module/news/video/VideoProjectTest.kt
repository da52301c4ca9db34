package com.talralio.mediapro.module.news.video

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.news.NewsScreens
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.events.VideoClipCutTimeEditEvent
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.interfaces.iVideoTrackContainTime
import com.talralio.mediapro.module.news.video.widget.CaptionTrackUi
import com.talralio.mediapro.module.news.video.widget.TimeRulerUi
import com.talralio.mediapro.module.news.video.widget.VideoTrackUi
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The video project editor: the user's projects are listed, and a project opens in the editor on its video and caption tracks. */
@RunWith(RobolectricTestRunner::class)
class VideoProjectTest {
    @Before
    fun server() {
        AppRun.server
    }

    /** The editor of the project 漓江春色短片, opened from the list, once it shows its video and caption. */
    private fun editor(): Activity {
        AppRun.signIn("guilin")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = AppRun.open(host, "APP.ROUTE.NEWS.MAKING.VIDEO.LIST.ACTIVITY")
        assertTrue(AppRun.waitFor { AppRun.visibleText(list).contains("漓江春色短片") })

        var row: View = AppRun.all<TextView>(list.window.decorView).first { it.text.toString() == "漓江春色短片" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val editor = AppRun.next(list)
        assertEquals(EditActivity::class.java, editor.javaClass)
        assertTrue(AppRun.waitFor { AppRun.visibleText(editor).containsAll(listOf("桂林宣传片.mp4", "漓江春色")) })
        return editor
    }

    @Test
    fun aListedProjectOpensInTheEditor() {
        editor()
    }

    @Test
    fun theOutPointEndsTheEditedCaptionAtTheRulerTime() {
        val editor = editor()
        val caption = AppRun.all<CaptionTrackUi>(editor.window.decorView).first().iVideoTrackVo!!
        // the caption chosen for editing (as the long-press menu does), the ruler at 2 s, then 出点
        EventBus.getDefault().post(TrackSetupEditTargetEvent(caption))
        EventBus.getDefault().post(ScrollerObserverUpdateEvent(ScrollerObserverENUM.Ruler, ScrollerObserverData(value = 2000)))
        NewsScreens.tap(editor.window.decorView, "出点")
        assertEquals(2000, caption.iVideoTrackEndTime)
    }

    /** Adds a caption [text] through the option rows: 字幕, then 添加字幕, the text, 确定. */
    private fun addCaption(editor: Activity, text: String) {
        NewsScreens.tap(editor.window.decorView, "字幕")
        NewsScreens.tap(editor.window.decorView, "添加字幕")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        AppRun.all<EditText>(dialog.window!!.decorView).first().setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aCaptionAddedToAShortenedProjectIsKept() {
        val editor = editor()
        // the video cut to 6 s, as its end handle does when released
        val clip = AppRun.all<VideoTrackUi>(editor.window.decorView).first().iVideoTrackVo!!
        clip.endTime = 6000
        EventBus.getDefault().post(VideoClipCutTimeEditEvent(clip, true))
        addCaption(editor, "象鼻山夜景")
        assertTrue(AppRun.waitFor { AppRun.visibleText(editor).contains("象鼻山夜景") })
    }

    @Test
    fun aCaptionAddedOverAnEditedCaptionGoesOnAnotherRow() {
        val editor = editor()
        NewsScreens.tap(editor.window.decorView, "字幕")
        val caption = AppRun.all<CaptionTrackUi>(editor.window.decorView).first().iVideoTrackVo!!
        // the caption moved to start at 1 s (入点 with the ruler at 1 s) and saved
        EventBus.getDefault().post(TrackSetupEditTargetEvent(caption))
        val ruler = AppRun.all<TimeRulerUi>(editor.window.decorView).first()
        EventBus.getDefault().post(ScrollerObserverUpdateEvent(ScrollerObserverENUM.Ruler, ScrollerObserverData().copy(ruler.iScrollerObserverData).apply { value = 1000 }))
        NewsScreens.tap(editor.window.decorView, "入点")
        NewsScreens.tap(editor.window.decorView, "保存")
        assertTrue(AppRun.waitFor { NewsScreens.find(editor.window.decorView, "入点") == null })
        addCaption(editor, "两江四湖")
        assertTrue(AppRun.waitFor { AppRun.visibleText(editor).contains("两江四湖") })
        // captions drawn on one row never overlap in time
        val rows = AppRun.all<CaptionTrackUi>(editor.window.decorView).groupBy { it.top }.values
        for (row in rows) for (a in row) for (b in row) if (a !== b) {
            val x = a.iVideoTrackVo!!
            val y = b.iVideoTrackVo!!
            assertTrue("${x.iVideoTrackTitle} overlaps ${y.iVideoTrackTitle}",
                !x.iVideoTrackContainTime(y.iVideoTrackStartTime) && !y.iVideoTrackContainTime(x.iVideoTrackStartTime))
        }
    }
}
