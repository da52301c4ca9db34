/*
 * Checks barrage setup and posting under Robolectric. The first test opens the setup dialog from
 * VideoActionView's button and picks the largest size and the third colour. It then expects a
 * newly built BarrageSetupView to report those values, so the choice is stored outside any one
 * view. The second test signs in and opens the live detail through the shared detail route. It
 * types a unique barrage into the live's input and polls LiveRun's kept record of live 1 until the
 * message is there.
 */
package com.talralio.mediapro.core.barrage

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.serializable
import com.alribex.library.anko.stringIII
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.video.VideoActionView
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.LiveRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Barrage in videos: the video's action bar opens the barrage setup, whose size and colour are kept, and a barrage typed
 * on a live's video is posted.
 */
@RunWith(RobolectricTestRunner::class)
class BarrageSetupTest {
    private lateinit var host: Activity

    @Before
    fun host() {
        AppRun.server
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun theChosenSizeAndColourAreKeptForTheNextBarrage() {
        val actions = VideoActionView(host)
        host.setContentView(actions)
        // Each new view reports the stored choice; before any click these are the defaults, 12 and
        // white.
        assertEquals(12, BarrageSetupView(host).size)
        assertEquals(Color.WHITE, BarrageSetupView(host).color)

        actions.findViewById<View>(R.id.barrage_setup_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BarrageSetupDialogView
        assertTrue(dialog.isShowing)
        // Runs the looper for 300 ms so the dialog's size and colour lists lay out their children
        // before they are clicked.
        AppRun.waitFor(300) { false }
        // The setup view is reached as the grandparent of its size list.
        val setup = dialog.findViewById<ViewGroup>(R.id.layout_size).parent.parent as BarrageSetupView
        val sizes = setup.findViewById<RecyclerView>(R.id.layout_size)
        (0 until sizes.childCount).map { sizes.getChildAt(it) as TextView }
            .first { it.text == host.getString(R.string.barrage_setup_size_max) }.performClick()
        // Colours in order: white, blue, red, …
        setup.findViewById<RecyclerView>(R.id.layout_color).getChildAt(2).performClick()

        val next = BarrageSetupView(host)
        // The largest size option gives 16, and index 2 of the colour list gives red.
        assertEquals(16, next.size)
        assertEquals(Color.RED, next.color)
    }

    @Test
    fun aBarrageTypedOnALiveIsPostedToTheServer() {
        AppRun.signIn()
        // the live detail with its barrage bar (VideoLiveDetailFragment), in the shared detail screen
        val item = ModuleItemVO(1, "live", 11, 1, ModuleTypeENUM.live, 0, 0, 0, 0, null, null, null, null, null, 0, 0)
        // The shared detail screen gets the live item and, through stringIII, the inner route it
        // shows.
        val live = AppRun.open(host, "APP.ROUTE.DETAIL.ACTIVITY", Bundle().apply {
            serializable(item)
            stringIII("APP.ROUTE.VIDEO_LIVE.DETAIL")
        })
        assertTrue(AppRun.waitFor { AppRun.visibleText(live).any { "漓江春季音乐会直播" in it } })
        // nanoTime makes the text unique, so a barrage kept from an earlier run cannot satisfy the
        // final check.
        val message = "弹幕" + System.nanoTime()
        // Clicking the shown BarrageCtrlView brings up the input; the first shown EditText and the
        // submit button are then searched across the whole window.
        AppRun.all<BarrageCtrlView>(live.window.decorView).first { it.isShown }.performClick()
        AppRun.all(live.window.decorView, EditText::class.java).first { it.isShown }.setText(message)
        AppRun.all(live.window.decorView, Button::class.java).first { it.isShown && it.text == live.getString(R.string.lib_input_submit) }.performClick()
        // The post goes over the network, so the server's kept record is polled.
        assertTrue(AppRun.waitFor {
            LiveRun.kept(1).getAsJsonArray("barrages").any { message in it.asJsonObject.get("content").asString }
        })
    }
}
