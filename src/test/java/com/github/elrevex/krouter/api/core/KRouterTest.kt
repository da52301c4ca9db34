/*
 * Drives KRouter.create(...).request from a plain Activity host under Robolectric. An activity
 * route starts its screen and returns null, carrying the builder's extras, request code and
 * transition. A fragment route returns the fragment with its arguments and starts nothing. An
 * unknown route returns null and starts nothing. Started screens are read from the host's shadow
 * and are not launched.
 */
package com.github.elrevex.krouter.api.core

import android.app.Activity
import android.os.Bundle
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.R
import com.talralio.mediapro.core.html.HtmlEditActivity
import com.talralio.mediapro.module.talking.TalkingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening screens by route name, as every screen of the program is opened. */
@RunWith(RobolectricTestRunner::class)
class KRouterTest {
    private lateinit var host: Activity

    @Before
    fun host() {
        // Starts the shared server once for the run, since the property is lazy.
        AppRun.server
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun anActivityRouteOpensItsScreenWithItsExtras() {
        val result = KRouter.create("APP.ROUTE.HTML.EDIT.ACTIVITY").withAll(Bundle().apply { putString("k", "v") })
            .withInt("n", 7).request(host)
        // An activity route gives back null; only fragment routes return an object.
        assertNull(result)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(HtmlEditActivity::class.java.name, intent.component?.className)
        assertEquals("v", intent.getStringExtra("k"))
        assertEquals(7, intent.getIntExtra("n", 0))
    }

    @Test
    fun aRequestCodeAndATransitionAreApplied() {
        // withRequestCode takes the host here, so request() is called without one and the screen
        // is started for a result with code 42.
        KRouter.create("APP.ROUTE.HTML.EDIT.ACTIVITY").withRequestCode(host, 42)
            .withTransition(host, R.anim.k_slide_right_in, R.anim.k_slide_left_out).request()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(42, started.requestCode)
        assertEquals(HtmlEditActivity::class.java.name, started.intent.component?.className)
        assertEquals(R.anim.k_slide_right_in, shadowOf(host).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun aFragmentRouteReturnsTheFragmentWithItsArguments() {
        val fragment = KRouter.create("APP.ROUTE.TALKING.FRAGMENT").withInt("n", 3).request(host)
        assertTrue(fragment is TalkingFragment)
        assertEquals(3, (fragment as TalkingFragment).requireArguments().getInt("n"))
        // A fragment route only builds the fragment; no activity is started.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun anUnknownRouteOpensNothing() {
        assertNull(KRouter.create("APP.ROUTE.NO.SUCH.SCREEN").request(host))
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
