/*
 * Implements a phone-binding screen: the user types a phone number and a verification code, and
 * each tap posts a named event carrying those values. The code button also starts a three-minute
 * countdown that disables the button and shows the remaining seconds. The binding text
 * additionally forwards the wxInformationBean taken from the fragment params. When a result for
 * request 101 arrives, the stored user's uiCode is added to the returned intent and the host
 * activity finishes with RESULT_OK.
 */
package com.talralio.guilin.enjoy.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.alribex.library.anko.string
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.jetbrains.anko.onClick

class BindingRegisteredFragment : CFragment() {
    private lateinit var mPhone: EditText
    private lateinit var mCode: EditText
    private lateinit var mButton: Button
    private lateinit var mText: TextView
    private var mTimer: CountDownTimer? = null
    override fun getContentViewResId(): Int {
        return R.layout.bind_registered_phone_number
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // These lookups require the fragment's root view to exist; a null view makes each cast
        // fail.
        mPhone = view?.findViewById<View>(R.id.tel_phone) as EditText
        mCode = view?.findViewById<View>(R.id.code) as EditText
        mButton = view?.findViewById<View>(R.id.get_code) as Button
        mText = view?.findViewById<View>(R.id.to_binding) as TextView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The bean is read once when setup finishes, so every later binding tap sends that same
        // value.
        val wxBean = params.wxInformationBean()
        mButton.onClick {
            postEvent("to_get_registered_code") {
                phone(mPhone.text.toString())
            }
            // Cancelling first keeps repeated taps from leaving two timers updating the button at
            // once.
            mTimer?.cancel()
            mTimer = InnerCountDownTimer().start()
        }

        mText.onClick {
            postEvent("to_binging_registered") {
                phone(mPhone.text.toString())
                phoneCode(mCode.text.toString())
                wxInformationBean(wxBean)
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return BindRegisteredFragmentMgr()
    }

    override fun onDestroyView() {
        // Cancelling here stops ticks from touching the button after its view is gone.
        mTimer?.cancel()
        mTimer = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            // The user is null when there is no context, no stored "user" JSON, or
            // KJsonUtils.canUse rejects it.
            val user: User? = context?.let { ctx ->
                val json = PreferenceManager.getDefaultSharedPreferences(ctx).getString("user", null)
                if (json != null && KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java) else null
            }
            val uiCode = user?.uiCode
            // Trace log of the stored user's uiCode, arguments joined with "|||| "
            val args = arrayOf<Any?>("*****************-----uiCode=${uiCode}---------***********")
            var message: String? = null
            for (arg in args) {
                message = if (message == null) arg?.toString() ?: "null" else message + "|||| $arg"
            }
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${message ?: "null"})))   -->>  trace end  <<--")
            // If data is null, no uiCode is attached and setResult receives null.
            data?.putExtra("uiCode", uiCode)
            kActivity?.setResult(Activity.RESULT_OK, data)
            kActivity?.finish()
        }
    }

    /**
     * Runs for 180000 ms with a 1000 ms interval; a tick with 179000 ms remaining shows "179".
     */
    inner class InnerCountDownTimer : CountDownTimer(3 * 60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            mButton.isEnabled = false
            mButton.text = mButton.string(R.string.timer, "${millisUntilFinished / 1000L}")
        }

        /**
         * Re-enables the button so another code can be requested.
         */
        override fun onFinish() {
            mButton.isEnabled = true
            mButton.text = mButton.string(R.string.login_password_action_hint_obtain_code_again)
        }
    }
}
