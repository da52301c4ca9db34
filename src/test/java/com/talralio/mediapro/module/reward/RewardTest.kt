/*
 * Signs in, opens the shared detail screen on a live item, taps the reward entry in its toolbar,
 * picks 50 and confirms. The user's score is read from the server's seed both before and after.
 * The test therefore checks what the server stored, not only what the screen shows.
 */
package com.talralio.mediapro.module.reward

import android.os.Bundle
import android.widget.Button
import com.alribex.library.anko.serializable
import com.alribex.library.anko.stringIII
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.reward.widget.RewardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Rewarding a running live from its toolbar: the score picked goes from the user's points to the live. */
@RunWith(RobolectricTestRunner::class)
class RewardTest {
    /**
     * Reading AppRun.server runs its getter before any screen in the test is opened.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Reads the score of the user with id 2 from the server's users seed. The final assertion
     * holds only when AppRun.signIn() with no argument signs in that user.
     */
    private fun score(): Long = AppRun.server.seed("users").asJsonObject.getAsJsonArray("users").map { it.asJsonObject }
        .first { it.get("id").asLong == 2L }.get("score").asLong

    @Test
    fun rewardTakesThePickedScoreFromTheUser() {
        AppRun.signIn()
        val before = score()
        // the live detail whose toolbar offers the reward (VideoLiveDetailFragment), in the shared detail screen
        val item = ModuleItemVO(1, "live", 11, 1, ModuleTypeENUM.live, 0, 0, 0, 0, null, null, null, null, null, 0, 0)
        val live = AppRun.open(AppRun.host(), "APP.ROUTE.DETAIL.ACTIVITY", Bundle().apply {
            serializable(item)
            stringIII("APP.ROUTE.VIDEO_LIVE.DETAIL")
        })
        var toolbar: KToolbar? = null
        // Each poll scans the window for a KToolbar whose menu holds the reward item. The menu
        // need not be there right after the screen opens, and the first matching toolbar is kept.
        assertTrue(AppRun.waitFor {
            toolbar = AppRun.all<KToolbar>(live.window.decorView).firstOrNull { it.menu.findItem(R.id.reward) != null }
            toolbar != null
        })
        toolbar!!.menu.performIdentifierAction(R.id.reward, 0)
        // The option label is formatted from reward_text with 50, so the tap finds the row
        // whatever the wording of that resource.
        val fifty = live.getString(R.string.reward_text, "50")
        assertTrue(AppRun.waitFor(3000) { AppRun.visibleText(live).contains(fifty) })
        NewsScreens.tap(live.window.decorView, fifty)
        AppRun.all<RewardView>(live.window.decorView).first().findViewById<Button>(android.R.id.button1).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == live.getString(R.string.award_submit_success) })
        // Exactly the picked 50 must leave the user's score, e.g. a seeded 300 must become 250.
        assertEquals(before - 50, score())
    }
}
