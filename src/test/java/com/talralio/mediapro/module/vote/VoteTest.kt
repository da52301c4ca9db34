/*
 * Tests vote 2 under Robolectric. Its option counts are read from the server's seed and compared
 * with the text on its detail screen. The detail is opened through MiscRun.Item's iDetailOpen and
 * is taken as ready once the option 环湖骑行 shows. decide finds that option's row and returns its
 * first ImageButton. One test votes twice in a day and expects the second vote to be refused. The
 * other votes without signing in and expects a sign-in prompt with no change on the server.
 */
package com.talralio.mediapro.module.vote

import android.app.Activity
import android.widget.ImageButton
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.MiscRun
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.detail.widget.DetailVoteBasicItemView
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Votes: the detail lists the options with their counts; voting raises the chosen option's count, within the rules. */
@RunWith(RobolectricTestRunner::class)
class VoteTest {
    /**
     * Runs before every test, so whatever the AppRun.server getter sets up exists before seeds are
     * read.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /** The server's count of an option of vote 2 ("你最想参加的周末活动"). */
    private fun vote2() = AppRun.server.seed("vote").asJsonObject.getAsJsonArray("votes").map { it.asJsonObject }.first { it.get("id").asLong == 2L }

    /**
     * Reads option optionId's voteCount from the server's vote seed, not from the screen; first
     * fails if no option has that id.
     */
    private fun count(optionId: Long): Int = vote2().getAsJsonArray("options")
        .map { it.asJsonObject }.first { it.get("id").asLong == optionId }.get("voteCount").asInt

    private fun vote(host: Activity): Activity {
        MiscRun.Item(ModuleTypeENUM.vote, 2, "你最想参加的周末活动").iDetailOpen(host)
        val detail = AppRun.next(host)
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "环湖骑行") != null })
        return detail
    }

    /** The decide button of the option row showing [candidate]. */
    private fun decide(detail: Activity, candidate: String): ImageButton {
        // Takes the first option row whose visible text contains candidate, then that row's first
        // ImageButton.
        val row = AppRun.all(detail.window.decorView, DetailVoteBasicItemView::class.java).first { AppRun.visibleText(it).contains(candidate) }
        return AppRun.all(row, ImageButton::class.java).first()
    }

    @Test
    fun aVoteRaisesItsOptionsCountOnScreenAndOnTheServer() {
        val host = AppRun.host()
        AppRun.signIn("xiaozhou")
        // The counts are read before the detail opens, so the text expected on screen is built
        // from the server's own numbers, e.g. before 7 gives "7票 每日上限1，今日已投0".
        val before = count(5)
        val total = vote2().get("voteCount").asInt
        val detail = vote(host)
        assertNotNull(MiscRun.text(detail, "${before}票 每日上限1，今日已投0"))
        assertNotNull(MiscRun.text(detail, "共${total}票，每人可投不限票，已投0票"))
        decide(detail, "环湖骑行").performClick()
        // The server count is awaited first, then the screen, so both show one vote more.
        assertTrue(AppRun.waitFor { count(5) == before + 1 })
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "${before + 1}票 每日上限1，今日已投1") != null })

        // A second vote for it the same day is refused by the server and changes nothing.
        decide(detail, "环湖骑行").performClick()
        // Nothing should change here, so a fixed two-second pause stands in for a condition.
        AppRun.waitFor(2000) { false }
        assertEquals(before + 1, count(5))
        assertNotNull(MiscRun.text(detail, "${before + 1}票 每日上限1，今日已投1"))
        // The total stays at total + 1 because only the first vote was taken.
        assertNotNull(MiscRun.text(detail, "共${total + 1}票，每人可投不限票，已投1票"))
    }

    @Test
    fun votingNeedsASignedInUser() {
        val host = AppRun.host()
        val before = count(5)
        val detail = vote(host)
        decide(detail, "环湖骑行").performClick()
        // A one-second pause lets the prompt dialog appear before the newest dialog is read.
        AppRun.waitFor(1000) { false }
        assertTrue(AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("登录") })
        assertEquals(before, count(5))
    }
}
