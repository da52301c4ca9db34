/*
 * Tests the complaint screen: the reasons it lists come from the server, a report with ticked
 * reasons and a description is stored on the server, and an empty report is refused with a toast.
 * The complaint helper opens the screen by route for a Target subject and waits until all reason
 * checkboxes are shown. The submit helper fires the toolbar's submit action. The stored helper
 * reads the server's seeded "complaint" document and filters it by rootId. Each test uses its own
 * rootId, so the tests cannot see each other's reports.
 */
package com.talralio.mediapro.module.complaint

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.google.gson.JsonObject
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.MiscRun
import com.talralio.mediapro.module.complaint.interfaces.IComplaintAble
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Complaints: the reasons come from the server; a report with reasons and a description is stored; an empty one is refused. */
@RunWith(RobolectricTestRunner::class)
class ComplaintTest {
    /**
     * This is the smallest possible complaint subject: its id and module type, which the server
     * stores as rootId and rootType.
     */
    data class Target(override val iComplaintAbleID: Long, override val iComplaintAbleTypeENUM: ModuleTypeENUM) : IComplaintAble

    @Before
    fun server() {
        AppRun.server
    }

    private fun complaint(target: Target): Activity {
        val host = AppRun.host()
        host.toOpenActivity("APP.ROUTE.COMPLAINT.ACTIVITY") { serializable(target) }
        val screen = AppRun.next(host)
        // The reasons load from the server, so the helper waits until all eight seeded reason
        // checkboxes are shown.
        assertTrue(AppRun.waitFor { AppRun.all(screen.window.decorView, CheckBox::class.java).size == 8 })
        return screen
    }

    private fun submit(screen: Activity) {
        // The submit action sits in a toolbar's ActionMenuView, so the menu that holds the
        // complaint_submit item is the one searched for.
        AppRun.all(screen.window.decorView, ActionMenuView::class.java).first { it.menu.findItem(R.id.complaint_submit) != null }
            .menu.performIdentifierAction(R.id.complaint_submit, 0)
    }

    private fun stored(rootId: Long): List<JsonObject> = AppRun.server.seed("complaint").asJsonObject.getAsJsonArray("complaints")
        .map { it.asJsonObject }.filter { it.get("rootId").asLong == rootId }

    @Test
    fun aComplaintReachesTheServerWithItsKeywords() {
        val screen = complaint(Target(901, ModuleTypeENUM.moments))
        AppRun.all(screen.window.decorView, CheckBox::class.java).filter { it.text == "广告营销" || it.text == "谣言诈骗" }.forEach { it.performClick() }
        AppRun.all(screen.window.decorView, EditText::class.java).first().setText("多次发布推广链接")
        submit(screen)
        assertTrue(AppRun.waitFor { stored(901).isNotEmpty() })
        val complaint = stored(901).single()
        // The two ticked reasons are stored as one string joined with a semicolon.
        assertEquals("广告营销;谣言诈骗", complaint.get("keywords").asString)
        assertEquals("多次发布推广链接", complaint.get("description").asString)
        assertEquals("moments", complaint.get("rootType").asString)
        // Success is also shown to the user, in a dialog whose text contains the confirmation.
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.let { AppRun.visibleText(it.window!!.decorView).any { t -> t.contains("举报已提交") } } == true })
    }

    @Test
    @Config(qualifiers = "land")
    fun keywordsTickedBeforeScrollingDownAndBackAreSubmitted() {
        val screen = complaint(Target(903, ModuleTypeENUM.moments))
        AppRun.all(screen.window.decorView, CheckBox::class.java).filter { it.text == "色情低俗" || it.text == "政治敏感" }.forEach { it.performClick() }
        val list = AppRun.all(screen.window.decorView, RecyclerView::class.java).first()
        // The list scrolls down in ten steps of a tenth of its height each, then back up, pausing
        // 50 ms per step. The ticks must survive the rows being rebound.
        repeat(10) { list.scrollBy(0, list.height / 10); AppRun.waitFor(50) { false } }
        repeat(10) { list.scrollBy(0, -list.height / 10); AppRun.waitFor(50) { false } }
        submit(screen)
        assertTrue(AppRun.waitFor { stored(903).isNotEmpty() })
        assertEquals("色情低俗;政治敏感", stored(903).single().get("keywords").asString)
    }

    @Test
    fun anEmptyComplaintIsRefused() {
        val screen = complaint(Target(902, ModuleTypeENUM.moments))
        // The description is only spaces and no reason is ticked, so there is nothing to report.
        AppRun.all(screen.window.decorView, EditText::class.java).first().setText("   ")
        submit(screen)
        // A refusal gives no server change to wait for, so the test pauses a full second before
        // checking the toast.
        AppRun.waitFor(1000) { false }
        assertEquals("请选择或填写举报原因", ShadowToast.getTextOfLatestToast())
        // The refused report must not reach the server.
        assertTrue(stored(902).isEmpty())
    }
}
