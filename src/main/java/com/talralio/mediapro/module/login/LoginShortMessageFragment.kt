/*
 * Adapts the shared login screen to phone-number sign-in with a short-message code. After the base
 * view is parsed, it switches to the short-message layout and wires two buttons. The code button
 * only checks the trimmed phone number and shows a toast when it is empty or invalid. Submit needs
 * a number and a code, then sends a LOGIN.PHONE request and, on completion, returns RESULT_OK to
 * the host activity and closes it.
 */
package com.talralio.mediapro.module.login

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toast
import com.alribex.library.anko.isMobileNO

class LoginShortMessageFragment : LoginFragment() {

    // Counts down 60 seconds on the phone-code button, then re-enables it
    inner class InnerCountDownTimer : CountDownTimer(60000, 1000) {

        /**
         * Runs once a second and keeps the button disabled; dividing by 1000 shows whole seconds,
         * so 42500 ms left is shown as 42.
         */
        override fun onTick(millisUntilFinished: Long) {
            mPhoneCodeBtn.isEnabled = false
            mPhoneCodeBtn.text = mPhoneCodeBtn.string(R.string.timer, (millisUntilFinished / 1000).toString())
        }

        override fun onFinish() {
            mPhoneCodeBtn.isEnabled = true
            mPhoneCodeBtn.text = mPhoneCodeBtn.string(R.string.login_password_action_hint_obtain_code_again)
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toSetupType(TYPE_SHORT_MSG)


        mPhoneCodeBtn.setOnClickListener {
            val tel = mUsernameInputT.text?.toString()?.trim()?:""
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((" +
                    "**************-----------**********点击了获取验证码 = ${mUsernameInputT.text}" +
                    ")))   -->>  trace end  <<--")
            if (tel.isEmpty()) {
                toast(R.string.login_username_hint_phone)

                return@setOnClickListener
            }
            if (tel.isMobileNO().not()) {
                toast(R.string.login_username_phone_isLegal)
                return@setOnClickListener
            }
        }


        mSubmitBtn.setOnClickListener {
            val tel = mUsernameInputT.text?.toString()?.trim()?:""
            // Unlike the phone number, the code is not trimmed, so surrounding spaces are sent as
            // typed.
            val code = mPhoneCodeInputT.text?.toString()?:""

            if (tel.isEmpty()) {
                toast(R.string.login_username_hint_phone)
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                toast(R.string.login_username_phone_code)
                return@setOnClickListener
            }

            // The phone number, code and device ID fill the string, stringI and stringII slots in
            // that order; the ID is null when the fragment has no context.
            loader(R.string.logining, "LOGIN.PHONE") { helper ->
                helper.params {
                    string(tel)
                    stringI(code)
                    stringII(context?.getUniqueID())
                }.completion {
                    // The null-safe calls make this step do nothing if the fragment is no longer
                    // attached to an activity.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }.request()
            }
        }

    }
}
