package com.talralio.mediapro.module.news.video

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.news.NewsScreens
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.widget.CaptionTrackUi
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
}
