package com.talralio.guilin.enjoy

import android.app.Activity
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.server.StubServer
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the program as it runs on a device, under Robolectric: the server stand-in on 127.0.0.1, the app pointed at it
 * through the setting `guilin.server`, and helpers to wait for the screen and to read and save what it shows.
 */
object AppRun {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("guilin.server", it.host()) }
    }

    /**
     * Runs the main looper, its clock moving with the real one so that delayed work comes due and the network threads
     * can answer, until [done] holds or [millis] pass.
     */
    fun waitFor(millis: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The text of every shown TextView below [view], in layout order. */
    fun visibleText(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(visibleText(view.getChildAt(i)))
        return out
    }

    fun visibleText(activity: Activity): List<String> = visibleText(activity.window.decorView)

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Signs in through the login screen's own key (LOGIN.PASSWORD) and waits for the stored user. */
    fun signIn(account: String = "guilin", password: String = "123456"): UserVO {
        RuntimeEnvironment.getApplication().loader("LOGIN.PASSWORD") { helper ->
            helper.params {
                string(account)
                stringI(password)
            }.request()
        }
        check(waitFor { UserVO.getLocalVO() != null }) { "not signed in" }
        return UserVO.getLocalVO()!!
    }

    /** The screen [from] started last, built and shown (waiting a while for it to be started). */
    fun next(from: Activity): Activity {
        check(waitFor(3000) { shadowOf(from).peekNextStartedActivity() != null }) { "nothing started from $from" }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** A plain screen to open routes from. */
    fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Opens a route as the app does: the started screen, or the fragment in a plain host. */
    fun open(from: Activity, route: String, extras: Bundle = Bundle()): Activity {
        val result = KRouter.create(route).withAll(extras).request(from)
        if (result is Fragment) {
            return host().also {
                it.supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
            }
        }
        return next(from)
    }

    inline fun <reified T : View> all(view: View): List<T> = all(view, T::class.java)

    /** Every view of [type] below [view], itself included. */
    fun <T : View> all(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(all(view.getChildAt(i), type))
        return out
    }

    /** The fragments of [manager] and of their children, depth first. */
    fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }
}
