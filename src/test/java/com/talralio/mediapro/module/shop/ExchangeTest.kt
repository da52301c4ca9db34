/*
 * Covers exchanging goods on the pay screen and the goods search in the score shop. The exchange
 * test signs in and reads user 5's score from the server. It then fetches a goods detail through
 * the app's loader and hands it to the pay screen. After the confirm and success dialogs, it
 * expects the score lowered and the goods in the records list. The search tests run on
 * GoodsListFragment's input through IME search actions.
 */
package com.talralio.mediapro.module.shop

import android.app.Dialog
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Exchanging goods for score on the pay screen, and the exchange records. */
@RunWith(RobolectricTestRunner::class)
class ExchangeTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun exchangeLowersTheScoreAndShowsInTheRecords() {
        val home = UserRun.meTab()
        AppRun.signIn("xiaozhou")
        // User 5's score is read before the exchange, and the exchange must lower it by exactly
        // 80.
        val before = UserRun.score(5)

        var goods: GoodsDetailVO? = null
        // The goods detail is fetched through the app's loader and passed to the pay screen as its
        // serializable extra, bypassing the goods screens.
        home.loader("Personal.Score.Goods.Details") { helper ->
            helper.params {
                long_(3L)
                string("whole")
            }.completion { goods = it.beanAny<GoodsDetailVO>() }.request()
        }
        assertTrue(AppRun.waitFor { goods != null })
        home.toOpenActivity("APP.ROUTE.PERSONAL.PAY.ACTIVITY", { serializable(goods!!) }, home)
        val pay = AppRun.next(home)
        assertTrue(AppRun.waitFor { AppRun.visibleText(pay).containsAll(listOf("阳朔西街帆布包", "13800000005")) })

        pay.findViewById<Button>(R.id.submit).performClick()
        // A condition that never holds makes waitFor spend its whole timeout, a pause for the
        // confirm dialog to appear.
        AppRun.waitFor(500) { false }
        // Tapping the positive button places the exchange, and a later dialog must then carry the
        // success text.
        UserRun.positive(ShadowDialog.getLatestDialog())
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog().let { d: Dialog -> AppRun.visibleText(d.window!!.decorView).any { "兑换成功" in it } } })
        assertEquals(before - 80, UserRun.score(5))

        val records = AppRun.open(home, "APP.ROUTE.SHOP.RECORD.ACTIVITY")
        val list = AppRun.all<androidx.recyclerview.widget.RecyclerView>(records.window.decorView).first()
        // The record is checked in the adapter's data first and on screen second. A failure then
        // tells a missing record apart from one not yet laid out.
        assertTrue(AppRun.waitFor { (list.adapter as? com.alribex.library.app.recycler.KRecyclerAdapter<*>)?.mList
            ?.any { (it as com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO).goodName == "阳朔西街帆布包" } == true })
        assertTrue(AppRun.waitFor { AppRun.visibleText(records).contains("阳朔西街帆布包") })
    }

    @Test
    fun searchWithGoodsAfterOneWithoutShowsTheGoods() {
        val home = UserRun.meTab()
        UserRun.entry(home, "积分商城").performClick()
        val shop = AppRun.next(home) as FragmentActivity
        val goods = AppRun.fragments(shop.supportFragmentManager).first { it is GoodsListFragment }.requireView()
        val input = goods.findViewById<EditText>(R.id.search_input)
        // The first search finds nothing and shows the empty text. The second must bring the goods
        // back and remove that text.
        input.setText("没有这件商品")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val empty = shop.getString(R.string.goods_list_empty)
        assertTrue(AppRun.waitFor { AppRun.visibleText(goods).contains(empty) })

        input.setText("帆布包")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppRun.waitFor { AppRun.visibleText(goods).contains("阳朔西街帆布包") && !AppRun.visibleText(goods).contains(empty) })
    }

    @Test
    fun pullToRefreshAfterASearchKeepsTheSearch() {
        val home = UserRun.meTab()
        UserRun.entry(home, "积分商城").performClick()
        val shop = AppRun.next(home) as FragmentActivity
        val fragment = AppRun.fragments(shop.supportFragmentManager).first { it is GoodsListFragment } as GoodsListFragment
        val input = fragment.requireView().findViewById<EditText>(R.id.search_input)
        assertTrue(AppRun.waitFor { fragment.list.isNotEmpty() })
        input.setText("帆布包")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search narrows the list to exactly one goods.
        assertTrue(AppRun.waitFor { fragment.list.map { it.name } == listOf("阳朔西街帆布包") })

        AppRun.all<SmartRefreshLayout>(fragment.requireView()).first().autoRefresh()
        // A fixed pause lets the refresh finish. The list must still hold only the searched goods,
        // and the input must keep its word.
        AppRun.waitFor(2000) { false }
        assertEquals(listOf("阳朔西街帆布包"), fragment.list.map { it.name })
        assertEquals("帆布包", input.text.toString())
    }
}
