/*
 * Turns InputLayout into an email verification-code field whose button shows a countdown. A button
 * click asks the registered listener for the address and validates it. If the address is valid, it
 * sends the "Personal.Binding.GetEmailCode" request, and on completion restarts the countdown. The
 * countdown length is read afresh from PhoneCodeLocalVO.localVO.time in toUpdateTime, which runs
 * from init, on attach and after a request completes. A single CountDownTimer is held; it is
 * cancelled before it is replaced and when the view is detached.
 */
package com.talralio.mediapro.module.login.widget.input

import android.content.Context
import android.os.CountDownTimer
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.PhoneCodeLocalVO
import com.alribex.library.anko.isMail
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import org.jetbrains.anko.dip

/**
 * 输入框封装
 */
class MailCodeInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputLayout(context, attrs, defStyleAttr) {

    /// 计时器
    private var mCountDownTimer: CountDownTimer? = null

    /// 监听
    private var mListener: OnRequestListener? = null

    init {
        // This runs after InputLayout's init, so it replaces the attribute-derived icon, hint,
        // input type and button text with the code-field presets.
        isUseBtn = true
        setIcon(R.drawable.login_ic_code)
        setHint(R.string.login_input_code)
        inputType = InputType.TYPE_CLASS_NUMBER
        setButtonText(R.string.login_password_action_hint_obtain_code)
        setTipClickCallback(::toRequestPhoneCode)
        if (!isInEditMode) {
            // Outside the editor preview, the height is fixed at 45dp, and any countdown stored
            // from earlier is resumed.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(45))
            toUpdateTime()
        }
    }

    /**
     * 更新时间
     */
    fun toUpdateTime() {
        // Cancelling first keeps two timers from writing alternately to the button text.
        mCountDownTimer?.cancel()
        val vo = PhoneCodeLocalVO.localVO
        // With no stored value, the method returns early. The old timer is already cancelled and
        // the button keeps its current text and state.
        val defaultLocalLoadTime = vo?.time ?: return
        // Zero or a negative remaining time means no wait, so the button goes back to its ready
        // state.
        if (defaultLocalLoadTime <= 0) {
            buttonEnabled = true
            setButtonText(R.string.login_password_action_hint_obtain_code)
        } else {
            // The time is in milliseconds and ticks come every 1000ms. Integer division floors the
            // label, so for example 59500 remaining shows 59.
            mCountDownTimer = object : CountDownTimer(defaultLocalLoadTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    buttonEnabled = false
                    setButtonText(string(R.string.login_password_action_hint_obtain_code_i, millisUntilFinished / 1000))
                }

                override fun onFinish() {
                    buttonEnabled = true
                    setButtonText(R.string.login_password_action_hint_obtain_code)
                }
            }.start()
        }
    }

    /**
     * 请求邮箱验证码
     */
    private fun toRequestPhoneCode() {
        // With no listener, the empty string takes the first branch and shows the "enter mail"
        // toast.
        val mail = mListener?.iMailCodeInputLayoutGetMail() ?: ""
        if (mail.isEmpty()) {
            toast(R.string.login_username_hint_mail)
        } else if (!mail.isMail()) {
            toast(R.string.login_username_mail_isLegal)
        } else {
            context.loader("Personal.Binding.GetEmailCode") { helper ->
                helper.params { string(mail) }
                    .completion {
                        toast(R.string.email_code_send_success)
                        // Restarts the countdown from whatever PhoneCodeLocalVO holds at
                        // completion.
                        toUpdateTime()
                    }.request()
            }
        }
    }

    /**
     * 解除窗口绑定
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from updating the button while the view is off screen. onAttachedToWindow
        // recreates the timer from the stored time.
        mCountDownTimer?.cancel()
    }

    /**
     * 绑定窗口
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) toUpdateTime()
    }

    /// 设置监听
    fun setOnRequestListener(listener: MailCodeInputLayout.OnRequestListener?) {
        mListener = listener
    }

    /// 设置监听
    fun setOnRequestListener(callback: (() -> String)?) {
        // The cast picks the interface overload, because a bare null would match both
        // setOnRequestListener overloads.
        if (callback == null) setOnRequestListener(null as MailCodeInputLayout.OnRequestListener?)
        else setOnRequestListener(object : MailCodeInputLayout.OnRequestListener {
            override fun iMailCodeInputLayoutGetMail(): String {
                return callback()
            }
        })
    }

    /// 请求代理
    interface OnRequestListener {
        fun iMailCodeInputLayoutGetMail(): String
    }
}
