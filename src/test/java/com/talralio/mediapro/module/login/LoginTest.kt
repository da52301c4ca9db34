/*
 * Tests login through the LoginView that the Me tab's header opens while the user is logged out:
 * password login, the SMS-code button, and registration. The loginView helper returns the Home
 * activity together with the LoginView found inside the latest dialog. Fields are reached by their
 * order among the shown EditTexts, so only the visible form's inputs count. The results are
 * checked through UserVO's local record, the toasts, shared preferences, and a direct call to the
 * server's login endpoint.
 */
package com.talralio.mediapro.module.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.LoginView
import com.talralio.mediapro.module.login.widget.form.LoginSmsFormLayout
import com.talralio.mediapro.module.login.widget.form.RegisterFormLayout
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login (password, SMS code, register) through the LoginView that the Me tab's header opens. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun server() {
        AppRun.server
    }

    /** The Me tab, its header tapped while logged out: the full-screen LoginView. */
    private fun loginView(): Pair<com.talralio.guilin.enjoy.module.home.HomeActivity, LoginView> {
        val home = UserRun.meTab()
        // A header tap while logged out opens the LoginView in a dialog.
        home.findViewById<View>(R.id.personal_info_layout).performClick()
        // The result of the wait is not checked; the next line fails if no dialog is there.
        AppRun.waitFor(1000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return home to AppRun.all<LoginView>(ShadowDialog.getLatestDialog().window!!.decorView).first()
    }

    /**
     * Forms that are not shown keep their fields hidden, so filtering on isShown leaves only the
     * active form's inputs, in layout order.
     */
    private fun edits(view: View) = AppRun.all<EditText>(view).filter { it.isShown }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneShowsTheNicknameOnTheMeTab() {
        val (home, login) = loginView()
        val (account, password) = edits(login)
        account.setText("guilin")
        password.setText("654321")
        UserRun.text(login, "登录").performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" })
        // A refused login must leave no user stored locally.
        assertNull(UserVO.getLocalVO())

        password.setText("123456")
        UserRun.text(login, "登录").performClick()
        // After the right password, the Me tab shows the nickname of the account.
        assertTrue(AppRun.waitFor { AppRun.visibleText(home).contains("桂林台直播间") })
        assertEquals(2L, UserVO.getLocalVO()!!.id)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The remembered account keeps no password on the device.
        val stored = home.getSharedPreferences(home.packageName + "_preferences", 0).all.values.joinToString()
        // The stored values are passed as the assertion message, so a failure shows what was kept
        // on the device.
        assertFalse(stored, stored.contains("123456"))
        // The signed-in user, with its role and grade, can go into an intent or bundle as a Serializable.
        java.io.ObjectOutputStream(java.io.ByteArrayOutputStream()).writeObject(UserVO.getLocalVO())
    }

    @Test
    fun emptyFieldsAreRefusedWithoutARequest() {
        val (_, login) = loginView()
        UserRun.text(login, "登录").performClick()
        // The toast is read at once, without waiting, so it must come from the local check on
        // empty fields rather than from a reply.
        assertEquals("出错了", ShadowToast.getTextOfLatestToast())

        UserRun.text(login, "注册").performClick()
        val register = AppRun.all<RegisterFormLayout>(login).first()
        // The last clickable TextView with this text is the form's submit button, not the tab
        // label with the same text.
        AppRun.all<View>(register).last { it.isClickable && it is android.widget.TextView && it.text == "注册" }.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // This pauses in case a request went out anyway, then confirms that no one was signed in.
        AppRun.waitFor(500) { false }
        assertNull(UserVO.getLocalVO())
    }

    @Test
    fun smsCodeButtonCountsDownAfterTheCodeIsSent() {
        val (_, login) = loginView()
        UserRun.text(login, "短信登录").performClick()
        val sms = AppRun.all<LoginSmsFormLayout>(login).first()
        edits(sms)[0].setText("13800000004")
        val button = UserRun.text(sms, "获取验证码")
        button.performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        // The pause lets the countdown start ticking; the pattern accepts any two-digit count in
        // the fifties.
        AppRun.waitFor(1500) { false }
        assertFalse(button.isEnabled)
        assertTrue(button.text.toString(), Regex("5\\d秒后重试").matches(button.text))
    }

    @Test
    fun registerSendsThePasswordTheServerThenSignsInWith() {
        val (_, login) = loginView()
        UserRun.text(login, "注册").performClick()
        val register = AppRun.all<RegisterFormLayout>(login).first()
        val (phone, password, again, code) = edits(register)
        // The remainder lies between 0 and 89999998, so the number is 139 followed by eight
        // digits; for example, a remainder of 12345 gives 13910012345.
        val newPhone = "139" + (10000000 + System.nanoTime() % 89999999)
        phone.setText(newPhone)
        password.setText("guilin2026")
        again.setText("guilin2026")

        // The code is read from what the server prints while the get-code button is clicked.
        code.setText(UserRun.codeSentTo(newPhone) { UserRun.text(register, "获取验证码").performClick() })
        AppRun.all<CheckBox>(register).first().isChecked = true
        // As on the empty-form test, the last TextView with this text is the form's submit button.
        AppRun.all<View>(register).last { it is android.widget.TextView && it.text == "注册" }.performClick()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO()?.phone == newPhone })

        // Logging in directly over HTTP with the new credentials shows the server stored the
        // password that was typed at registration.
        val reply = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/user/login")
            .post(FormBody.Builder().add("userAccount", newPhone).add("password", "guilin2026").build()).build()).execute().body!!.string()
        assertTrue(reply, reply.contains("\"flag\":true"))
    }
}
