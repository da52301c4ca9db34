/*
 * Covers both password paths: changing it on the profile screen with the old password, and
 * resetting a forgotten one from the login dialog with an SMS code. Each test walks the real
 * screens from the Me tab and fills their fields. It then checks the result by posting credentials
 * straight to the server's login endpoint through signsIn, so the stored password is tested and
 * not just a toast.
 */
package com.talralio.mediapro.module.personal.information

import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.LoginView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Changing the password (profile, by the old one) and resetting a forgotten one (login, by SMS code). */
@RunWith(RobolectricTestRunner::class)
class ModPwdTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Posts the account and password as a form and looks for "flag":true in the raw body text
     * without parsing it; any other reply counts as a failed sign-in.
     */
    private fun signsIn(account: String, password: String) = OkHttpClient().newCall(Request.Builder()
        .url(AppRun.server.host() + "/MediaPro/aosa/app/user/login")
        .post(FormBody.Builder().add("userAccount", account).add("password", password).build()).build()).execute().body!!.string()
        .contains("\"flag\":true")

    /**
     * The id names a container, and the first EditText inside it is the field that gets filled.
     */
    private fun input(view: View, id: Int): EditText = AppRun.all<EditText>(view.findViewById(id)).first()

    @Test
    fun passwordIsChangedWithTheOldOne() {
        AppRun.signIn("aming")
        val home = UserRun.meTab()
        home.findViewById<View>(R.id.personal_info_layout).performClick()
        val info = AppRun.next(home)
        info.findViewById<View>(R.id.mod_password_btn).performClick()
        val screen = AppRun.next(info) as androidx.fragment.app.FragmentActivity
        val form = AppRun.fragments(screen.supportFragmentManager).first { it is ModPwdByPwdFragment }.requireView()
        // A wrong old password is tried first.
        input(form, R.id.old_pwd_input).setText("000000")
        input(form, R.id.new_pwd_input).setText("aming2026")
        input(form, R.id.new_pwd_input_i).setText("aming2026")
        form.findViewById<View>(R.id.submit_btn).performClick()
        // After the pause the screen is still open and the old password still signs in, so the
        // wrong attempt changed nothing.
        AppRun.waitFor(1500) { false }
        assertFalse(screen.isFinishing)
        assertTrue(signsIn("aming", "123456"))

        // Only the old-password field is corrected; both new-password fields still hold aming2026
        // from the first attempt.
        input(form, R.id.old_pwd_input).setText("123456")
        form.findViewById<View>(R.id.submit_btn).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(signsIn("aming", "aming2026"))
    }

    @Test
    fun forgottenPasswordIsResetBySmsCodeAndSignsIn() {
        val home = UserRun.meTab()
        home.findViewById<View>(R.id.personal_info_layout).performClick()
        // While logged out, tapping the header opens the login dialog instead of the profile, so
        // the test waits up to 1000 ms for it to show.
        AppRun.waitFor(1000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val login = AppRun.all<LoginView>(ShadowDialog.getLatestDialog().window!!.decorView).first()
        UserRun.text(login, "忘记密码？").performClick()
        val screen = AppRun.next(home) as androidx.fragment.app.FragmentActivity
        val tabs = AppRun.all<TabLayout>(screen.window.decorView).first()
        // The reset screen has exactly two tabs; index 1 is the one that hosts
        // ModPwdByPhoneFragment.
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        // A fixed pause, because the condition is never true, so the selected tab's fragment
        // exists before it is searched for.
        AppRun.waitFor(500) { false }
        val form = AppRun.fragments(screen.supportFragmentManager).first { it is ModPwdByPhoneFragment }.requireView()
        input(form, R.id.phone_input).setText("13800000005")
        // UserRun.codeSentTo wraps the click that requests the code for that number, and its
        // result is typed into the code field.
        input(form, R.id.phone_code_input).setText(UserRun.codeSentTo("13800000005") { UserRun.text(form, "获取验证码").performClick() })
        input(form, R.id.password_input).setText("zhou2026")
        input(form, R.id.password_again_input).setText("zhou2026")
        form.findViewById<View>(R.id.submit_btn).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        // The reset phone number belongs to the xiaozhou account, which now signs in with the new
        // password.
        assertTrue(signsIn("xiaozhou", "zhou2026"))
        // The app also keeps a signed-in local user afterwards, with id 5.
        assertEquals(5L, UserVO.getLocalVO()?.id)
    }
}
