/*
 * Builds an SMS login form on the shared form base: a phone-number input and a verification-code
 * input go to toAddInputLayout, followed by the login button. When a code is requested, the code
 * input reads the current phone field through its request listener. onSubmitClick checks that both
 * fields are filled, then passes them to the network loader, whose completion invokes the caller's
 * callback.
 */
package com.talralio.mediapro.module.login.widget.form

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.PhoneCodeInputLayout
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast

class LoginSmsFormLayout : LoginFormLayout {

    private val mPhoneNumInputLayout: InputLayout by lazy { InputLayout(context) }
    private val mPhoneCodeInputLayout: PhoneCodeInputLayout by lazy { PhoneCodeInputLayout(context) }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        toAddInputLayout(mPhoneNumInputLayout, R.drawable.login_ic_phone, R.string.login_username_hint_phone,
            InputType.TYPE_CLASS_PHONE)
        // The lambda's last expression, the trimmed phone text, is its result, so the number is
        // read each time a code is requested rather than captured once here.
        mPhoneCodeInputLayout.setOnRequestListener {
            // 获取验证码
            mPhoneNumInputLayout.text.toString().trim()
        }
        toAddInputLayout(mPhoneCodeInputLayout)
        toAddSubmitBtn(R.string.login_action_to_login)
    }

    override fun onSubmitClick(callback: () -> Unit) {
        val phoneNum = mPhoneNumInputLayout.text.toString().trim()
        val code = mPhoneCodeInputLayout.text.toString().trim()
        // Checks run top to bottom and stop at the first match: with both fields blank, only the
        // phone hint is toasted and no request is sent.
        when {
            phoneNum.isEmpty() -> toast(R.string.login_username_hint_phone)
            code.isEmpty() -> toast(R.string.login_username_phone_code)
            else -> {
                context.loader(R.string.logining, "LOGIN.PHONE") { getter ->
                    getter.params {
                        string(phoneNum)
                        stringI(code)
                    }.completion { callback() }.request()
                }
            }
        }
    }
}
