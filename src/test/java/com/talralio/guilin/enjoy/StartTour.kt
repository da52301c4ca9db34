/*
 * Walks the app from LaunchActivity to Home and then, optionally, into one screen named by the
 * guilin.route property. show prints each screen's visible text and saves a PNG of it. Native
 * graphics mode lets the screenshots hold real pixels. The counter numbers the files in the order
 * the screens are shown, so the saved pictures sort as the tour ran.
 */
package com.talralio.guilin.enjoy

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import com.alribex.library.app.dialog.KDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.enjoy.module.launch.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (README: build/start.sh): the program from its launcher, the privacy dialog agreed, on to Home; then,
 * given -Dguilin.route=NAME (and -Dguilin.extras=key=value,...), that screen opened from Home through KRouter.
 * Each screen's visible text is printed and its picture saved in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTour {
    private val screens = File("target/screens")
    /**
     * Incremented before use, so the first file is 01-launch.png and Home's is 02-home.png.
     */
    private var count = 0

    private fun show(activity: Activity, name: String) {
        // A fixed three seconds with the looper running, so late answers and layout can settle
        // before the text is read and the picture drawn.
        AppRun.waitFor(3000) { false }
        val file = File(screens, "%02d-%s.png".format(++count, name))
        println("=== ${activity.javaClass.name} (${file.path})")
        AppRun.visibleText(activity).forEach { println("  $it") }
        AppRun.screenshot(activity, file)
    }

    @Test
    fun tour() {
        AppRun.server
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        show(launch, "launch")
        (ShadowDialog.getLatestDialog() as? KDialog)?.let {
            // The dialog exists only on a run where privacy has not yet been agreed, so the cast
            // above may give null and the block is skipped.
            println("=== privacy dialog")
            AppRun.visibleText(it.window!!.decorView).forEach { line -> println("  $line") }
            it.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        }
        AppRun.waitFor(5000) { shadowOf(launch).peekNextStartedActivity() != null }
        // peekNextStartedActivity reads the class name without taking the intent;
        // nextStartedActivity then takes that same intent to build Home.
        val home = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(shadowOf(launch).peekNextStartedActivity().component!!.className)
            .asSubclass(Activity::class.java), shadowOf(launch).nextStartedActivity).setup().get()
        // More than eight visible texts is taken as the sign that Home's tabs and content have
        // loaded.
        AppRun.waitFor { AppRun.visibleText(home).size > 8 }
        show(home, "home")

        val route = System.getProperty("guilin.route")?.takeIf { it.isNotBlank() } ?: return
        val extras = Bundle()
        // Extras come as comma-joined key=value pairs, and pieces without '=' are dropped. For
        // example "id=5,flag" gives only id with value "5". A value containing '=' keeps
        // everything after the first '='.
        System.getProperty("guilin.extras", "").split(',').filter { '=' in it }.forEach {
            extras.putString(it.substringBefore('='), it.substringAfter('='))
        }
        val result = KRouter.create(route).withAll(extras).request(home)
        // A fragment route is mounted in a plain FragmentActivity. An activity route is built from
        // the intent Home started, and a route that starts nothing stops the run with an error.
        val screen = if (result is Fragment) {
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
                it.supportFragmentManager.beginTransaction().add(android.R.id.content, result).commitNow()
            }
        } else {
            val intent = shadowOf(home).nextStartedActivity ?: error("no screen for route $route")
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        }
        AppRun.waitFor(4000) { false }
        show(screen, route)
    }
}
