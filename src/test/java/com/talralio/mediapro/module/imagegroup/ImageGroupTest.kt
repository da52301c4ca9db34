package com.talralio.mediapro.module.imagegroup

import androidx.viewpager.widget.ViewPager
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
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
}
