/*
 * Turns an input row into a verification-code field. Its side button asks the network for a code
 * for the phone number that a listener supplies, then shows a per-second countdown while the
 * button stays disabled. toUpdateTime reads the countdown length from PhoneCodeLocalVO.localVO at
 * construction, on window attach and after each successful request. mCountDownTimer holds one
 * timer, and every start, restart or detach cancels it first, so two timers never update the
 * button at once.
 */
package com.talralio.mediapro.module.login.widget.input

import android.content.Context
import android.os.CountDownTimer
import android.text.InputType
import android.util.AttributeSet
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.PhoneCodeLocalVO
import com.alribex.library.anko.isMobileNO
import com.alribex.library.anko.string
import com.alribex.library.anko.toast

class PhoneCodeInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InputLayout(context, attrs, defStyleAttr) {

    /**
     * 验证码倒计时
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Supplies the phone number when a request is made; while it is null, toRequestPhoneCode sees
     * an empty string and only shows the enter-phone toast.
     */
    private var mListener: OnRequestListener? = null

    interface OnRequestListener {
        fun iPhoneCodeInputLayoutGetPhone(): String
    }

    init {
        isUseBtn = true
        setIcon(R.drawable.login_ic_code)
        setHint(R.string.login_input_code)
        inputType = InputType.TYPE_CLASS_NUMBER
        setButtonText(R.string.login_password_action_hint_obtain_code)
        setTipClickCallback(::toRequestPhoneCode)
        if (!isInEditMode)
            toUpdateTime()
    }

    /** 更新时间 */
    internal fun toUpdateTime() {

        // The old timer is cancelled before any early return, so a previous countdown cannot keep
        // ticking beside a new one.
        mCountDownTimer?.cancel()

        if (isInEditMode) return

        // With no stored value, the button keeps whatever enabled state and label it already has.
        val vo = PhoneCodeLocalVO.localVO ?: return

        val time = vo.time

        // A remaining time of zero or less restores the idle label at once. Otherwise a tick fires
        // every 1000 ms and the label shows whole seconds by integer division, so 5500 ms left
        // shows 5.
        if (time <= 0) {
            buttonEnabled = true
            setButtonText(R.string.login_password_action_hint_obtain_code)
        } else {
            mCountDownTimer = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    buttonEnabled = false
                    setButtonText(
                        string(
                            R.string.login_password_action_hint_obtain_code_i,
                            millisUntilFinished / 1000
                        )
                    )
                }

                override fun onFinish() {
                    buttonEnabled = true
                    setButtonText(R.string.login_password_action_hint_obtain_code)
                }
            }.start()
        }
    }

    /** 获取验证码 */
    internal fun toRequestPhoneCode() {

        val phone = mListener?.iPhoneCodeInputLayoutGetPhone() ?: ""

        //判断手机号
        when {
            phone.isEmpty() -> toast(R.string.login_username_hint_phone)
            !phone.isMobileNO() -> toast(R.string.login_username_phone_isLegal)
            else -> {
                loader(context, "LOGIN.CODE") { helper ->
                    helper.params {
                        string(phone)
                    }.completion {
                        toast(R.string.toast_request_phone_code_success)
                        // Re-reads the stored time so the countdown starts right after the success
                        // toast.
                        toUpdateTime()
                    }
                    helper.request()
                }

            }
        }
    }

    /** 清除 */
    fun clear() {
        mCountDownTimer?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountDownTimer?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toUpdateTime()
    }

    fun setOnRequestListener(listener: OnRequestListener?) {
        mListener = listener
    }

    fun setOnRequestListener(callback: (() -> String)?) {
        when (callback) {
            null -> {
                // The cast selects the listener overload; a bare null would be ambiguous between
                // the two setOnRequestListener signatures.
                setOnRequestListener(null as OnRequestListener?)
            }
            else -> {
                setOnRequestListener(object : OnRequestListener {
                    override fun iPhoneCodeInputLayoutGetPhone(): String = callback.invoke()
                })
            }
        }
    }

}
