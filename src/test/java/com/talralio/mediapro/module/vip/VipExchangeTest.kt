/*
 * Checks the Shop's VIP tab, where a grade term is bought with score. sheet signs in, goes from
 * the Me tab to the Shop and selects tab 1. It then finds the list row whose VipGoodsViewVO source
 * id matches the term and taps it to open the exchange sheet. exchange confirms that sheet. The
 * tests then read the sheet's text, the stored grade in UserVO, the server's score and the Me tab.
 */
package com.talralio.mediapro.module.vip

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.google.android.material.tabs.TabLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.vip.data.VipGoodsViewVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Shop's VIP tab: a grade term bought with score; the server decides, the app stores and shows the grade. */
@RunWith(RobolectricTestRunner::class)
class VipExchangeTest {
    /**
     * Runs before every test, so whatever the AppRun.server getter sets up exists before signing
     * in.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /** Signs in, opens the Shop from the Me tab, taps the VIP tab's row of grade term [termId]: its exchange sheet. */
    private fun sheet(account: String, termId: Long): Dialog {
        AppRun.signIn(account)
        val home = UserRun.meTab()
        UserRun.entry(home, "积分商城").performClick()
        val shop = AppRun.next(home)
        AppRun.all<TabLayout>(shop.window.decorView).first().getTabAt(1)!!.select()
        // The condition never holds, so this is a fixed half-second pause that lets the VIP tab's
        // fragment come up.
        AppRun.waitFor(500) { false }
        val vip = AppRun.fragments((shop as androidx.fragment.app.FragmentActivity).supportFragmentManager).first { it is VipGoodsListFragment }
        val list = AppRun.all<RecyclerView>(vip.requireView()).first()
        // Waits until the adapter holds items, since the position lookup below would otherwise
        // find nothing.
        assertTrue(AppRun.waitFor { (list.adapter as KRecyclerAdapter<*>).mList.isNotEmpty() })
        // Gives -1 when no row has this term id, which the next assert turns into a failure.
        val position = (list.adapter as KRecyclerAdapter<*>).mList.indexOfFirst { (it as? VipGoodsViewVO)?.source?.id == termId }
        assertTrue(position >= 0)
        list.scrollToPosition(position)
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the list is
        // scrolled there first and given up to a second to bind.
        AppRun.waitFor(1000) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.item_view).performClick()
        // The sheet is taken as the newest dialog, so no other dialog may open during the tap.
        return ShadowDialog.getLatestDialog()
    }

    /** The exchange of grade term [termId], confirmed on its sheet. */
    private fun exchange(account: String, termId: Long) = UserRun.positive(sheet(account, termId))

    @Test
    fun exchangeSheetShowsTheGradesVideoTime() {
        // term 1 is 黄金会员: video space 2048, video time 60
        val sheet = sheet("aming", 1L)
        assertTrue(AppRun.visibleText(sheet.window!!.decorView).any { "视频空间2048，视频时长60" in it })
    }

    @Test
    fun exchangedGradeIsStoredAndShownOnTheMeTab() {
        // The score is read before the exchange, e.g. 1000 before must become 950 after.
        val before = UserRun.score(3)
        exchange("aming", 1L)
        assertTrue(AppRun.waitFor { UserVO.getLocalVO()?.grade?.name == "黄金会员" })
        assertEquals(before - 50, UserRun.score(3))
        assertTrue(AppRun.visibleText(UserRun.meTab()).any { "黄金会员" in it })
    }

    @Test
    fun tooLittleScoreIsRefusedByTheServer() {
        exchange("youke", 3L)
        // The refusal is expected as the 积分不足 text in the newest dialog, and the stored grade must
        // not change.
        assertTrue(AppRun.waitFor { AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains("积分不足") })
        assertNotEquals("钻石会员", UserVO.getLocalVO()!!.grade?.name)
    }
}
