/*
 * Presets InputLayout as a password field whose button reads "forget password". A click on the
 * button posts a LoginForgetPwdClick event on the default EventBus instead of calling a callback,
 * so any subscriber registered there handles it. The second setOnRequestListener overload wraps a
 * plain lambda in the OnRequestListener interface.
 */
package com.talralio.mediapro.module.login.widget.input

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.event.LoginForgetPwdClick
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

/**
 * 输入框封装
 */
class PasswordInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputLayout(context, attrs, defStyleAttr) {

    /// 监听
    private var mListener: OnRequestListener? = null

    init {
        // This runs after InputLayout's init, so these presets replace any icon, hint, input type
        // or button text given in XML.
        isUseBtn = true
        setIcon(R.drawable.login_ic_password)
        setHint(R.string.login_input_password)
        // The password variation masks the typed characters. Combining it with TYPE_CLASS_TEXT is
        // needed because a variation on its own has no class.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        setButtonText(R.string.login_password_action_hint_forget_password)
        setTipClickCallback(::onForgetPwdClick)
        if (!isInEditMode) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(45))
        }
    }

    /**
     * 忘记密码点击
     */
    private fun onForgetPwdClick() {
        // A new event object is posted on each click and delivered to all subscribers registered
        // for that type.
        EventBus.getDefault().post(LoginForgetPwdClick())
    }

    /// 设置监听
    fun setOnRequestListener(listener: PasswordInputLayout.OnRequestListener?) {
        mListener = listener
    }

    /// 设置监听
    fun setOnRequestListener(callback: (() -> String)?) {
        // The cast selects the interface overload, which a bare null could not resolve between the
        // two overloads.
        if (callback == null) setOnRequestListener(null as PasswordInputLayout.OnRequestListener?)
        else setOnRequestListener(object : PasswordInputLayout.OnRequestListener {
            override fun iMailCodeInputLayoutGetPhone(): String {
                return callback()
            }
        })
    }

    /// 请求代理
    interface OnRequestListener {
        fun iMailCodeInputLayoutGetPhone(): String
    }
}
