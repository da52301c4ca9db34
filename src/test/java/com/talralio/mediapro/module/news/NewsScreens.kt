package com.talralio.mediapro.module.news

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** Ways into the news screens for the tests: Home with its News tab and its channel tabs, taps on shown text. */
object NewsScreens {
    /** Home, once its News tab shows the first news of the 推荐 channel. */
    fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(AppRun.waitFor(10000) { AppRun.visibleText(home).contains("漓江春汛期游船调度公告") })
        return home
    }

    /** Home with its channel tab [title] selected, once that channel shows [item]. */
    fun channel(title: String, item: String): HomeActivity {
        val home = home()
        val tabs = AppRun.all<TabLayout>(home.window.decorView).first()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        assertTrue(AppRun.waitFor { AppRun.visibleText(home).contains(item) })
        return home
    }

    inline fun <reified T : Fragment> fragment(activity: FragmentActivity, crossinline test: (T) -> Boolean = { true }): T =
        AppRun.fragments(activity.supportFragmentManager).filterIsInstance<T>().first { test(it) }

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

    /** Home's News tab, then the detail of the news titled [news], once it shows its title. */
    fun detail(news: String): Activity {
        val detail = open(home(), news)
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.startsWith(news) } })
        return detail
    }

    /** Taps [text] on [from] and returns the screen that opens. */
    fun open(from: Activity, text: String): Activity {
        tap(from.window.decorView, text)
        return AppRun.next(from)
    }
}
