package com.talralio.mediapro.module.news.making

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingBasicData
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.talralio.mediapro.module.news.making.data.toDeleteData
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import org.junit.Assert.assertEquals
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

    private fun signIn(account: String) {
        val app = RuntimeEnvironment.getApplication()
        app.loader("LOGIN.PASSWORD").params {
            string(account)
            stringI("123456")
            stringII(app.getUniqueID())
        }.request()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO() != null })
    }

    private fun start(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun openList(): Activity {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        KRouter.create("APP.ROUTE.NEWS.MAKING.ACTIVITY").request(host)
        return start(shadowOf(host).nextStartedActivity)
    }

    private fun fragment(activity: Activity): NewsMakingFragment =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NewsMakingFragment>().first()

    private fun toolbar(view: View): KToolbar? {
        if (view is KToolbar) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) toolbar(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun confirm() {
        assertTrue(AppRun.waitFor(3000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
    }

    /** The list reloaded from the server, and the manuscript of that title in it. */
    private fun reload(title: String): NewsMakingVO? {
        val list = fragment(openList())
        AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE }
        return list.list.firstOrNull { it.title == title }
    }

    /** The basic-data screen, opened from the list's add button as the list shows it. */
    private fun openCreate(listScreen: Activity): Activity {
        val list = fragment(listScreen)
        assertTrue(AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE })
        list.mAddNewBtn.performClick()
        return start(shadowOf(listScreen).nextStartedActivity)
    }

    @Test
    fun theBasicDataScreenCreatesAManuscriptInEditing() {
        signIn("guilin")
        val listScreen = openList()
        val basic = openCreate(listScreen)
        val title = "漓江新闻稿 " + System.nanoTime()
        basic.findViewById<EditText>(R.id.title_input).setText(title)
        basic.findViewById<EditText>(R.id.channel_input).setText("桂林新闻")
        basic.findViewById<EditText>(R.id.source_input).setText("本台")
        AppRun.waitFor(1000) { false }
        toolbar(basic.window.decorView)!!.menu.performIdentifierAction(R.id.create_id, 0)
        assertTrue(AppRun.waitFor { basic.isFinishing })
        assertEquals(ContentStatusENUM.editing, reload(title)!!.status)
    }

    @Test
    fun aManuscriptMovesFromEditingToPendingBackToEditingAndIsDeleted() {
        signIn("guilin")
        val title = "象山新闻稿 " + System.nanoTime()
        var created: NewsMakingVO? = null
        RuntimeEnvironment.getApplication().loader("NEWS.MAKING.ADD").params {
            bean(NewsMakingBasicData(21, title, "本台", "桂林新闻", null, null, null))
        }.completion { created = it.beanAny<NewsMakingVO>() }.request()
        assertTrue(AppRun.waitFor { created != null })
        val listScreen = openList()
        var vo = reload(title)!!
        assertEquals(ContentStatusENUM.editing, vo.status)

        vo.iApprovalSubmitFun(listScreen)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已提交审核" })
        assertEquals(ContentStatusENUM.pending, reload(title)!!.status)

        vo = reload(title)!!
        vo.iStatusResetFunc(listScreen, EditStatusNextTypeENUM.FOR_EDIT_BASIC) {}
        confirm()
        assertTrue(AppRun.waitFor { vo.status == ContentStatusENUM.editing })
        assertEquals(ContentStatusENUM.editing, reload(title)!!.status)

        vo.toDeleteData(listScreen)
        confirm()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == listScreen.getString(R.string.news_delete_success) })
        assertEquals(null, reload(title))
    }

    @Test
    fun aManuscriptNeedsATitle() {
        signIn("guilin")
        val basic = openCreate(openList())
        toolbar(basic.window.decorView)!!.menu.performIdentifierAction(R.id.create_id, 0)
        AppRun.waitFor(500) { false }
        assertEquals(basic.getString(R.string.news_toast_input_title), ShadowToast.getTextOfLatestToast())
        assertFalse(basic.isFinishing)
    }

    @Test
    fun aNormalUserIsRefusedTheManuscripts() {
        signIn("aming")
        val listScreen = openList()
        val list = fragment(listScreen)
        assertTrue(AppRun.waitFor { list.mAddNewBtn.visibility == View.VISIBLE })
        assertTrue(list.list.isEmpty())
        println(AppRun.visibleText(listScreen))
    }
}
