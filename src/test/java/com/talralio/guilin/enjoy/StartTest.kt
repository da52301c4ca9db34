/*
 * Follows the launch path under Robolectric. LaunchActivity shows the privacy dialog; agreeing
 * lets it start HomeActivity and finish itself, and Home's News tab then shows the served channel
 * names and a news title. The second test expects that, after agreement, a new launcher shows no
 * dialog and still moves on.
 */
package com.talralio.guilin.enjoy

import android.content.DialogInterface
import com.alribex.library.app.dialog.KDialog
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.guilin.enjoy.module.launch.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start path: launcher, privacy dialog, countdown, Home with the News tab fed by the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun launchAndAgree(): LaunchActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        // Runs the looper for 100 ms so the click's work is done before the caller checks what was
        // started.
        AppRun.waitFor(100) { false }
        return launch
    }

    @Test
    fun launcherOpensHomeWhoseNewsTabShowsTheServedChannelsAndNews() {
        val launch = launchAndAgree()
        assertTrue(AppRun.waitFor(5000) { shadowOf(launch).peekNextStartedActivity() != null })
        val intent = shadowOf(launch).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        assertTrue(launch.isFinishing)

        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Channel and news texts appear only after the server answers, hence the default 8-second
        // wait.
        assertTrue(AppRun.waitFor { AppRun.visibleText(home).containsAll(listOf("推荐", "桂林", "文旅", "漓江春汛期游船调度公告")) })
    }

    @Test
    fun privacyDialogShowsOnceAndNotAfterAgreement() {
        launchAndAgree()
        // Clears the recorded dialogs so getLatestDialog sees only what the second launcher shows;
        // the agreement from launchAndAgree has to outlast that launcher.
        ShadowDialog.reset()
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(AppRun.waitFor(5000) { shadowOf(again).peekNextStartedActivity() != null })
    }
}
