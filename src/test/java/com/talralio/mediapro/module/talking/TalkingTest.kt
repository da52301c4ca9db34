/*
 * Robolectric tests that drive the Moments feature as a user would. Each test signs a user in
 * through AppRun, opens screens by route from a bare AppCompatActivity host, and acts through
 * views, toolbar menus and dialogs. It then checks the feed list, toasts or what the server
 * stored. Most checks go through feed(): it opens the Moments screen, registers a Refreshed probe
 * on the default EventBus, asks TalkingCenter to refresh, and waits until both the update event
 * and a non-empty moment list are seen. TalkingCenter and EventBus are shared by the whole
 * process, so every probe is unregistered after its wait.
 */
package com.talralio.mediapro.module.talking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.common.clip.ImageClipActivity
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.talking.data.BackgroundLocalVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.ByteArrayOutputStream
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.events.TalkingInitializedEvent
import com.talralio.mediapro.module.talking.events.TalkingListUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Moments feed (home tab 0), publishing a moment or a vote moment, deleting one's own, and one's creations. */
@RunWith(RobolectricTestRunner::class)
class TalkingTest {
    /**
     * Reads AppRun.server before every test, so whatever its getter sets up is in place before the
     * first screen sends a request.
     */
    @Before
    fun server() {
        AppRun.server
    }

    /** Lets answers to a test's last requests (a screen it opened last) land in that test, not in the next one's start. */
    @After
    fun settle() {
        AppRun.waitFor(500) { false }
    }

