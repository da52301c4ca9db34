/*
 * Lets a signed-in user request an SMS code and use it to reset their password. onParseView binds
 * the lateinit views, and onParseViewComplete needs that done first because it fills them from the
 * stored user and keeps the unmasked number in mRealPhone. Both buttons post events whose
 * parameter map carries the phone number, turned back into the real number while the field still
 * shows the masked form. The manager from generateFragmentMgrI handles those events. A
 * three-minute countdown locks the code button after each request and is cancelled in
 * onDestroyView.
 */
package com.talralio.guilin.enjoy.login

import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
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
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

import org.jetbrains.anko.onClick

import java.util.HashMap

class ModifyPasswordFragment : CFragment() {

    private lateinit var mUserName: EditText
    private lateinit var mPhoneCode: EditText

    private lateinit var mGetPhoneCode: TextView

    private lateinit var modifyPassword: Button

    /**
     * Unmasked number of the stored user. It stays null when no user is stored, and then the field
     * text is sent as typed.
     */
    private var mRealPhone: String? = null

    /**
     * Kept so that a new request can cancel the running countdown and onDestroyView can stop it.
     */
    private var mTimer: CountDownTimer? = null

    override fun getContentViewResId() = R.layout.modify_password_layout


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mUserName = view?.findViewById<View>(R.id.phone_number) as EditText
        mPhoneCode = view?.findViewById<View>(R.id.phone_ms) as EditText
        mGetPhoneCode = view?.findViewById<View>(R.id.get_phone_ms) as TextView
        modifyPassword = view?.findViewById<View>(R.id.action_to_update_password) as Button
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.modify_password)

        // The signed-in user is stored as JSON in the default shared preferences
        val user = context?.let {
            val json = PreferenceManager.getDefaultSharedPreferences(it).getString("user", null)
            if (json != null && KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java) else null
        }

        // uiTel needs at least seven characters, or replaceRange throws. Example: 13800001111 has
        // "0000" at indexes 3 to 6 and shows as 138****1111.
        user?.let {
            mRealPhone = it.uiTel.toString()
            // Show the phone number with its middle digits masked
            mUserName.setText(it.uiTel.toString().replaceRange(3, 7, "****"))
        }

        mGetPhoneCode.onClick {
            when {
                mUserName.text.isNullOrEmpty() -> toast("请输入手机号")
                else -> {
                    // When User.self is set, its uiTel is sent whatever the field holds.
                    if (User.self != null)
                        postEvent("get_phone_code") {
                            phone(this as HashMap<String, Any>, User.self?.uiTel.toString())
                        }
                    else
                        postEvent("get_phone_code") {
                            val phoneText = mUserName.text.toString()
                            // Example: the field shows 138****1111 and mRealPhone is 13800001111,
                            // so 13800001111 is sent. A number the user edited no longer matches
                            // the mask and is sent as typed.
                            phone(this as HashMap<String, Any>, mRealPhone?.takeIf { phoneText == it.replaceRange(3, 7, "****") } ?: phoneText)
                        }
                    // Cancelling first keeps an earlier timer from writing to the button while the
                    // new one runs.
                    mTimer?.cancel()
                    mTimer = InnerCountDownTimer().start()
                }
            }
        }

        modifyPassword.onClick {
            postEvent("reset_password") {
                val phoneText = mUserName.text.toString()
                // Same masked-to-real lookup as the code request. This button has no empty-field
                // check.
                phone(this as HashMap<String, Any>, mRealPhone?.takeIf { phoneText == it.replaceRange(3, 7, "****") } ?: phoneText)
                phoneCode(this as HashMap<String, Any>, mPhoneCode.text.toString())
            }
        }
    }

    /**
     * Runs 180000 ms and ticks every 1000 ms. The label shows whole seconds left, so 179500 ms
     * shows as 179.
     */
    inner class InnerCountDownTimer : CountDownTimer(180000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // The button is disabled from the first tick until onFinish.
            mGetPhoneCode.isEnabled = false
            mGetPhoneCode.text = mGetPhoneCode.string(R.string.timer, "${(millisUntilFinished / 1000)}")

        }

        override fun onFinish() {
            mGetPhoneCode.isEnabled = true
            mGetPhoneCode.text = mGetPhoneCode.string(R.string.login_password_action_hint_obtain_code_again)
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so that no tick touches the views after they are destroyed.
        mTimer?.cancel()
        mTimer = null
        super.onDestroyView()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = ModifyPasswordMgr()

}
