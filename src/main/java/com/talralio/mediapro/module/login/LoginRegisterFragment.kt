/*
 * Turns the shared login form into a registration form with a phone-code button and a stricter
 * submit check. Pressing the code button with a username starts a 60-second countdown that locks
 * the button and shows the seconds left. Submit checks the fields in a fixed order, then sends
 * username, phone code, device value and password through loader. On success it shows a toast and
 * finishes the activity with RESULT_OK. The countdown is kept in mCountDownTimer so onDestroyView
 * can cancel it before the button it writes to goes away.
 */
package com.talralio.mediapro.module.login

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.os.CountDownTimer
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast

class LoginRegisterFragment : LoginFragment() {

    /**
     * Holds the running countdown only so it can be cancelled; it is null before the first
     * accepted press and after onDestroyView.
     */
    private var mCountDownTimer: CountDownTimer? = null
    
    open override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toSetupType(TYPE_REGISTER)
        mPhoneCodeBtn.setOnClickListener {
            val username = mUsernameInputT.text.toString().trim()
            if (username == "") {
                toast(R.string.login_username_hint_phone)
            } else {
                println("=============-------------------发送验证码")
                // The new timer replaces any stored one, and its first tick disables the button.
                mCountDownTimer = InnerCountDownTimer().also { it.start() }
            }
        }
        
        mSubmitBtn.setOnClickListener {
            // 发起注册请求
            val username = mUsernameInputT.text.toString().trim()
            val password = mPasswordInputT.text.toString().trim()
            val password_confirm = mPasswordConfirmInputT.text.toString().trim()
            val phone_code = mPhoneCodeInputT.text.toString().trim()
            // Only the first failing check is toasted. For example, matching passwords with the
            // agreement unchecked and an empty code show register_read_the_agreement, not the code
            // message.
            if (username.isEmpty() || password.isEmpty() || password_confirm.isEmpty()) {
                toast(R.string.error)
            } else if (password_confirm != password) {
                // 两次输入的密码不相同
                toast(R.string.login_username_twice_password)
            } else if (!mClauseCheckBox.isChecked) {
                // 没有阅读用户协议
                toast(R.string.register_read_the_agreement)
            } else if (phone_code.isEmpty()) {
                toast(R.string.login_username_phone_code)
            } else {
                // Parameter order matters here: username, phone code, device value, then password.
                loader("Register.Phone") { helper ->
                    helper.params {
                        string(username)
                        stringI(phone_code)
                        stringII(context?.getUniqueID())
                        stringIII(password)
                    }.completion {
                        // 注册请求成功
                        toast(R.string.login_register_success)
                        activity?.setResult(RESULT_OK)
                        activity?.finish()
                    }.request()
                }
            }
        }
        
    }
    
    override fun onDestroyView() {
        // Cancelling here stops onTick and onFinish from touching mPhoneCodeBtn after its view is
        // destroyed.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Counts down 60000 ms in 1000 ms steps, and each tick shows the whole seconds left through
     * R.string.timer; for example, 45300 ms shows as 45.
     */
    inner class InnerCountDownTimer() : CountDownTimer(60 * 1000, 1000) {
        
        override fun onTick(millisUntilFinished: Long) {
            mPhoneCodeBtn.isEnabled = false
            mPhoneCodeBtn.text =
                string(R.string.timer, (millisUntilFinished / 1000).toString())
        }
        
        /**
         * Runs once the 60 seconds end, re-enabling the button with the retry label.
         */
        override fun onFinish() {
            mPhoneCodeBtn.isEnabled = true
            mPhoneCodeBtn.text =
                string(R.string.login_password_action_hint_obtain_code_again)
        }
        
    }
    
}
