package com.talralio.mediapro.core.barrage

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.video.VideoActionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Barrage in videos: the video's action bar opens the barrage setup, whose size and colour are kept. */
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
        assertEquals(12, BarrageSetupView(host).size)
        assertEquals(Color.WHITE, BarrageSetupView(host).color)

        actions.findViewById<View>(R.id.barrage_setup_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BarrageSetupDialogView
        assertTrue(dialog.isShowing)
        AppRun.waitFor(300) { false }
        val setup = dialog.findViewById<ViewGroup>(R.id.layout_size).parent.parent as BarrageSetupView
        val sizes = setup.findViewById<RecyclerView>(R.id.layout_size)
        (0 until sizes.childCount).map { sizes.getChildAt(it) as TextView }
            .first { it.text == host.getString(R.string.barrage_setup_size_max) }.performClick()
        // Colours in order: white, blue, red, …
        setup.findViewById<RecyclerView>(R.id.layout_color).getChildAt(2).performClick()

        val next = BarrageSetupView(host)
        assertEquals(16, next.size)
        assertEquals(Color.RED, next.color)
    }
}
