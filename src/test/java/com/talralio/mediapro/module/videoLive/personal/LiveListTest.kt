package com.talralio.mediapro.module.videoLive.personal

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.app.dialog.KDialog
import com.github.elrevex.krouter.api.core.KRouter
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
import org.robolectric.shadows.ShadowDialog

/** A station user's own lives (LiveListActivity): the list and a live's way through submit, undo and delete; the entry only for station users. */
@RunWith(RobolectricTestRunner::class)
class LiveListTest {
    @Before
    fun server() {
        AppRun.server
    }

    @After
    fun close() {
        LiveRun.closeAll()
    }

    private fun fragments(all: List<Fragment>): List<Fragment> = all + all.flatMap { fragments(it.childFragmentManager.fragments) }

    /** The row of the list that shows [title]. */
    private fun row(list: Activity, title: String): View? =
        LiveRun.all(list.window.decorView, RecyclerView::class.java).flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            .firstOrNull { AppRun.visibleText(it).contains(title) }

    private fun action(list: Activity, title: String, text: Int): TextView? =
        row(list, title)?.let { r -> LiveRun.all(r, TextView::class.java).firstOrNull { it.isShown && it.text.toString() == list.getString(text) } }

    private fun confirm() {
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
    }

    @Test
    fun aLiveMovesThroughSubmitUndoAndDelete() {
        LiveRun.signIn()
        val title = "审核流程" + System.nanoTime()
        val liveId = LiveRun.createLive(title)
        val from = LiveRun.host()
        KRouter.create("APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY").request(from)
        val list = LiveRun.next(from)
        // The list keeps what it loaded before in this process: pulled down, it asks again.
        list.findViewById<SmartRefreshLayout>(com.alribex.library.R.id.k_refresh_layout).autoRefresh()
        assertTrue(AppRun.waitFor { row(list, title) != null })

        // submit (what the approval view does once its settings are collected)
        val fragment = fragments((list as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<LiveListFragment>().first()
        fragment.list.first { it.id == liveId }.iApprovalSubmitFun(list)
        assertTrue(AppRun.waitFor { LiveRun.ownStatus(liveId) == "pending" })
        assertTrue(AppRun.waitFor { action(list, title, R.string.video_live_approval_undo_text) != null })

        // undo
        action(list, title, R.string.video_live_approval_undo_text)!!.performClick()
        confirm()
        assertTrue(AppRun.waitFor { LiveRun.ownStatus(liveId) == "cancelled" })
        assertTrue(AppRun.waitFor { action(list, title, R.string.video_live_delete_text) != null })

        // delete
        action(list, title, R.string.video_live_delete_text)!!.performClick()
        confirm()
        assertTrue(AppRun.waitFor { row(list, title) == null })
        assertNull(LiveRun.ownStatus(liveId))
    }

    @Test
    fun anotherUsersLiveCanNotBeDeleted() {
        val reply = LiveRun.call("DELETE", "app/live", 3, mapOf("liveId" to "1"))
        assertFalse(reply.get("flag").asBoolean)
        assertEquals("running", LiveRun.call("GET", "app/live/address", 3, mapOf("liveId" to "1")).getAsJsonObject("data").get("status").asString)
    }

    private fun meTabShowsLive(account: String): Boolean {
        val user = LiveRun.signIn(account)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home's own tab strip is the last one (the News tab holds its channels' strip).
        LiveRun.all(home.window.decorView, TabLayout::class.java).last().getTabAt(2)!!.select()
        assertTrue(AppRun.waitFor { AppRun.visibleText(home).any { it == user.nickname } })
        return AppRun.visibleText(home).contains(home.getString(R.string.personal_subtitle_live))
    }

    @Test
    fun theLiveEntryIsOnlyForStationUsers() {
        assertFalse(meTabShowsLive("aming"))
    }

    @Test
    fun theLiveEntryShowsForAStationUser() {
        assertTrue(meTabShowsLive("guilin"))
    }
}
