package com.talralio.mediapro.module.news

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Ways into the news screens for the tests: Home with its News tab, taps on shown text, the next started screen. */
object NewsScreens {
    /** Home, once its News tab shows the first news of the 推荐 channel. */
    fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(AppRun.waitFor(10000) { AppRun.visibleText(home).contains("漓江春汛期游船调度公告") })
        return home
    }

    fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    inline fun <reified T : Fragment> fragment(activity: FragmentActivity, crossinline test: (T) -> Boolean = { true }): T =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().first { test(it) }

    /** The shown view whose text is [text], or null. */
    fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the shown text [text], or the nearest view above it that takes taps. */
    fun tap(root: View, text: String) {
        var view: View? = find(root, text)
        assertNotNull("no shown text $text", view)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertNotNull("nothing takes a tap on $text", view)
        view!!.performClick()
    }

    /** The screen [from] started last, built and shown. */
    fun next(from: Activity): Activity {
        assertTrue(AppRun.waitFor(3000) { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** Signs in the seeded user through the login screen's own loader key. */
    fun signIn(account: String = "guilin") {
        RuntimeEnvironment.getApplication().loader(null as String?, "LOGIN.PASSWORD") { helper ->
            helper.params {
                string(account)
                stringI("123456")
                stringII("test-device")
            }.completion {}.request()
        }
        assertTrue(AppRun.waitFor { UserVO.getLocalVO() != null })
    }
}
