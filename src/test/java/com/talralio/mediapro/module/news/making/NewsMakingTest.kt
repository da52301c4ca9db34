/*
 * Tests news manuscripts for station users: creating one, moving it through statuses, editing and
 * previewing its body, approval scores and the channel filter. create() adds a manuscript directly
 * through the NEWS.MAKING.ADD loader and waits for its completion callback. reload() opens a fresh
 * list screen and takes the add button turning visible as the sign that the list has loaded.
 * action() walks up from a title's TextView to the row that also holds a given action label. A
 * title is required, and a user signed in as aming gets an empty list.
 */
package com.talralio.mediapro.module.news.making

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingBasicData
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.talralio.mediapro.module.news.making.data.toDeleteData
import com.talralio.mediapro.core.approval.ApprovalView
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.detail.DetailActivityII
import org.junit.Assert.assertEquals
import org.wordpress.aztec.AztecText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** News production for station users: the manuscript list, creating one, and its statuses. */
@RunWith(RobolectricTestRunner::class)
class NewsMakingTest {
    @Before
    fun server() {
        AppRun.server
    }

    /** A manuscript titled [title] in the 客户端 channel (the list shows the first channel at first), made through the basic data screen's key. */
    private fun create(title: String) {
        // Filled by the completion callback; the wait below polls it until the request has
        // returned.
        var created: NewsMakingVO? = null
        RuntimeEnvironment.getApplication().loader("NEWS.MAKING.ADD").params {
            // The title, source 本台 and channel 客户端 are passed positionally, as the basic data
            // screen would send them.
            bean(NewsMakingBasicData(21, title, "本台", "客户端", null, null, null))
        }.completion { created = it.beanAny<NewsMakingVO>() }.request()
        assertTrue(AppRun.waitFor { created != null })
    }

