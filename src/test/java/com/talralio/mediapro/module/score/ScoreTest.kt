/*
 * Opens the Me tab and follows two of its entries: the score history, for which the user is signed
 * in first, and the About screen, whose text the server provides.
 */
package com.talralio.mediapro.module.score

import android.view.View
import android.webkit.WebView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab's score history and About screen. */
@RunWith(RobolectricTestRunner::class)
class ScoreTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun scoreHistoryShowsEachRecordsKindAndObject() {
        AppRun.signIn()
        val home = UserRun.meTab()
        home.findViewById<View>(R.id.score_layout).performClick()
        val score = AppRun.next(home)
        // Each history row shows its kind together with its object. The check after it fails if a
        // kind is followed by the wrong object word.
        assertTrue(AppRun.waitFor { AppRun.visibleText(score).containsAll(listOf("兑换商品商城", "兑换商品 桂林米粉礼盒")) })
        assertFalse(AppRun.visibleText(score).contains("兑换商品商品"))
    }

    @Test
    fun aboutShowsTheServersText() {
        val home = UserRun.meTab()
        UserRun.entry(home, "关于").performClick()
        val about = AppRun.next(home)
        val web = AppRun.all<WebView>(about.window.decorView).first()
        // The About text reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is what is searched.
        assertTrue(AppRun.waitFor { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("客服电话") == true })
    }
}
