package com.talralio.mediapro.module.personal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Me tab: entries by sign-in state and the counts from the server. */
@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun entriesAskForLoginWhenLoggedOut() {
        val home = UserRun.meTab()
        val collection = UserRun.entry(home, "收藏")
        for (entry in listOf(collection, home.findViewById<View>(R.id.score_layout))) {
            ShadowDialog.reset()
            entry.performClick()
            AppRun.waitFor(500) { false }
            assertTrue(AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains("该功能需要登录后使用"))
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }

    @Test
    fun signedInStationUserSeesTheCountsAndTheStationEntries() {
        val home = UserRun.meTab()
        AppRun.signIn()
        val again = UserRun.meTab()
        assertTrue(AppRun.waitFor { AppRun.visibleText(again).containsAll(listOf("桂林台直播间", "500")) })
        val list = again.supportFragmentManager.fragments.first { it is PersonalFragment }.requireView().findViewById<RecyclerView>(R.id.k_recycler_view)
        val names = (0 until list.adapter!!.itemCount).map { (list.adapter as com.alribex.library.app.recycler.KRecyclerAdapter<*>).mList[it] }
        assertTrue(names.toString(), names.toString().contains("NewsMaking") && names.toString().contains("Live"))
    }
}
