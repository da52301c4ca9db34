/*
 * Drives the news-tip form: fill fills the text fields, submit fires the toolbar's submit action,
 * and tips reads the tips the server has stored. Pictures are given straight to the fragment's
 * onActivityResult, so the picker is never opened. Each test gives its tip a unique title and then
 * looks that title up among the stored tips.
 */
package com.talralio.mediapro.module.report

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.serializable
import com.alribex.library.widget.KToolbar
import com.google.gson.JsonObject
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A news tip: the form, a picked picture sent as a multipart file, and the checks before sending. */
@RunWith(RobolectricTestRunner::class)
class BreakingNewsTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * The breaking-news route is opened from a freshly set-up plain AppCompatActivity.
     */
    private fun open(): Activity = AppRun.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), "APP.ROUTE.NEWS.BREAKING.ACTIVITY")

    /**
     * Submission is sent through the first toolbar's menu item, as a tap on that menu entry would
     * send it.
     */
    private fun submit(screen: Activity) {
        AppRun.all<KToolbar>(screen.window.decorView).first().menu.performIdentifierAction(R.id.report_submit, 0)
    }

    private fun fill(screen: Activity, title: String, phone: String) {
        screen.findViewById<EditText>(R.id.complete_title).setText(title)
        screen.findViewById<EditText>(R.id.nickname_input).setText("小李")
        screen.findViewById<EditText>(R.id.contacts_tel).setText(phone)
        screen.findViewById<EditText>(R.id.content_input).setText("解放桥附近积水严重")
    }

    /**
     * Returns the server seed's tipsters array; each entry is cast to JsonObject.
     */
    private fun tips() = AppRun.server.seed("news").asJsonObject.getAsJsonArray("tipsters").map { it as JsonObject }

    @Test
    fun aTipWithAPictureReachesTheServer() {
        val screen = open()
        // nanoTime keeps the title unique, so the lookup finds this run's tip and none stored
        // earlier.
        val title = "积水爆料 " + System.nanoTime()
        fill(screen, title, "13812345678")
        // A 64-byte file is enough; its stored length identifies it on the server.
        val picture = File(screen.cacheDir, "tip.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val fragment = AppRun.fragments((screen as FragmentActivity).supportFragmentManager).filterIsInstance<BreakingNewsFragment>().first()
        // Feeding the image request code and a LocalFile list to the fragment is how the form
        // gains a picture without opening the album.
        fragment.onActivityResult(BreakingNewsFragment.REQUEST_IMAGE_CODE, Activity.RESULT_OK,
            Intent().apply { serializable(arrayListOf(LocalFile(LocalFile.IMAGE, picture))) })
        submit(screen)

        assertTrue(AppRun.waitFor { screen.isFinishing })
        val tip = tips().first { it.get("title").asString == title }
        assertEquals("13812345678", tip.get("phone").asString)
        assertEquals(64, tip.getAsJsonArray("files")[0].asJsonObject.get("length").asInt)
    }

    @Test
    fun aPictureDeletedFromAFullGridIsNotSent() {
        val screen = open()
        val title = "删图爆料 " + System.nanoTime()
        fill(screen, title, "13812345678")
        // Nine files of 1 to 9 bytes fill the grid, and each size marks which file it is.
        val pictures = (1..9).map { n -> LocalFile(LocalFile.IMAGE, File(screen.cacheDir, "tip-$n.png").apply { writeBytes(ByteArray(n)) }) }
        val fragment = AppRun.fragments((screen as FragmentActivity).supportFragmentManager).filterIsInstance<BreakingNewsFragment>().first()
        fragment.onActivityResult(BreakingNewsFragment.REQUEST_IMAGE_CODE, Activity.RESULT_OK, Intent().apply { serializable(ArrayList(pictures)) })
        val grid = screen.findViewById<RecyclerView>(R.id.k_recycler_view)
        // The holder is looked up again on every call, because it can be null until the grid has
        // laid out.
        val delete = { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.delete_click_view) }
        AppRun.waitFor(2000) { delete()?.isShown == true }
        delete()!!.performClick()
        UserRun.positive(ShadowDialog.getLatestDialog())
        AppRun.waitFor(500) { false }
        // Eight File entries remain in the fragment's list after the one at position 0 is removed.
        assertEquals(8, fragment.list.count { it.type == MomentsAddBean.Type.File })
        submit(screen)

        assertTrue(AppRun.waitFor { screen.isFinishing })
        val tip = tips().first { it.get("title").asString == title }
        // Sizes 2 through 9 arrive, so the 1-byte file at position 0 is the one left out. Sorting
        // makes upload order irrelevant.
        assertEquals((2..9).toList(), tip.getAsJsonArray("files").map { it.asJsonObject.get("length").asInt }.sorted())
    }

    @Test
    fun aTipWithAWrongPhoneIsNotSent() {
        val screen = open()
        val title = "错号爆料 " + System.nanoTime()
        // 15412345678 must be rejected by the phone check before anything is sent.
        fill(screen, title, "15412345678")
        submit(screen)
        // A condition that is never true gives a fixed one-second pause for the toast to show.
        AppRun.waitFor(1000) { false }
        assertEquals(screen.getString(R.string.breaking_news_toast_phone_error), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // The server holds no tip with this title, so nothing was sent.
        assertTrue(tips().none { it.get("title").asString == title })
    }
}
