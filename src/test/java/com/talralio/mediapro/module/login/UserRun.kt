package com.talralio.mediapro.module.login

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.elrevex.krouter.api.core.KRouter
import com.google.android.material.tabs.TabLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the user area's tests: Home on its Me tab, signing in, opening routes, finding views. */
object UserRun {
    /** Home, switched to its third tab (Me). */
    fun meTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home's own tab strip is the last one (the News tab holds its channels' strip).
        val tabs = all<TabLayout>(home.window.decorView).last()
        tabs.getTabAt(2)!!.select()
        AppRun.waitFor(1500) { false }
        return home
    }

    /** Signs in through the login screen's own key (LOGIN.PASSWORD), waiting for the stored user. */
    fun signIn(activity: Activity, account: String = "guilin", password: String = "123456"): UserVO {
        activity.loader("LOGIN.PASSWORD") { helper ->
            helper.params {
                string(account)
                stringI(password)
            }.request()
        }
        check(AppRun.waitFor { UserVO.getLocalVO() != null }) { "not signed in" }
        return UserVO.getLocalVO()!!
    }

    /** Opens a route as the app does: the started activity, or the fragment in a plain host. */
    fun open(from: Activity, route: String, extras: Bundle = Bundle()): Activity {
        val result = KRouter.create(route).withAll(extras).request(from)
        if (result is Fragment) {
            return Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
                it.supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
            }
        }
        val intent = shadowOf(from).nextStartedActivity ?: error("no screen for $route")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** The next activity [from] started, built and shown. */
    fun next(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    inline fun <reified T : View> all(view: View): List<T> = all(view, T::class.java)

    fun <T : View> all(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(view)) out.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(all(view.getChildAt(i), type))
        return out
    }

    /** The shown TextView whose text is [text]. */
    fun text(view: View, text: String): TextView = all<TextView>(view).first { it.isShown && it.text.toString() == text }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun positive(dialog: Dialog) {
        when (dialog) {
            is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is com.alribex.library.app.dialog.KDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        }
    }
}
