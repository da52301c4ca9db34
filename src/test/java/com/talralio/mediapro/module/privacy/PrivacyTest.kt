package com.talralio.mediapro.module.privacy

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.alribex.library.anko.serializable
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        val screen = AppRun.open(from, "APP.ROUTE.PRIVACY.ACTIVITY", Bundle().apply { serializable(PrivacyTypeENUM.MapSdk) })
        assertEquals(PrivacyTypeENUM.MapSdk.url, shadowOf(screen.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.download_btn).visibility)
    }
}
