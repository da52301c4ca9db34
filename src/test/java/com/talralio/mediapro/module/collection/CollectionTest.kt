/*
 * Tests that collecting a news item from its detail screen's bottom bar stores the collection on
 * the server, lists it under the user's collections, and removes it again when the item is
 * uncollected. Each test opens a fresh detail screen by title through NewsScreens and clicks the
 * bar's collect text. The collected helper reads the server's seeded "comments" document and looks
 * at its collects array. A test that skips AppRun.signIn runs logged out, which is how the
 * login-prompt case is reached.
 */
package com.talralio.mediapro.module.collection

import android.app.Activity
import android.widget.Spinner
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog

/** Collecting a news from its detail's bar: kept on the server and listed in my collections, gone again when uncollected; login first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CollectionTest {
    /**
     * The collected helper looks for rootId 102, so the assertions expect this title to be the
     * seeded news 102.
     */
    private val news = "桂林两江四湖夜游新线路开通"

    @Before
    fun server() {
        // Reading the property is the whole setup; it makes sure the AppRun object and its server
        // are initialized before any screen is opened.
        AppRun.server
    }

    private fun detail(): Activity = NewsScreens.detail(news)

    /** Whether the server keeps news 102 among user 2's collections. */
    private fun collected(): Boolean = AppRun.server.seed("comments").asJsonObject.getAsJsonArray("collects").map { it.asJsonObject }
        .any { it.get("userId").asLong == 2L && it.get("rootId").asLong == 102L && it.get("rootType").asString == "news" }

    @Test
    fun collectedNewsIsListedInMyCollectionsAndLeavesWhenUncollected() {
        // Signing in first sends the collect click to the server instead of to the login prompt.
        // The collected helper checks userId 2, so the assertions expect the signed-in user to be
        // user 2.
        AppRun.signIn()
        val detail = detail()
        val collect = detail.findViewById<TextView>(R.id.collect_text)
        collect.performClick()
        // The server is checked only after the label has switched to the collected text, so the
        // request has had time to land.
        assertTrue(AppRun.waitFor { collect.text == detail.getString(R.string.comment_nav_collected) })
        assertTrue(collected())

        // The collections screen is opened on top of the detail, so the detail and its collect
        // view stay alive for the second click below.
        val list = AppRun.open(detail, "APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY")
        assertTrue(AppRun.waitFor { AppRun.visibleText(list).contains(news) })

        // A second click on the same view uncollects. The already open list must drop the news
        // without being reopened.
        collect.performClick()
        assertTrue(AppRun.waitFor { !AppRun.visibleText(list).contains(news) })
        assertFalse(collected())
        // No wait is needed here, because the list check above already waited for the uncollect to
        // finish.
        assertTrue(collect.text == detail.getString(R.string.comment_nav_collect))
    }

    @Test
    fun collectionsOpenedAgainListEveryTypeAfterOneTypeWasPicked() {
        // This title is expected among the signed-in user's seeded collections when all types are
        // shown.
        val seeded = "冬游桂林十条精品线路"
        AppRun.signIn()
        val host = AppRun.host()
        val first = AppRun.open(host, "APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY")
        assertTrue(AppRun.waitFor { AppRun.visibleText(first).contains(seeded) })
        // The seed has no collections of the type at spinner position 2, so the per-type empty
        // message is expected.
        first.findViewById<Spinner>(R.id.module_spinner).setSelection(2)
        assertTrue(AppRun.waitFor { AppRun.visibleText(first).contains(first.getString(R.string.collection_empty_list_in_type)) })
        // The first screen is finished before the second opens, so a picked type could only
        // survive in some state outside the screen.
        first.finish()

        val again = AppRun.open(host, "APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY")
        // The seeded news showing again means the reopened screen starts with every type, not with
        // the type picked before.
        assertTrue(AppRun.waitFor { AppRun.visibleText(again).contains(seeded) })
    }

    @Test
    fun collectWithoutLoginAsksForLogin() {
        val detail = detail()
        detail.findViewById<TextView>(R.id.collect_text).performClick()
        // With no signIn the user is logged out, so the click should raise a dialog within 2000
        // ms.
        assertTrue(AppRun.waitFor(2000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains(detail.getString(R.string.login_need_tip)))
        assertFalse(collected())
    }
}
