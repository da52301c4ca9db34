/*
 * Drives the Me tab through the running app against a local server that the tests also query
 * directly over HTTP. Each test first reads AppRun.server. The logged-out test clicks entries and
 * checks that a login dialog appears and that no screen starts. The signed-in test recreates the
 * tab and reads its list adapter. The deletion test works the browse-history screen and then asks
 * the server which records remain.
 */
package com.talralio.mediapro.module.personal

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Me tab: entries by sign-in state and the counts from the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    /**
     * Reading AppRun.server is the whole setup; the value itself is discarded.
     */
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun entriesAskForLoginWhenLoggedOut() {
        val home = UserRun.meTab()
        val collection = UserRun.entry(home, "收藏")
        // The collection entry and the score layout must both stop at the same login prompt.
        for (entry in listOf(collection, home.findViewById<View>(R.id.score_layout))) {
            // Resetting makes getLatestDialog return the dialog this click opens, not the one left
            // by the previous pass.
            ShadowDialog.reset()
            entry.performClick()
            // The condition is never met, so this is a fixed 500 ms pause that lets the dialog
            // come up.
            AppRun.waitFor(500) { false }
            assertTrue(AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains("该功能需要登录后使用"))
            // While logged out the prompt takes the place of navigation, so nothing may have been
            // started from the tab.
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }

    @Test
    fun signedInStationUserSeesTheCountsAndTheStationEntries() {
        val home = UserRun.meTab()
        AppRun.signIn()
        // A fresh tab is opened after signing in, so its header and list are built from the
        // signed-in state.
        val again = UserRun.meTab()
        assertTrue(AppRun.waitFor { AppRun.visibleText(again).containsAll(listOf("桂林台直播间", "500")) })
        val list = again.supportFragmentManager.fragments.first { it is PersonalFragment }.requireView().findViewById<RecyclerView>(R.id.k_recycler_view)
        // The adapter's mList is read directly, and its toString must name the station entry
        // types.
        val names = (0 until list.adapter!!.itemCount).map { (list.adapter as com.alribex.library.app.recycler.KRecyclerAdapter<*>).mList[it] }
        assertTrue(names.toString(), names.toString().contains("NewsMaking") && names.toString().contains("Live"))
    }

    @Test
    fun browseRecordsChosenForDeletingAreDeletedOnTheServer() {
        AppRun.signIn()
        val browse = AppRun.open(AppRun.host(), "APP.ROUTE.HOME.PERSONAL.BROWSE.ACTIVITY")
        assertTrue(AppRun.waitFor { AppRun.visibleText(browse).contains("市民文化节周末开幕") })
        // 批量删除, from the toolbar's menu.
        AppRun.all<KToolbar>(browse.window.decorView).first { it.menu.findItem(R.id.batch_delete_id) != null }
            .menu.performIdentifierAction(R.id.batch_delete_id, 0)
        // A condition that is never met gives a fixed pause, so the checkboxes are shown before
        // they are looked up.
        AppRun.waitFor(300) { false }
        // Newest first: the culture festival (3) and the night tour (2).
        AppRun.all<CheckBox>(browse.window.decorView).filter { it.isShown }.take(2).forEach { it.performClick() }
        UserRun.text(browse.window.decorView, "删除").performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" })

        // The records are fetched straight from the server, so the assertions check what is stored
        // and not what the screen shows.
        val records = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/view/record/search")
            .header("Authorization", "token-2").build()).execute().body!!.string()
        assertFalse(records, records.contains("市民文化节周末开幕") || records.contains("两江四湖夜游"))
        // The unchecked record must remain, which shows that only the two checked ones were
        // removed.
        assertTrue(records, records.contains("漓江春汛期游船调度公告"))
    }
}
