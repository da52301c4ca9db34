/*
 * Collects a phone number, SMS code, password and password confirmation for binding a phone that
 * is not yet registered, and posts them as events together with the WXInformationBean read from
 * the fragment params. onParseView looks up the views and onParseViewComplete attaches the click
 * handlers, so the view fields must be set before the handlers are wired. Requesting a code starts
 * a 180-second countdown on the code button, and onDestroyView cancels it. A result with request
 * code 201 reads the saved user JSON from the default shared preferences, adds its uiCode to the
 * result intent and finishes the activity with RESULT_OK.
 */
package com.talralio.guilin.enjoy.login

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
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
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.anko.string
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.jetbrains.anko.onClick

/***
 *  未注册的手机号 绑定界面
 */
class BindingUnRegisterFragment : CFragment() {
    internal lateinit var mTelPhone: EditText
    internal lateinit var mPhoneCode: EditText
    private lateinit var mButton: Button
    internal lateinit var mPassword: EditText
    internal lateinit var mSurePassword: EditText
    private lateinit var mAction: TextView
    /**
     * Holds the running countdown so onDestroyView can cancel it; it is null before the first code
     * request and after the view is destroyed.
     */
    private var mTimer: CountDownTimer? = null

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // If the fragment has no view, the safe call yields null and the non-null cast throws, so
        // this must run after the layout is inflated.
        mTelPhone = view?.findViewById<View>(R.id.tel_phone) as EditText
        mPhoneCode = view?.findViewById<View>(R.id.binding_phone_code) as EditText
        mButton = view?.findViewById<View>(R.id.get_phone_code) as Button
        mPassword = view?.findViewById<View>(R.id.password) as EditText
        mSurePassword = view?.findViewById<View>(R.id.sure_password) as EditText
        mAction = view?.findViewById<View>(R.id.binding_un_register) as TextView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mButton.onClick {
            postEvent("to_get_un_registered_code") {// 未注册
                phone(mTelPhone.text.toString())
            }
            // CountDownTimer delivers its first onTick as soon as start is called, so the button
            // is disabled right away for the whole 180 seconds.
            mTimer = getCountDownTimer().apply { start() }
        }
        // The bean is read once, when the handlers are wired, so every bind event carries this
        // same instance.
        val bean: WXInformationBean = params.wxInformationBean()
        mAction.onClick {
            postEvent("to_binging_un_registered") {// 绑定信息
                username(mTelPhone.text.toString())
                password(mPassword.text.toString())
                passwordI(mSurePassword.text.toString())
                phoneCode(mPhoneCode.text.toString())
                wxInformationBean(bean)
            }
        }
    }

    /**
     * Counts down 180000 ms in 1000 ms steps; for example, with 42500 ms left, the integer
     * division gives 42, which fills the R.string.timer text.
     */
    inner class getCountDownTimer : CountDownTimer(180000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mButton.isEnabled = false
            val res = millisUntilFinished / 1000
            mButton.text = string(mButton, R.string.timer, res.toString())
        }

        override fun onFinish() {
            mButton.isEnabled = true
            mButton.text = string(mButton, R.string.login_password_action_hint_obtain_code_again)
        }
    }

    /**
     * The timer is cancelled before super so that no later tick touches the button after the view
     * is torn down.
     */
    override fun onDestroyView() {
        mTimer?.cancel()
        mTimer = null
        super.onDestroyView()
    }

    override fun getContentViewResId(): Int = R.layout.bind_unregistered_phone_number

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return BindingUnRegisteredFragmentMgr()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 201 is handled here; any other code just goes to super.
        if (requestCode == 201) {
            val preferences: SharedPreferences? = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
            val userJson = preferences?.getString("user", null)
            // uiCode stays null when nothing is stored under "user" or the stored string fails the
            // canUse check.
            val user: User? = if (userJson != null && KJsonUtils.canUse(userJson)) Gson().fromJson(userJson, User::class.java) else null
            val uiCode = user?.uiCode
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((*****************-----uiCode=$uiCode---------***********)))   -->>  trace end  <<--")
            // If data is null, no uiCode is attached, but the result is still set and the activity
            // still finishes.
            data?.putExtra("uiCode", uiCode)
            kActivity?.setResult(Activity.RESULT_OK, data)
            kActivity?.finish()
        }
    }
}
