/*
 * Drives a signed-in station user's own live list in LiveListActivity under Robolectric: a live is
 * created on the server, found as a row by its title, then submitted, undone and deleted. Each
 * step is checked twice, first on the server through LiveRun.ownStatus and then on screen through
 * the row's buttons. One test calls the server directly to show a delete by another user is
 * refused. The last two tests sign in as two accounts and check whether the Me tab shows the live
 * entry.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.LiveRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A station user's own lives (LiveListActivity): the list and a live's way through submit, undo and delete; the entry only for station users. */
@RunWith(RobolectricTestRunner::class)
class LiveListTest {
    /**
     * JUnit runs this before every test, so whatever the AppRun.server getter sets up is ready
     * before any sign-in or request.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Runs after every test, a failed one included, so what LiveRun opened is not left for the
     * next test.
     */
    @After
    fun close() {
        LiveRun.closeAll()
    }

    /**
     * Finds the row showing title, then its first shown TextView whose text equals string resource
     * text; gives null when the row or that button is absent, which is what the waits below poll
     * on.
     */
    private fun action(list: Activity, title: String, text: Int): TextView? =
        LiveRun.row(list.window.decorView, title)?.let { r -> AppRun.all(r, TextView::class.java).firstOrNull { it.isShown && it.text.toString() == list.getString(text) } }

    @Test
    fun aLiveMovesThroughSubmitUndoAndDelete() {
        AppRun.signIn()
        // The nanoTime suffix makes the title unique, so the row matched is this live and not one
        // loaded by an earlier test in the same process.
        val title = "审核流程" + System.nanoTime()
        val liveId = LiveRun.createLive(title)
        val list = AppRun.open(AppRun.host(), "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY")
        // The list keeps what it loaded before in this process: pulled down, it asks again.
        list.findViewById<SmartRefreshLayout>(com.alribex.library.R.id.k_refresh_layout).autoRefresh()
        assertTrue(AppRun.waitFor { LiveRun.row(list.window.decorView, title) != null })

        // submit (what the approval view does once its settings are collected)
        val fragment = AppRun.fragments((list as FragmentActivity).supportFragmentManager).filterIsInstance<LiveListFragment>().first()
        // Submits straight on the loaded item with this liveId; first fails the test if the
        // fragment's list does not hold it.
        fragment.list.first { it.id == liveId }.iApprovalSubmitFun(list)
        // The server status is checked before the button, so a screen that changed without a
        // request would not pass.
        assertTrue(AppRun.waitFor { LiveRun.ownStatus(liveId) == "pending" })
        assertTrue(AppRun.waitFor { action(list, title, R.string.video_live_approval_undo_text) != null })

        // undo
        action(list, title, R.string.video_live_approval_undo_text)!!.performClick()
        // Undo goes through a confirmation before anything is sent.
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { LiveRun.ownStatus(liveId) == "cancelled" })
        assertTrue(AppRun.waitFor { action(list, title, R.string.video_live_delete_text) != null })

        // delete
        action(list, title, R.string.video_live_delete_text)!!.performClick()
        LiveRun.confirm()
        assertTrue(AppRun.waitFor { LiveRun.row(list.window.decorView, title) == null })
        // A null status means the server no longer holds this live for its owner.
        assertNull(LiveRun.ownStatus(liveId))
    }

    @Test
    fun anotherUsersLiveCanNotBeDeleted() {
        // Asked as user 3 for live 1; a false flag is the refusal.
        val reply = LiveRun.call("DELETE", "app/live", 3, mapOf("liveId" to "1"))
        assertFalse(reply.get("flag").asBoolean)
        // Live 1 still running shows the refused delete changed nothing.
        assertEquals("running", LiveRun.call("GET", "app/live/address", 3, mapOf("liveId" to "1")).getAsJsonObject("data").get("status").asString)
    }

    private fun meTabShowsLive(account: String): Boolean {
        val user = AppRun.signIn(account)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home's own tab strip is the last one (the News tab holds its channels' strip).
        AppRun.all(home.window.decorView, TabLayout::class.java).last().getTabAt(2)!!.select()
        // Waiting for the nickname makes sure the page has loaded, so a missing live entry below
        // is a real absence and not a page still loading.
        assertTrue(AppRun.waitFor { AppRun.visibleText(home).any { it == user.nickname } })
        return AppRun.visibleText(home).contains(home.getString(R.string.personal_subtitle_live))
    }

    @Test
    fun theLiveEntryIsOnlyForStationUsers() {
        // aming is expected to have no live entry; guilin, below, is expected to have one.
        assertFalse(meTabShowsLive("aming"))
    }

    @Test
    fun theLiveEntryShowsForAStationUser() {
        assertTrue(meTabShowsLive("guilin"))
    }
}
