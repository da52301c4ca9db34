/*
 * Opens an advertisement from its news channel and checks the content handed to the WebView. A
 * second test opens the detail route with an id the server lacks and waits for the failure string.
 * The h1600dp qualifier applies to the whole class.
 */
package com.talralio.mediapro.module.advertise

import android.os.Bundle
import android.webkit.WebView
import com.alribex.library.anko.long_
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.NewsScreens
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** An advertisement from its channel shows its HTML content; one the server doesn't have says it failed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AdvertiseTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun advertisementShowsItsContent() {
        val ad = NewsScreens.open(NewsScreens.channel("文旅", "桂林山水 冬游季"), "桂林山水 冬游季")
        assertTrue(ad is AdvertiseActivity)
        val web = ad.findViewById<WebView>(R.id.web_view)
        // The content is loaded with loadDataWithBaseURL rather than a URL load, so the data of
        // the shadow's last such call is searched for the text.
        assertTrue(AppRun.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("冬游季期间，市内主要景区门票半价。") == true })
    }

    @Test
    fun missingAdvertisementSaysItFailed() {
        val from = AppRun.host()
        // long_(99L) puts the id into the Bundle the route reads; the server has no advertisement
        // with that id.
        val ad = AppRun.open(from, "APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY", Bundle().apply { long_(99L) })
        assertTrue(AppRun.waitFor { AppRun.visibleText(ad).contains(ad.getString(R.string.advertise_detail_load_failed)) })
    }
}
