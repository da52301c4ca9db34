/*
 * Signs in through WeChat from the Me tab's login dialog, and binds a phone for a WeChat openId
 * that has no account. The refused sign-in must show 微信授权失败 and store no local user. binding()
 * opens the binding route with the openId as its string extra, then returns that screen with its
 * shown EditTexts: phone at index 0, SMS code at index 1. A good phone and code sign the user in,
 * and a direct server call for the openId then answers with that phone. A missing code or an
 * unchecked agreement is refused by toasts.
 */
package com.talralio.mediapro.module.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.LoginView
import com.talralio.mediapro.module.privacy.data.PrivacyVO
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** WeChat sign-in (the ShareSDK stand-in refuses authorisation) and binding a phone to a new WeChat user. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    @Before
    fun server() {
        // Reads AppRun.server before each test and discards the value, so only the side effect of
        // reading it counts.
        AppRun.server
    }

    @Test
    fun weChatSignInShowsTheRefusedAuthorisation() {
        // Writes both privacy values as true before the Me tab is built.
        PrivacyVO.read().write(true, true)
        val home = UserRun.meTab()
        home.findViewById<View>(R.id.personal_info_layout).performClick()
        // The wait's result is not asserted; the next line reads the latest dialog and fails there
        // if none was shown.
        AppRun.waitFor(1000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val login = AppRun.all<LoginView>(ShadowDialog.getLatestDialog().window!!.decorView).first()
        UserRun.text(login, "微信登录").performClick()
        assertTrue(AppRun.waitFor { AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains("微信授权失败") })
        // The refused authorisation must leave no local user.
        assertNull(UserVO.getLocalVO())
    }

    /** Opened as LoginView opens it for an openId with no account; the phone's new account gets the WeChat bound. */
    private fun binding(openId: String): Pair<android.app.Activity, List<EditText>> {
        val home = UserRun.meTab()
        home.toOpenActivity("APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY", { string(openId) }, home)
        val bind = AppRun.next(home)
        // Only shown fields are kept, so index 0 and index 1 are the first two visible EditTexts
        // in view order.
        return bind to AppRun.all<EditText>(bind.window.decorView).filter { it.isShown }
    }

    @Test
    fun bindingAPhoneSignsTheNewWeChatUserIn() {
        // A nanoTime suffix gives each run an openId the server has no account for.
        val openId = "wx-openid-" + System.nanoTime()
        val (bind, edits) = binding(openId)
        // nanoTime % 89999999 lies in 0..89999998, so adding 10000000 always gives 8 digits and an
        // 11-digit phone. For example, a remainder of 5 gives 13710000005.
        val phone = "137" + (10000000 + System.nanoTime() % 89999999)
        edits[0].setText(phone)
        // codeSentTo runs the lambda, which taps 获取验证码, and returns the code sent to that phone.
        edits[1].setText(UserRun.codeSentTo(phone) { UserRun.text(bind.window.decorView, "获取验证码").performClick() })
        bind.findViewById<CheckBox>(R.id.clause_checkbox).isChecked = true
        bind.findViewById<View>(R.id.binding_un_register).performClick()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO()?.phone == phone })
        // The binding screen must also close within 2000 ms after the sign-in.
        assertTrue(AppRun.waitFor(2000) { bind.isFinishing })

        // Posts the openId straight to the server's openId login endpoint, with no app code
        // involved, to show the binding was stored on the server.
        val reply = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/user/weChat/login/openId")
            .post(FormBody.Builder().add("openId", openId).build()).build()).execute().body!!.string()
        assertTrue(reply, reply.contains("\"phone\":\"$phone\""))
    }

    @Test
    fun bindingRefusesAMissingCodeOrAgreement() {
        // A fixed openId is enough here, because this test never completes a binding.
        val (bind, edits) = binding("wx-openid-refused")
        edits[0].setText("13700000001")
        bind.findViewById<View>(R.id.binding_un_register).performClick()
        // The phone is filled but the code is not, so the code toast comes first.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast())
        edits[1].setText("123456")
        bind.findViewById<View>(R.id.binding_un_register).performClick()
        // With a code but the clause checkbox unchecked, the agreement string is toasted.
        assertEquals(bind.getString(R.string.register_read_the_agreement), ShadowToast.getTextOfLatestToast())
        // Lets 500 ms pass so that a late sign-in would show up before the null check.
        AppRun.waitFor(500) { false }
        assertNull(UserVO.getLocalVO())
    }
}
