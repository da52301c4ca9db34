/*
 * Drives the scenic list through the city service screen's tab and the scenic detail opened
 * through iDetailOpen, then checks both the screens and the server. scenicTab and detail open
 * those screens from AppRun.host(), and AppRun.next picks up the started activity. scenicArea
 * reads a spot back from the server, so counts are checked where they are stored.
 * MiscRun.serverDown runs a block while requests fail, and after it the server answers again. The
 * refresh test relies on that by reusing a screen opened while the server was down.
 */
package com.talralio.mediapro.module.scenic

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.github.elrevex.krouter.api.core.KRouter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.MiscRun
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.scenic.data.ScenicVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scenic spots: the list tab of the city service screen, the detail with want-to-go, footprint, gallery and map. */
@RunWith(RobolectricTestRunner::class)
class ScenicTest {
    /**
     * Reading AppRun.server runs its getter before any screen in the test is opened.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /** The city service screen switched to its scenic tab. */
    private fun scenicTab(): FragmentActivity {
        val host = AppRun.host()
        KRouter.create("APP.ROUTE.SERVICE.ACTIVITY").request(host)
        val service = AppRun.next(host) as FragmentActivity
        // Selecting the tab at index 1 switches the service screen to the scenic list. The index
        // must follow the screen's tab order.
        AppRun.all(service.window.decorView, TabLayout::class.java).first().getTabAt(1)!!.select()
        return service
    }

    private fun detail(id: Long, name: String): FragmentActivity {
        val host = AppRun.host()
        // Only the id and name are set. The detail loads the rest from the server by that id.
        ScenicVO(id, name, null, 0, 0, null).iDetailOpen(host)
        return AppRun.next(host) as FragmentActivity
    }

    /**
     * Reads the spot straight from the server, so want-to-go and footprint counts are the stored
     * ones, not the ones on screen.
     */
    private fun scenicArea(id: Long) = MiscRun.get("app/scenic/area/vo?scenicAreaId=$id").getAsJsonObject("data")

    @Test
    fun scenicTabShowsTheServedSpotsAndLoadsTheNextPage() {
        val service = scenicTab()
        // The first page holds 15 spots. Reaching 18 after a load more means the next page brought
        // 3, and the last of those is asserted below.
        assertTrue(AppRun.waitFor { MiscRun.fragment(service, ScenicFragment::class.java)?.list?.size == 15 })
        val fragment = MiscRun.fragment(service, ScenicFragment::class.java)!!
        assertTrue(AppRun.waitFor { AppRun.visibleText(service).containsAll(listOf("象鼻山", "0人去过")) })
        AppRun.all(fragment.requireView(), SmartRefreshLayout::class.java).first().autoLoadMore()
        assertTrue(AppRun.waitFor { fragment.list.size == 18 })
        assertEquals("世外桃源", fragment.list.last().name)
    }

    @Test
    fun failedListRequestIsShown() {
        // Inside serverDown every request fails, so the tab must show its retry text and keep an
        // empty list.
        MiscRun.serverDown {
            val service = scenicTab()
            assertTrue(AppRun.waitFor { MiscRun.text(service, "景区加载失败，点击重试") != null })
            assertTrue(MiscRun.fragment(service, ScenicFragment::class.java)!!.list.isEmpty())
        }
    }

    @Test
    fun pullToRefreshAfterAFailedLoadHidesTheFailure() {
        // serverDown hands back the block's value. The screen opened while the server was down is
        // then refreshed once the server answers again.
        val service = MiscRun.serverDown {
            scenicTab().also { assertTrue(AppRun.waitFor { MiscRun.text(it, "景区加载失败，点击重试") != null }) }
        }
        val fragment = MiscRun.fragment(service, ScenicFragment::class.java)!!
        AppRun.all(fragment.requireView(), SmartRefreshLayout::class.java).first().autoRefresh()
        assertTrue(AppRun.waitFor { fragment.list.size == 15 })
        // A successful refresh must also take the failure text away, not only fill the list.
        assertTrue(AppRun.waitFor { MiscRun.text(service, "景区加载失败，点击重试") == null })
    }

    @Test
    fun wantToGoAndFootprintReachTheServerAndTheScreen() {
        val detail = detail(2, "两江四湖")
        // The labels carry the seeded counts, 5 want-to-go and 7 footprints. Each tap on a label's
        // parent must add one on screen and on the server.
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "5人想去") != null })
        (MiscRun.text(detail, "5人想去")!!.parent as View).performClick()
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "6人想去") != null })
        assertEquals(6, scenicArea(2).get("wantNum").asInt)

        (MiscRun.text(detail, "7人去过")!!.parent as View).performClick()
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "8人去过") != null })
        assertEquals(8, scenicArea(2).get("footprint").asInt)
    }

    @Test
    fun galleryOpensWithTheSpotsImages() {
        val detail = detail(3, "七星岩")
        // The label with the image count sits in a group whose first child opens the gallery.
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "3张") != null })
        (MiscRun.text(detail, "3张")!!.parent as ViewGroup).getChildAt(0).performClick()
        val gallery = AppRun.next(detail)
        assertTrue(AppRun.waitFor { AppRun.visibleText(gallery).any { it.contains("七星岩 图1") } })
    }

    @Test
    fun mapOpensWithGpsOnAndLocationAllowed() {
        val app = RuntimeEnvironment.getApplication()
        // GPS is switched on and fine location granted before the detail opens, so the map entry
        // runs on the path where both hold.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val detail = detail(4, "独秀峰")
        assertTrue(AppRun.waitFor { MiscRun.text(detail, "地图") != null })
        (MiscRun.text(detail, "地图")!!.parent as View).performClick()
        // A condition that never holds makes waitFor spend its whole second, a pause before
        // AppRun.next reads the started activity.
        AppRun.waitFor(1000) { false }
        val map = AppRun.next(detail)
        assertTrue(map is ScenicMapActivity)
        // The map screen must show the spot named when the detail was opened.
        assertTrue(AppRun.waitFor { AppRun.visibleText(map).any { it.startsWith("独秀峰") } })
    }
}