    /**
     * Opens the manuscript route from a bare AppCompatActivity each time, so every call builds a
     * new list screen.
     */
    private fun openList(): Activity = AppRun.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), "APP.ROUTE.NEWS.MAKING.ACTIVITY")

    /**
     * Throws if the screen holds no NewsMakingFragment.
     */
    private fun fragment(activity: Activity): NewsMakingFragment =
        AppRun.fragments((activity as FragmentActivity).supportFragmentManager).filterIsInstance<NewsMakingFragment>().first()

    private fun menu(activity: Activity, id: Int) {
        // Runs the menu item with the given id on the first KToolbar, as if it were tapped.
        AppRun.all<KToolbar>(activity.window.decorView).first().menu.performIdentifierAction(id, 0)
    }

    private fun confirm() {
        // Waits up to 3000 ms for a shown dialog, then presses its positive button; the cast fails
        // if the latest dialog is not a KDialog.
        assertTrue(AppRun.waitFor(3000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
    }

    /** The list reloaded from the server, and the manuscript of that title in it. */
    private fun reload(title: String): NewsMakingVO? {
        // A new list screen loads from the server, so the status read here is never the one held
        // by an older vo.
        val list = fragment(openList())
        // The wait's result is ignored, so a timeout still reads whatever list has loaded.
        AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE }
        // Returns null when no manuscript has the title; the deletion check relies on this.
        return list.list.firstOrNull { it.title == title }
    }

    /** The basic-data screen, opened from the list's add button as the list shows it. */
    private fun openCreate(listScreen: Activity): Activity {
        val list = fragment(listScreen)
        // The add button is tapped only once it shows.
        assertTrue(AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE })
        list.mAddNewBtn.performClick()
        return AppRun.next(listScreen)
    }

    @Test
    fun theBasicDataScreenCreatesAManuscriptInEditing() {
        AppRun.signIn("guilin")
        val listScreen = openList()
        val basic = openCreate(listScreen)
        // nanoTime keeps the title unique, so reload finds this run's manuscript.
        val title = "漓江新闻稿 " + System.nanoTime()
        basic.findViewById<EditText>(R.id.title_input).setText(title)
        basic.findViewById<EditText>(R.id.channel_input).setText("客户端")
        basic.findViewById<EditText>(R.id.source_input).setText("本台")
        // Lets 1000 ms pass after the fields are typed and before create is run.
        AppRun.waitFor(1000) { false }
        menu(basic, R.id.create_id)
        assertTrue(AppRun.waitFor { basic.isFinishing })
        assertEquals(ContentStatusENUM.editing, reload(title)!!.status)
    }

    @Test
    fun aManuscriptMovesFromEditingToPendingBackToEditingAndIsDeleted() {
        AppRun.signIn("guilin")
        val title = "象山新闻稿 " + System.nanoTime()
        create(title)
        val listScreen = openList()
        // A var, because it is replaced by a freshly reloaded vo after the submit.
        var vo = reload(title)!!
        assertEquals(ContentStatusENUM.editing, vo.status)

        // Submits for approval directly on the vo, with the list screen as the context.
        vo.iApprovalSubmitFun(listScreen)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已提交审核" })
        assertEquals(ContentStatusENUM.pending, reload(title)!!.status)

        // Reloads so the reset acts on the manuscript as the server now holds it, in pending.
        vo = reload(title)!!
        vo.iStatusResetFunc(listScreen, EditStatusNextTypeENUM.FOR_EDIT_BASIC) {}
        confirm()
        // Polls the vo's own status, so the reset must update this object as well as the server.
        assertTrue(AppRun.waitFor { vo.status == ContentStatusENUM.editing })
        assertEquals(ContentStatusENUM.editing, reload(title)!!.status)

        // The delete is confirmed through the same KDialog positive button.
        vo.toDeleteData(listScreen)
        confirm()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == listScreen.getString(R.string.news_delete_success) })
        assertEquals(null, reload(title))
    }

    @Test
    fun aManuscriptNeedsATitle() {
        AppRun.signIn("guilin")
        val basic = openCreate(openList())
        // Runs create with no title typed.
        menu(basic, R.id.create_id)
        AppRun.waitFor(500) { false }
        assertEquals(basic.getString(R.string.news_toast_input_title), ShadowToast.getTextOfLatestToast())
        // The screen stays open after the refusal.
        assertFalse(basic.isFinishing)
    }

    @Test
    fun aNormalUserIsRefusedTheManuscripts() {
        AppRun.signIn("aming")
        val listScreen = openList()
        val list = fragment(listScreen)
        assertTrue(AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE })
        // The list is read only after the add button shows, so empty means loaded and empty.
        assertTrue(list.list.isEmpty())
    }

    /** Taps the action [textRes] in the list row of the manuscript [title]. */
    private fun action(listScreen: Activity, title: String, textRes: Int) {
        val label = listScreen.getString(textRes)
        // Starts at the first TextView whose text is the title.
        var row: View = AppRun.all<TextView>(listScreen.window.decorView).first { it.text.toString() == title }
        // Climbs parent by parent until the subtree also holds the action label; that ancestor is
        // taken as the row.
        while (AppRun.all<TextView>(row).none { it.text.toString() == label }) row = row.parent as View
        AppRun.all<TextView>(row).first { it.text.toString() == label }.performClick()
    }

    /** Creates the manuscript [title], opens its body from the list, writes [html] and saves it: the list and the editor. */
    private fun bodySaved(title: String, html: String): Pair<Activity, Activity> {
        create(title)
        val listScreen = openList()
        assertTrue(AppRun.waitFor { AppRun.visibleText(listScreen).contains(title) })
        action(listScreen, title, R.string.video_live_edit_content_text)
        val editor = AppRun.next(listScreen)
        // Waits until the editor's loading view is hidden before any HTML is written.
        assertTrue(AppRun.waitFor { !editor.findViewById<View>(R.id.loading_view).isShown })
        // fromHtml replaces the editor content with the given HTML before it is saved.
        editor.findViewById<AztecText>(R.id.aztec_text).fromHtml(html)
        menu(editor, R.id.save_id)
        // The save counts as done once the success toast shows.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.html_data_save_success) })
        return listScreen to editor
    }

    @Test
    fun theBodyIsEditedFromTheListAndShownInThePreview() {
        AppRun.signIn("guilin")
        val title = "正文新闻稿 " + System.nanoTime()
        val (listScreen, editor) = bodySaved(title, "<p>spring on the Li river</p>")
        // The editor's own preview shows what it holds now, saved or not.
        editor.findViewById<AztecText>(R.id.aztec_text).fromHtml("<p>ferry at dawn</p>")
        // Previews from the editor while ferry at dawn is unsaved.
        menu(editor, R.id.preview_id)
        val draft = AppRun.next(editor)
        // The preview WebView must have been loaded with data holding the unsaved text.
        assertTrue(AppRun.waitFor { AppRun.all<WebView>(draft.window.decorView)
            .any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("ferry at dawn") == true } })

        // The list's preview action must show the saved text instead.
        action(listScreen, title, R.string.video_live_preview_text)
        val preview = AppRun.next(listScreen)
        // The list preview must open DetailActivityII.
        assertEquals(DetailActivityII::class.java, preview.javaClass)
        assertTrue(AppRun.waitFor { AppRun.all<WebView>(preview.window.decorView)
            .any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("spring on the Li river") == true } })
    }

    @Test
    fun theScoresTypedInTheApprovalDialogAreSubmitted() {
        AppRun.signIn("guilin")
        val title = "评分新闻稿 " + System.nanoTime()
        val editor = bodySaved(title, "<p>two rivers and four lakes</p>").second

        menu(editor, R.id.approval_id)
        assertTrue(AppRun.waitFor { AppRun.all<ApprovalView>(editor.window.decorView).isNotEmpty() })
        // The approval dialog is found as an ApprovalView in the editor's view tree.
        val dialog = AppRun.all<ApprovalView>(editor.window.decorView).first()
        dialog.findViewById<EditText>(R.id.view_score_input).setText("30")
        dialog.findViewById<EditText>(R.id.comment_score_input).setText("20")
        // android.R.id.button1 is the dialog's positive button.
        dialog.findViewById<Button>(android.R.id.button1).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已提交审核" })
        val vo = reload(title)!!
        // Both scores are read back from a reloaded list, so they must have reached the server.
        assertEquals(30 to 20, vo.viewScore to vo.commentScore)
    }

    @Test
    fun theChannelFilterListsTheServersChannelsAndNarrowsTheList() {
        AppRun.signIn("guilin")
        val list = fragment(openList())
        assertTrue(AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE })
        // The channel filter holds the server's three channels in this order.
        assertEquals(listOf("客户端", "网站", "微信公众号"), list.mChannelSpinnerAdapterI.list.map { it.name })
        // Only the selected first channel shows in the spinner.
        assertEquals(listOf("客户端"), AppRun.visibleText(list.mChannelSpinner))
        // Selecting index 1 (网站) must narrow the list to that channel's single manuscript.
        list.mChannelSpinner.setSelection(1)
        assertTrue(AppRun.waitFor { list.list.map { it.title } == listOf("桂林国际马拉松报名开启") })
    }
}
