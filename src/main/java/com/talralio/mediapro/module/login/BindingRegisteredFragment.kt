/*
 * Shows a phone and code form for binding an account. The get-code button starts a 180-second
 * countdown that keeps it disabled until it ends, and the text link posts an event. A result for
 * request 101 is passed to the host activity, which then finishes. The timer is cancelled with the
 * view, so its callbacks stop touching the button.
 */
package com.talralio.mediapro.module.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.alribex.library.anko.string
import com.alribex.library.app.KActivity

class BindingRegisteredFragment : CFragment() {

    private lateinit var mPhone: EditText

    private lateinit var mCode: EditText

    private lateinit var mButton: Button

    private lateinit var mText: TextView

    private var mCountDownTimer: CountDownTimer? = null

    override fun getContentViewResId(): Int = R.layout.bind_registered_phone_number

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each lookup throws Error when the fragment has no view yet, so this must run after the
        // layout is inflated.
        mPhone = (view ?: throw Error()).findViewById(R.id.tel_phone)
        mCode = (view ?: throw Error()).findViewById(R.id.code)
        mButton = (view ?: throw Error()).findViewById(R.id.get_code)
        mText = (view ?: throw Error()).findViewById(R.id.to_binding)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mButton.setOnClickListener { mCountDownTimer = InnerCountDownTimer().also { it.start() } }

        mText.setOnClickListener { postEvent("to_binging_registered") { } }
    }

    override fun onDestroyView() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes the returned data on with RESULT_OK and closes the host; other request codes only
        // reach the super call.
        if (requestCode == 101) {
            kActivity?.setResult(Activity.RESULT_OK, data)
            kActivity?.finish()
        }
    }

    inner class InnerCountDownTimer : CountDownTimer(180000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            mButton.apply {
                isEnabled = false
                // Shows whole seconds left by integer division; for example, 179400 ms shows 179.
                text = string(R.string.timer, (millisUntilFinished / 1000).toString())
            }
        }

        override fun onFinish() {
            mButton.apply {
                isEnabled = true
                text = string(R.string.login_password_action_hint_obtain_code_again)
            }
        }
    }
}
