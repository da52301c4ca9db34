/*
 * Password login form: a phone-type username row, a password row and a login button, built in that
 * order in init. On submit, both inputs are trimmed, the form checks that neither is empty and
 * that the password is 5 to 30 characters long, and shows a toast if a check fails. Otherwise it
 * sends a "LOGIN.PASSWORD" request through loader with the username and password as parameters.
 * Its completion invokes the base-class lambda, which reaches the handler given to setCallback.
 */
package com.talralio.mediapro.module.login.widget.form

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.EditorInfo

import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.PasswordInputLayout
import com.alribex.library.anko.intAny
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast

/**
 * 密码登录
 */
class LoginPwdFormLayout: LoginFormLayout {

    /******---------------------- View ----------------------******/

    /**
     * 用户名
     */
    private val mUsernameInputLayout = InputLayout(context)

    /**
     * 密码
     */
    private val mPasswordInputLayout = PasswordInputLayout(context)

    init {
        // The username row is added first, so it is the child toShowSoftInput focuses; with no
        // button argument its button is off and its IME action is NEXT.
        toAddInputLayout(mUsernameInputLayout, R.drawable.user_gray, R.string.login_username_hint_phone,
            InputType.TYPE_CLASS_PHONE)
        // DONE on the last field, since nothing follows it to move to.
        toAddInputLayout(mPasswordInputLayout, EditorInfo.IME_ACTION_DONE)
        toAddSubmitBtn(R.string.login_action_to_login)
    }

    /******---------------------- Function ----------------------******/

    override fun onSubmitClick(callback: () -> Unit) {
        val username = mUsernameInputLayout.text.toString().trim()
        val password = mPasswordInputLayout.text.toString().trim()
        Log.e("login", "username: $username")
        when {
            // The empty check comes first, so an empty password shows the generic error rather
            // than the length error.
            username.isEmpty() || password.isEmpty() -> {
                toast(R.string.error)
            }
            // 密码 5 - 30
            password.length < 5 || password.length > 30 -> {
                toast(R.string.register_error3)
            }
            else -> {
                loader(context, R.string.logining, "LOGIN.PASSWORD") { helper ->
                    helper.params {
                        string(username)
                        stringI(password)
                    }.failed { _, result ->
                        if (result.intAny() != -402) {
                            toast(R.string.login_failed)
                        }
                    }.completion {
                        // Invoking the base-class lambda is what fires the form's mCallback.
                        callback.invoke()
                    }.request()
                }
            }
        }
    }

    /******---------------------- Constructor ----------------------******/

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {

    }

}