    /**
     * Builds and sets up a plain AppCompatActivity only to have a started activity to open the
     * route from; the result is the screen the route opened.
     */
    private fun open(route: String): Activity = AppRun.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), route)

    /**
     * Takes the first fragment of type F that AppRun.fragments finds in the support fragment
     * manager; first() throws NoSuchElementException when there is none, which fails the test.
     */
    private inline fun <reified F> fragment(activity: Activity): F =
        AppRun.fragments((activity as FragmentActivity).supportFragmentManager).filterIsInstance<F>().first()

    /** Notes the list TalkingCenter hands the feed after a request. */
    class Refreshed {
        // Only ever set to true; each wait makes its own Refreshed, so a true from an earlier
        // refresh never satisfies a later wait.
        var done = false

        @Subscribe
        fun on(@Suppress("UNUSED_PARAMETER") event: TalkingListUpdateEvent) {
            done = true
        }
    }

    /** The feed as the Moments tab shows it, fresh from the server (TalkingCenter keeps the last user's list until then). */
    private fun feed(): TalkingFragment {
        val fragment = fragment<TalkingFragment>(open("APP.ROUTE.TALKING.ACTIVITY"))
        // Registered before the refresh is asked for, so an update event that is posted quickly is
        // not missed.
        val refreshed = Refreshed().also { EventBus.getDefault().register(it) }
        TalkingCenter.refresh(fragment.context)
        // Waits for both signals: the event alone could carry the list TalkingCenter still keeps,
        // and an empty list would leave the tests nothing to check.
        assertTrue(AppRun.waitFor { refreshed.done && moments(fragment).isNotEmpty() })
        EventBus.getDefault().unregister(refreshed)
        return fragment
    }

    /**
     * The feed list holds other entries besides moments; only TalkingData items count as moments.
     */
    private fun moments(fragment: TalkingFragment) = fragment.list.filterIsInstance<TalkingData>()

    private fun menu(activity: Activity, id: Int) {
        AppRun.all<KToolbar>(activity.window.decorView).first().menu.performIdentifierAction(id, 0)
    }

    /**
     * Returns the add screen so the caller can check whether it closed (accepted) or stayed open
     * (refused).
     */
    private fun publish(text: String): Activity {
        val add = open("APP.ROUTE.TALKING.ADD.ACTIVITY")
        add.findViewById<EditText>(R.id.circle_add_content).setText(text)
        menu(add, R.id.circle_release)
        return add
    }

    @Test
    fun aPublishedMomentComesFirstInItsAuthorsFeed() {
        AppRun.signIn("guilin")
        // The nanoTime suffix keeps the text unique, so a moment from another test or run cannot
        // match.
        val text = "漓江边的新动态 " + System.nanoTime()
        val add = publish(text)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val fragment = feed()
        // Pinned moments (iTalkingVoIsTop) come before the rest, so the newest moment is the first
        // unpinned one.
        assertEquals(text, moments(fragment).first { !it.iTalkingVoIsTop }.content)
        assertTrue(AppRun.waitFor { AppRun.visibleText(fragment.requireView()).contains(text) })
    }

    @Test
    fun aMomentWithoutTextIsRefused() {
        AppRun.signIn("guilin")
        val add = publish("")
        // The condition is constant false, so this is a plain pause that lets the refusal toast
        // appear.
        AppRun.waitFor(500) { false }
        assertEquals(add.getString(R.string.circle_tip_non_content), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }

    /** Adds each option through the vote screen's add row and its dialog. */
    private fun addOptions(add: Activity, vararg options: String) {
        for (option in options) {
            AppRun.waitFor(300) { false }
            add.findViewById<View>(R.id.add_option_id).performClick()
            // The add row opens a KDialog; the latest dialog shown is taken as this option's
            // dialog.
            val dialog = ShadowDialog.getLatestDialog() as KDialog
            dialog.findViewById<EditText>(R.id.edit_content)!!.setText(option)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        }
        AppRun.waitFor(300) { false }
    }

    @Test
    fun aVoteMomentIsPublishedIntoTheFeed() {
        AppRun.signIn("guilin")
        val add = open("APP.ROUTE.VOTE.ADD.ACTIVITY")
        val title = "周末去哪里 " + System.nanoTime()
        add.findViewById<EditText>(R.id.content_id).setText(title)
        addOptions(add, "遇龙河", "象鼻山")
        // The vote screen submits through its own toolbar item, submit_id.
        menu(add, R.id.submit_id)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val fragment = feed()
        val vote = moments(fragment).first { !it.iTalkingVoIsTop }
        assertEquals(title, vote.content)
        // A positive iTalkingVoVoteID marks the moment as carrying its vote.
        assertTrue(vote.iTalkingVoVoteID > 0)
        assertTrue(AppRun.waitFor { AppRun.visibleText(fragment.requireView()).containsAll(listOf(title, "遇龙河", "象鼻山")) })
    }

    /** A quick double tap on an option's remove takes out that option only. */
    @Test
    fun aDoubleTapOnAnOptionsRemoveTakesOutThatOptionOnly() {
        AppRun.signIn("guilin")
        val add = open("APP.ROUTE.VOTE.ADD.ACTIVITY")
        addOptions(add, "遇龙河", "象鼻山")
        var row: View = AppRun.all<TextView>(add.window.decorView).first { it.text.toString() == "遇龙河" }
        // Climbs from the option's text to the direct child of the RecyclerView, so remove_id is
        // found in that option's row and not in another.
        while (row.parent !is RecyclerView) row = row.parent as View
        val remove = row.findViewById<View>(R.id.remove_id)
        remove.performClick()
        // A second click on the same view; only 遇龙河 may go, leaving 象鼻山 and the trailing add row
        // labelled 添 加.
        remove.performClick()
        AppRun.waitFor(1000) { false }
        assertEquals(listOf("象鼻山", "添 加"), fragment<TalkingVoteAddFragment>(add).list.map { it.content })
    }

    @Test
    fun theFeedLoadsOlderMomentsByTheLastOnesTime() {
        AppRun.signIn("aming")
        val fragment = feed()
        val first = moments(fragment).filter { !it.iTalkingVoIsTop }
        // aming's first page holds exactly 10 unpinned moments.
        assertEquals(10, first.size)
        TalkingCenter.loadMore(fragment.context)
        // moments() also counts pinned ones; with one pinned moment the feed already has 10 + 1 =
        // 11 items, so the wait needs 12, at least one older moment loaded.
        assertTrue(AppRun.waitFor { moments(fragment).size > first.size + 1 })
        val more = moments(fragment).filter { m -> !m.iTalkingVoIsTop && first.none { it.id == m.id } }
        assertTrue(more.isNotEmpty())
        // Every newly loaded moment is older than the last one of the first page, as a load keyed
        // by that last update time gives.
        assertTrue(more.all { it.updateTime < first.last().updateTime })
        // No id appears twice across the two pages.
        assertEquals(moments(fragment).map { it.id }.distinct().size, moments(fragment).size)
    }

    @Test
    fun anAuthorDeletesHisMomentAndItLeavesFeedAndCreations() {
        AppRun.signIn("youke")
        val text = "要删除的动态 " + System.nanoTime()
        val add = publish(text)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val creation = fragment<CreationFragment>(open("APP.ROUTE.PERSONAL.CREATE.ACTIVITY"))
        assertTrue(AppRun.waitFor { creation.list.filterIsInstance<TalkingData>().any { it.content == text } })

        val fragment = feed()
        val mine = moments(fragment).first { it.content == text }
        // Deletes the moment through its own delete action and, on the callback, tells
        // TalkingCenter it is gone.
        mine.iTalkingDelApplyFun(fragment.requireContext()) { TalkingCenter.deleted(mine) }
        assertTrue(AppRun.waitFor { moments(fragment).none { it.content == text } })
        // A fresh feed() reloads from the server, so this checks that the deletion reached the
        // server and not only the local list.
        assertTrue(moments(feed()).none { it.content == text })
    }

    @Test
    fun theTipBarShowsTheUsersMomentsStatisticsAndItsLinksRefreshAndOpenCreations() {
        val user = AppRun.signIn("aming")
        // the statistics as Home asks for them after the sign-in
        RuntimeEnvironment.getApplication().loader("MOMENT.STATISTICS") { it.params { long_(user.id) }.request() }
        // The tip bar shows the statistics stored locally under the user's id, so the test waits
        // until they are stored.
        assertTrue(AppRun.waitFor { TalkingStatisticsLocalData.read(user.id) != null })
        val fragment = feed()
        // TalkingCenter posts this once per run, when its first load succeeds
        EventBus.getDefault().post(TalkingInitializedEvent())
        val view = fragment.requireView()
        assertTrue(AppRun.waitFor { view.findViewById<View>(R.id.statistic_layout).isShown })
        // The shown text must be exactly the stored statistics' describe.
        assertEquals(TalkingStatisticsLocalData.read(user.id)!!.describe, view.findViewById<TextView>(R.id.statistic_text).text.toString())

        val refreshed = Refreshed().also { EventBus.getDefault().register(it) }
        // The refresh link makes TalkingCenter hand over a new list, which is seen as a new update
        // event.
        view.findViewById<View>(R.id.refresh_click_text).performClick()
        assertTrue(AppRun.waitFor { refreshed.done })
        EventBus.getDefault().unregister(refreshed)
        view.findViewById<View>(R.id.creation_click_text).performClick()
        assertEquals(CreationActivity::class.java, AppRun.next(fragment.requireActivity()).javaClass)
    }

    /**
     * Encodes a blank ARGB_8888 bitmap of the given size as PNG bytes, a readable picture for the
     * album answer.
     */
    private fun png(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    @Test
    fun theCoverIsChangedToTheCroppedPicture() {
        AppRun.signIn("guilin")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = feed()
        val screen = fragment.requireActivity()
        // Drains every activity already started for a result from the feed screen, so the next one
        // taken is the one the cover item starts.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit
        fragment.mTopImageView.performClick()
        assertTrue(AppRun.waitFor(3000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        var item: View = AppRun.all<TextView>(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == screen.getString(R.string.moment_update_cover) }
        // The label may carry no click listener itself, so this climbs to the first parent that
        // has one.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()

        assertTrue(AppRun.waitFor(3000) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val album = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(LocalAlbumActivity::class.java.name, album.component?.className)
        val picture = File(screen.cacheDir, "cover.png").apply { writeBytes(png(800, 600)) }
        // Answers the album as if one image were picked: an 800×600 PNG in the cache directory.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, Intent().apply { serializable(arrayListOf(LocalFile(LocalFile.IMAGE, picture))) })
        // the crop screen crops the picked picture and answers with the uri of its crop
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        // The crop screen is built from the intent the feed screen started, so it receives the
        // picked picture.
        val clip = Robolectric.buildActivity(ImageClipActivity::class.java, request).setup().get()
        AppRun.waitFor(500) { false }
        clip.findViewById<View>(R.id.bt_ok).performClick()
        assertTrue(clip.isFinishing)
        val cropped = File(shadowOf(clip).resultIntent.data!!.path!!)
        // Hands the crop screen's result back to the feed screen, as the system would.
        shadowOf(screen).receiveResult(request, shadowOf(clip).resultCode, shadowOf(clip).resultIntent)
        assertTrue(AppRun.waitFor { BackgroundLocalVO.localVO != null })
        val stored = OkHttpClient().newCall(Request.Builder().url(BackgroundLocalVO.url!!).build()).execute().use { it.body!!.bytes() }
        // The cover the server keeps must have exactly the cropped file's bytes.
        assertTrue(cropped.readBytes().contentEquals(stored))
    }

    @Test
    fun aMomentIsComplainedAboutFromTheFeed() {
        AppRun.signIn("guilin")
        val fragment = feed()
        val label = fragment.getString(R.string.complaint)
        assertTrue(AppRun.waitFor { AppRun.all<TextView>(fragment.requireView()).any { it.isShown && it.text.toString() == label } })
        val link = AppRun.all<TextView>(fragment.requireView()).first { it.isShown && it.text.toString() == label }
        var row: View = link
        // Climbs from the link to its TalkingItemView, so the moment is identified by the content
        // that row shows.
        while (row !is TalkingItemView) row = row.parent as View
        val moment = moments(fragment).first { it.content in AppRun.visibleText(row) }
        link.performClick()
        val complaint = AppRun.next(fragment.requireActivity())
        assertTrue(AppRun.waitFor { AppRun.all<CheckBox>(complaint.window.decorView).isNotEmpty() })
        AppRun.all<CheckBox>(complaint.window.decorView).first().performClick()
        AppRun.all<ActionMenuView>(complaint.window.decorView).first { it.menu.findItem(R.id.complaint_submit) != null }
            .menu.performIdentifierAction(R.id.complaint_submit, 0)
        // The server's complaint records must hold one whose rootId is this moment's id and whose
        // rootType is "moments".
        assertTrue(AppRun.waitFor {
            AppRun.server.seed("complaint").asJsonObject.getAsJsonArray("complaints").map { it.asJsonObject }
                .any { it.get("rootId").asLong == moment.id && it.get("rootType").asString == "moments" }
        })
    }
}

