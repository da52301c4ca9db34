/*
 * Checks that like, dislike and cancel on a moment keep the screen counts and the server counts in
 * step. The moments helper returns the server's seed moment objects. The assertions read
 * praiseCount and unpraiseCount from the same object after each click, so those objects follow the
 * server's changes. The test finds a shown feed item with three counters, pairs it with its moment
 * by content, and then clicks through the three states.
 */
package com.talralio.mediapro.module.praise

import com.google.gson.JsonObject
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Like, dislike and cancel on a moment of the feed: the counts shown and the server's counts move together. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class PraiseTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun moments(): List<JsonObject> = AppRun.server.seed("moments").asJsonObject.getAsJsonArray("moments").map { it.asJsonObject }

    @Test
    fun likeDislikeAndCancelMoveTheCountsOnScreenAndOnTheServer() {
        AppRun.signIn()
        val feed = AppRun.open(AppRun.host(), "APP.ROUTE.TALKING.ACTIVITY")
        var item: TalkingItemView? = null
        var moment: JsonObject? = null
        // Each poll looks for a shown item with exactly three counter views and matches it to a
        // moment whose content it displays, because the feed loads asynchronously.
        assertTrue(AppRun.waitFor {
            item = AppRun.all<TalkingItemView>(feed.window.decorView).firstOrNull { it.isShown && AppRun.all<IconNumView>(it).size == 3 }
            moment = item?.let { view -> moments().firstOrNull { AppRun.visibleText(view).contains(it.get("content").asString) } }
            moment != null
        })
        // Of the three counters, the first two are taken as like and dislike.
        val (praise, unpraise) = AppRun.all<IconNumView>(item!!)
        val likes = moment!!.get("praiseCount").asInt
        val dislikes = moment!!.get("unpraiseCount").asInt

        praise.performClick()
        assertTrue(AppRun.waitFor { praise.num == likes + 1 })
        // The same moment object now reports one more like, so the server stored the change.
        assertEquals(likes + 1, moment!!.get("praiseCount").asInt)

        // a dislike takes the like back
        unpraise.performClick()
        // Both counts must settle together: dislikes go up by one and likes return to the starting
        // value.
        assertTrue(AppRun.waitFor { unpraise.num == dislikes + 1 && praise.num == likes })
        assertEquals(likes, moment!!.get("praiseCount").asInt)

        // the dislike tapped again is cancelled
        unpraise.performClick()
        assertTrue(AppRun.waitFor { unpraise.num == dislikes })
        assertEquals(dislikes, moment!!.get("unpraiseCount").asInt)
    }
}
