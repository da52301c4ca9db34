package com.talralio.mediapro.module.news.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The video project editor: the user's projects are listed, and a project opens in the editor on its video and caption tracks. */
@RunWith(RobolectricTestRunner::class)
class VideoProjectTest {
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

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun aListedProjectOpensInTheEditor() {
        signIn("guilin")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KRouter.create("APP.ROUTE.NEWS.MAKING.VIDEO.LIST.ACTIVITY").request(host)
        val list = start(shadowOf(host).nextStartedActivity)
        assertTrue(AppRun.waitFor { AppRun.visibleText(list).contains("漓江春色短片") })

        var row: View = find(list.window.decorView, "漓江春色短片")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component?.className)
        val editor = start(intent)
        assertTrue(AppRun.waitFor { AppRun.visibleText(editor).containsAll(listOf("桂林宣传片.mp4", "漓江春色")) })
    }
}
