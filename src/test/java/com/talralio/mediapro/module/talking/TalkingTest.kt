package com.talralio.mediapro.module.talking

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.widget.KToolbar
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** The Moments feed (home tab 0), publishing a moment or a vote moment, deleting one's own, and one's creations. */
@RunWith(RobolectricTestRunner::class)
class TalkingTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun signIn(account: String) {
        val app = RuntimeEnvironment.getApplication()
        app.loader("LOGIN.PASSWORD").params {
            string(account)
            stringI("123456")
            stringII(app.getUniqueID())
        }.request()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO() != null })
    }

    private fun open(route: String): Activity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KRouter.create(route).request(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    private inline fun <reified F> fragment(activity: Activity): F =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** The feed as the Moments tab shows it, fresh from the server. */
    private fun feed(): TalkingFragment {
        val fragment = fragment<TalkingFragment>(open("APP.ROUTE.TALKING.ACTIVITY"))
        TalkingCenter.refresh(fragment.context)
        assertTrue(AppRun.waitFor { moments(fragment).isNotEmpty() })
        return fragment
    }

    private fun moments(fragment: TalkingFragment) = fragment.list.filterIsInstance<TalkingData>()

    private fun toolbar(view: View): KToolbar? {
        if (view is KToolbar) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) toolbar(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun menu(activity: Activity, id: Int) {
        toolbar(activity.window.decorView)!!.menu.performIdentifierAction(id, 0)
    }

    private fun publish(text: String): Activity {
        val add = open("APP.ROUTE.TALKING.ADD.ACTIVITY")
        add.findViewById<EditText>(R.id.circle_add_content).setText(text)
        menu(add, R.id.circle_release)
        return add
    }

    @Test
    fun aPublishedMomentComesFirstInItsAuthorsFeed() {
        signIn("guilin")
        val text = "漓江边的新动态 " + System.nanoTime()
        val add = publish(text)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val fragment = feed()
        assertEquals(text, moments(fragment).first { !it.iTalkingVoIsTop }.content)
        assertTrue(AppRun.waitFor { AppRun.visibleText(fragment.requireView()).contains(text) })
    }

    @Test
    fun aMomentWithoutTextIsRefused() {
        signIn("guilin")
        val add = publish("")
        AppRun.waitFor(500) { false }
        assertEquals(add.getString(R.string.circle_tip_non_content), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }

    @Test
    fun aVoteMomentIsPublishedIntoTheFeed() {
        signIn("guilin")
        val add = open("APP.ROUTE.VOTE.ADD.ACTIVITY")
        val title = "周末去哪里 " + System.nanoTime()
        add.findViewById<EditText>(R.id.content_id).setText(title)
        for (option in listOf("遇龙河", "象鼻山")) {
            AppRun.waitFor(300) { false }
            add.findViewById<View>(R.id.add_option_id).performClick()
            val dialog = ShadowDialog.getLatestDialog() as KDialog
            dialog.findViewById<EditText>(R.id.edit_content)!!.setText(option)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        }
        AppRun.waitFor(300) { false }
        menu(add, R.id.submit_id)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val fragment = feed()
        val vote = moments(fragment).first { !it.iTalkingVoIsTop }
        assertEquals(title, vote.content)
        assertTrue(vote.iTalkingVoVoteID > 0)
        assertTrue(AppRun.waitFor { AppRun.visibleText(fragment.requireView()).containsAll(listOf(title, "遇龙河", "象鼻山")) })
    }

    @Test
    fun theFeedLoadsOlderMomentsByTheLastOnesTime() {
        signIn("aming")
        val fragment = feed()
        val first = moments(fragment).filter { !it.iTalkingVoIsTop }
        assertEquals(10, first.size)
        TalkingCenter.loadMore(fragment.context)
        assertTrue(AppRun.waitFor { moments(fragment).size > first.size + 1 })
        val more = moments(fragment).filter { m -> !m.iTalkingVoIsTop && first.none { it.id == m.id } }
        assertTrue(more.isNotEmpty())
        assertTrue(more.all { it.updateTime < first.last().updateTime })
        assertEquals(moments(fragment).map { it.id }.distinct().size, moments(fragment).size)
    }

    @Test
    fun anAuthorDeletesHisMomentAndItLeavesFeedAndCreations() {
        signIn("youke")
        val text = "要删除的动态 " + System.nanoTime()
        val add = publish(text)
        assertTrue(AppRun.waitFor { add.isFinishing })

        val creation = fragment<CreationFragment>(open("APP.ROUTE.PERSONAL.CREATE.ACTIVITY"))
        assertTrue(AppRun.waitFor { creation.list.filterIsInstance<TalkingData>().any { it.content == text } })

        val fragment = feed()
        val mine = moments(fragment).first { it.content == text }
        mine.iTalkingDelApplyFun(fragment.requireContext()) { TalkingCenter.deleted(mine) }
        assertTrue(AppRun.waitFor { moments(fragment).none { it.content == text } })
        assertTrue(moments(feed()).none { it.content == text })
    }
}
