/*
 * Opens the city service screen by route and checks the gov affairs type tree and lists. The tree
 * must be saved through LitePal and flattened into ServiceFragment's list with a depth per entry.
 * A type is chosen from the drawer, then the GovFragment list is checked for paging and for
 * opening an affair's detail.
 */
package com.talralio.mediapro.module.service

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.elrevex.krouter.api.core.KRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.MiscRun
import com.talralio.mediapro.module.gov.GovFragment
import com.talralio.mediapro.module.gov.vo.GovTypeSQL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** City service: the gov affairs type tree stored and shown in the drawer, the list per type with paging, the detail. */
@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    /**
     * Reading AppRun.server runs its getter before any screen in the test is opened.
     */
    @Before
    fun server() {
        AppRun.server
    }

    private fun service(): FragmentActivity {
        val host = AppRun.host()
        KRouter.create("APP.ROUTE.SERVICE.ACTIVITY").request(host)
        return AppRun.next(host) as FragmentActivity
    }

    @Test
    fun typeTreeIsStoredAndChoosingATypeListsItsAffairs() {
        val service = service()
        val fragment = MiscRun.fragment(service, ServiceFragment::class.java)!!
        // All 6 types must reach the fragment's list, and LitePal must hold one stored row for
        // each.
        assertTrue(AppRun.waitFor { fragment.list.size == 6 })
        assertEquals(6, LitePal.count(GovTypeSQL::class.java))
        // Pre-order: each type right before its children, indented by depth.
        assertEquals(listOf("办事指南", "户籍办理", "社保医保", "医保报销", "政策发布", "通知公告"), fragment.list.map { it.name })
        // 医保报销 at step 2 sits under 社保医保, the nearest earlier entry with step 1.
        assertEquals(listOf(0, 1, 1, 2, 0, 0), fragment.list.map { it.step })

        // The drawer is taken to be the RecyclerView holding a TextView with that type name, so
        // other lists in the fragment are skipped.
        val drawer = AppRun.all(fragment.requireView(), RecyclerView::class.java).first { r -> AppRun.all(r, TextView::class.java).any { it.text == "社保医保" } }
        AppRun.all(drawer, TextView::class.java).first { it.text == "社保医保" }.performClick()
        val gov = MiscRun.fragment(service, GovFragment::class.java)!!
        // 社保医保 and its sub-type 医保报销: 3 + 2 affairs.
        assertTrue(AppRun.waitFor { gov.list.size == 5 })
        // Only type ids 3 and 6 may appear, so the list holds the chosen type and its sub-type and
        // nothing else.
        assertTrue(gov.list.all { it.govAffairsTypeId == 3L || it.govAffairsTypeId == 6L })
    }

    @Test
    fun govListPagesAndAnAffairOpensItsDetail() {
        val service = service()
        val gov = MiscRun.fragment(service, GovFragment::class.java)!!
        // 15 affairs on the first page, and 18 after one load more.
        assertTrue(AppRun.waitFor { gov.list.size == 15 })
        AppRun.all(gov.requireView(), SmartRefreshLayout::class.java).first().autoLoadMore()
        assertTrue(AppRun.waitFor { gov.list.size == 18 })

        assertTrue(AppRun.waitFor { MiscRun.text(service, "居民身份证换领办理流程") != null })
        // MiscRun.row is used so the tap lands on the row that holds the title, not on the title
        // text.
        MiscRun.row(MiscRun.text(service, "居民身份证换领办理流程")!!).performClick()
        val detail = AppRun.next(service)
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.contains("市政务服务中心") } })
    }
}
