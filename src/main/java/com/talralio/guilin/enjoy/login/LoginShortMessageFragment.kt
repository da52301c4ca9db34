/*
 * SMS-code login screen reusing LoginFragment's views: after the base setup it relabels the
 * account field as a phone input, hides the password, confirmation, clause and second-row
 * controls, and retitles the buttons. The code button posts get_obtain_code with the phone and
 * starts a fresh three-minute countdown, cancelling any earlier one held in mCountDownTimer. The
 * login button checks the phone and then the code, and posts login_by_phone_code with both.
 * onDestroyView cancels the countdown so its ticks stop writing to the button.
 */
package com.talralio.guilin.enjoy.login

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.anko.drawable
import com.alribex.library.anko.hide
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class LoginShortMessageFragment : LoginFragment() {

    private var mCountDownTimer: CountDownTimer? = null

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Gives the shared account field a phone hint and icon, so the same view collects the
        // phone number here.
        mLoginUserName.hint = getString(R.string.login_username_hint_phone)
        mLoginUserName.drawable(R.drawable.user_gray)
        mLoginPasswordAction.text = getString(R.string.login_password_action_hint_obtain_code) //获取验证码
        mLoginConfirmPassword.hide()
        mLoginPhoneCode.hint = getString(R.string.login_input_code) //输入验证码

        mLoginPassword.hide() //密码
        mLoginClause.hide()

        mLoginPhoneCode2.hide()
        mLoginPasswordAction2.hide()

        mLoginAction.text = getString(R.string.login_action_to_login)
        mLoginThePassword.text = getString(R.string.login_by_password)
        mLoginTheRegister.text = getString(R.string.login_to_register)

        mLoginThePassword.onClick {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("app/login/fragment") //密码登录
        }

        // Each link sets the toolbar title for its destination tab before switching.
        mLoginTheRegister.onClick {
            toolbar?.setTitle(R.string.login_to_register, KToolbar.Location.Center)
            parentNav?.toSelectTab("app/login/fragment/register") //注册
        }

        mLoginPasswordAction.onClick { //获取验证码
            val message = "**************-----------**********点击了获取验证码 = ${mLoginUserName.text}"
            Log.i(this@LoginShortMessageFragment.toString(),
                " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
            // Only an exactly empty field is rejected; whitespace-only input is still posted and
            // still starts the countdown.
            if (mLoginUserName.text.toString() == "") toast(R.string.login_username_hint_phone)
            else {
                postEvent("get_obtain_code") { phone(mLoginUserName.text.toString()) }
                // The earlier timer is cancelled before its reference is replaced, so repeated
                // taps do not leave an old countdown updating the button; each tap restarts the
                // count at 180 seconds.
                mCountDownTimer?.cancel()
                mCountDownTimer = InnerCountDownTimer().also { it.start() } //记住开启倒计时
            }
        }

        mLoginAction.onClick {
            val s1 = mLoginUserName.text.toString() //账号
            val s2 = mLoginPhoneCode.text.toString() //手机验证码
            // Checks run in order: an empty phone shows the phone-hint toast, then an empty code
            // shows the code toast; the event is posted only when both are non-empty.
            if (s1 == "") toast(R.string.login_username_hint_phone)
            else if (s2 == "") toast(R.string.login_input_code)
            else postEvent("login_by_phone_code") { phone(s1); phoneCode(s2) }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = LoginShortMessageMgr()

    override fun onDestroyView() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Totals 180000 ms with one tick per 1000 ms; unlike the register screen's timer it does not
     * store itself, so the click handler keeps the reference.
     */
    inner class InnerCountDownTimer : CountDownTimer(60 * 3 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mLoginPasswordAction.isEnabled = false
            // For example, 179999 ms remaining shows "179", because the division truncates.
            mLoginPasswordAction.text = mLoginPasswordAction.string(R.string.timer,
                (millisUntilFinished / 1000).toString())
        }

        override fun onFinish() {
            // Re-enables the button after the full countdown so a new code can be requested.
            mLoginPasswordAction.isEnabled = true
            mLoginPasswordAction.text = mLoginPasswordAction.string(R.string.login_password_action_hint_obtain_code_again) //i.e重新获取
        }
    }
}
