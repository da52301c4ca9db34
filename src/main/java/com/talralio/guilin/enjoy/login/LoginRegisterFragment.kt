/*
 * Registration screen built on LoginFragment's shared views: after the base setup it hides the
 * second code action and second phone-code field, then wires its click handlers. Two links switch
 * the parent navigation to the password-login and SMS-login tabs. The code button posts
 * get_obtain_code with the entered phone, and the submit button posts select_login_register with
 * account, both passwords and the code. The inner countdown stores itself in mTimer when built, so
 * onDestroyView can cancel it.
 */
package com.talralio.guilin.enjoy.login

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.anko.hide
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class LoginRegisterFragment : LoginFragment() {

    private var mTimer: CountDownTimer? = null

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Runs after super.onParseViewComplete, so the base setup comes first and these two views
        // end up hidden whatever state it left them in.
        mLoginPasswordAction2.hide()
        mLoginPhoneCode2.hide()

        mLoginThePassword.onClick {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("app/login/fragment") //密码登录
        }

        mLoginTheRegister.onClick {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            // The title is set to the login string rather than a register one, because this link
            // leads to SMS login.
            parentNav?.toSelectTab("app/login/fragment/short_message") //短信登录
        }

        mLoginPasswordAction.onClick {
            val message = "**************-----------**********点击了获取验证码 = ${mLoginUserName.text}"
            Log.i(this@LoginRegisterFragment.toString(),
                " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
            // Only an exactly empty field is rejected; whitespace-only input is still posted as
            // the phone.
            if (mLoginUserName.text.toString() == "") toast(R.string.login_username_hint_phone)
            else {
                postEvent("get_obtain_code") { phone(mLoginUserName.text.toString()) }
            }
        }

        mLoginAction.onClick {
            val s1 = mLoginUserName.text.toString() //账号
            val s2 = mLoginPassword.text.toString() //密码
            val s3 = mLoginConfirmPassword.text.toString() //确认密码
            val s4 = mLoginPhoneCode.text.toString() //手机验证码
            // Posts only when account, password and confirmation are non-empty and the
            // clause is checked; otherwise the click does nothing, with no toast. The phone code
            // is sent unchecked.
            if (s1.isNotEmpty() && s2.isNotEmpty()
                && s3.isNotEmpty() && mLoginClause.isChecked)
                postEvent("select_login_register") {
                    username(s1); password(s2); passwordI(s3); phoneCode(s4)
                }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = LoginRegisterMgr()

    override fun onDestroyView() {
        // Cancelled before super so that no later tick writes to mLoginPasswordAction once the
        // view is gone; clearing the field drops the reference.
        mTimer?.cancel()
        mTimer = null
        super.onDestroyView()
    }

    /**
     * Runs 60 * 3 * 1000 = 180000 ms in total and ticks every 1000 ms, so the button counts down
     * from about 180 seconds.
     */
    inner class InnerCountDownTimer : CountDownTimer(60 * 3 * 1000, 1000) {
        init {
            // Constructing an instance is enough to make onDestroyView able to cancel it, since
            // the reference is stored here rather than by the caller.
            mTimer = this
        }

        override fun onTick(millisUntilFinished: Long) {
            mLoginPasswordAction.isEnabled = false
            // The remaining seconds come from integer division; for example, 179400 ms left gives
            // "179" in the timer string.
            mLoginPasswordAction.text = mLoginPasswordAction.string(R.string.timer,
                (millisUntilFinished / 1000).toString())
        }

        override fun onFinish() {
            mLoginPasswordAction.isEnabled = true
            mLoginPasswordAction.text = mLoginPasswordAction.string(R.string.login_password_action_hint_obtain_code_again) //i.e重新获取
        }
    }
}
