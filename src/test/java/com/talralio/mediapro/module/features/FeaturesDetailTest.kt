/*
 * Tests that a features item opened from its channel shows a detail screen listing its five news
 * items, and that opening one of them shows that news item's detail.
 */
package com.talralio.mediapro.module.features

import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.detail.DetailActivity
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A features item from its channel: its detail lists the features' news, and each opens its news detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class FeaturesDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun featuresDetailListsItsNewsAndOpensThem() {
        // The features item is found by title in the channel's list and then opened by that same
        // title.
        val detail = NewsScreens.open(NewsScreens.channel("文旅", "2026桂林文旅专题"), "2026桂林文旅专题")
        assertTrue(detail is DetailActivity)
        val news = listOf("冬游桂林十条精品线路", "遇龙河竹筏漂流指南", "兴坪古镇摄影攻略", "冬季旅游惠民措施发布", "龙脊梯田观景台开放")
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).containsAll(news) })
        // One shown text must start with the features title and also include the first news item's
        // title.
        assertTrue(AppRun.visibleText(detail).any { it.startsWith("2026桂林文旅专题") && it.contains("冬游桂林") })

        val item = NewsScreens.open(detail, "遇龙河竹筏漂流指南")
        assertTrue(AppRun.waitFor { AppRun.visibleText(item).any { it.startsWith("遇龙河竹筏漂流指南") } })
    }
}
