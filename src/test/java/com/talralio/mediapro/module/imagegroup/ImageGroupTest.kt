package com.talralio.mediapro.module.imagegroup

import android.graphics.Matrix
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.imagegroup.large.XImageView
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A picture story from its channel: its pictures load, each page counts its picture among the story's real ones, with its description. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ImageGroupTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun pictureStoryCountsItsPicturesWithoutTheLoopCopies() {
        val story = NewsScreens.open(NewsScreens.channel("文旅", "漓江冬景图集"), "漓江冬景图集")
        assertTrue(story is ImageGroupActivity)
        val pager = AppRun.all<ViewPager>(story.window.decorView).first()
        // the page in view: the pager's child laid out where the pager has scrolled to
        fun current() = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX }?.let { AppRun.visibleText(it) }.orEmpty()
        assertTrue(AppRun.waitFor { current().contains("1/3 九马画山晨雾") })
        // the picture loads from the server's files
        assertFalse(AppRun.waitFor(3000) { current().contains(story.getString(R.string.imagegroup_load_failed)) })

        pager.setCurrentItem(pager.currentItem + 1, false)
        assertTrue(AppRun.waitFor { current().contains("2/3 兴坪渔火") })
        assertFalse(AppRun.visibleText(story).any { it.contains("/5") })
    }

    @Test
    fun aZoomedPictureFollowsTheFingerLeftAfterThePinch() {
        val story = NewsScreens.open(NewsScreens.channel("文旅", "漓江冬景图集"), "漓江冬景图集")
        val pager = AppRun.all<ViewPager>(story.window.decorView).first()
        fun image() = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX }
            ?.let { AppRun.all<XImageView>(it).firstOrNull() }
        assertTrue(AppRun.waitFor { image()?.let { it.drawable != null && it.width > 0 } == true })
        val view = image()!!
        val cx = view.width / 2f
        val cy = view.height / 2f
        var time = 0L
        // each finger is (pointer id, x)
        fun touch(action: Int, vararg fingers: Pair<Int, Float>) {
            val props = fingers.map { MotionEvent.PointerProperties().apply { id = it.first; toolType = MotionEvent.TOOL_TYPE_FINGER } }.toTypedArray()
            val coords = fingers.map { MotionEvent.PointerCoords().apply { x = it.second; y = cy; pressure = 1f; size = 1f } }.toTypedArray()
            time += 20
            view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, fingers.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        fun x() = FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MTRANS_X]

        // two fingers spread apart to zoom in
        touch(MotionEvent.ACTION_DOWN, 0 to cx - 40)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0 to cx - 40, 1 to cx + 40)
        for (d in 50..200 step 10) touch(MotionEvent.ACTION_MOVE, 0 to cx - d, 1 to cx + d)
        assertTrue(FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MSCALE_X] * view.drawable.intrinsicWidth > view.width * 1.5f)
        // the first finger lifts, the other drags on by 10px: the picture moves by those 10px
        touch(MotionEvent.ACTION_POINTER_UP, 0 to cx - 200, 1 to cx + 200)
        val before = x()
        touch(MotionEvent.ACTION_MOVE, 1 to cx + 210)
        assertEquals(10f, x() - before, 1f)
    }
}
