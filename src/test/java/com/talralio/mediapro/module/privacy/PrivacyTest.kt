/*
 * Opens the privacy route with a PrivacyTypeENUM in the bundle and checks the screen. One test
 * checks that the WebView loads that type's url and that the download button is gone when no
 * boolean flag is passed. The other passes the flag, starts a download, confirms it and waits for
 * the failure dialog.
 */
package com.talralio.mediapro.module.privacy

import android.Manifest
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.alribex.library.anko.boolean
import com.alribex.library.anko.serializable
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A privacy policy opens the page of the policy asked for, without the download button unless asked. */
@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun privacyPolicyLoadsThePageOfItsType() {
        val from = AppRun.host()
        // Only the type is put in the bundle and no boolean, so the download button should stay
        // hidden.
        val screen = AppRun.open(from, "APP.ROUTE.PRIVACY.ACTIVITY", Bundle().apply { serializable(PrivacyTypeENUM.MapSdk) })
        assertEquals(PrivacyTypeENUM.MapSdk.url, shadowOf(screen.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.download_btn).visibility)
    }

    @Test
    fun aDownloadThatCannotReachItsPageSaysItFailed() {
        // Granting storage permission first means the download click reaches the confirmation
        // dialog and no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // boolean(true) is what makes the download button available.
        val screen = AppRun.open(AppRun.host(), "APP.ROUTE.PRIVACY.ACTIVITY", Bundle().apply { serializable(PrivacyTypeENUM.Self); boolean(true) })
        screen.findViewById<View>(R.id.download_btn).performClick()
        assertTrue(AppRun.waitFor(1000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        UserRun.positive(ShadowDialog.getLatestDialog())
        val failed = screen.getString(R.string.privacy_download_failed)
        // The failure can take a while, so the test waits up to 15 s for a showing dialog with the
        // failure text.
        assertTrue(AppRun.waitFor(15000) { ShadowDialog.getLatestDialog()?.let { it.isShowing && AppRun.visibleText(it.window!!.decorView).contains(failed) } == true })
    }
}
