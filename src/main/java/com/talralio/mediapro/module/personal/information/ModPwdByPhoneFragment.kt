/*
 * Lets the user set a new password by proving control of a phone number with a verification code.
 * onParseView looks up the input views and the submit button and assigns the lateinit fields.
 * onParseViewComplete and onHiddenChanged read those fields, so they must run after it.
 * onParseViewComplete fills the phone field from the locally stored user and wires the submit
 * button. The button checks the inputs in a fixed order and sends one request through loader only
 * when every check passes. That request carries the phone, the code, the context's uniqueID and
 * the new password, and on completion the host activity is finished.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import android.widget.Button
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.PhoneCodeInputLayout
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast
import com.alribex.library.anko.uniqueID

class ModPwdByPhoneFragment : CFragment() {
    private lateinit var mPhoneInput: InputLayout
    private lateinit var mPhoneCodeInput: PhoneCodeInputLayout
    private lateinit var mPasswordInput: InputLayout
    private lateinit var mPasswordInputI: InputLayout
    private lateinit var mSubmitBtn: Button

    override fun getContentViewResId(): Int =
        R.layout.mod_password_by_phone_layout

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Each lookup goes through the fragment's root view and throws Error if that view is null,
        // so no lateinit field is left unassigned without a failure.
        mPhoneInput = (view ?: throw Error()).findViewById(R.id.phone_input)
        mPasswordInput = (view ?: throw Error()).findViewById(R.id.password_input)
        mPasswordInputI = (view ?: throw Error()).findViewById(R.id.password_again_input)

        mPhoneCodeInput = (view ?: throw Error()).findViewById(R.id.phone_code_input)
        // Supplies the phone number the verification code is requested for
        mPhoneCodeInput.setOnRequestListener {
            mPhoneInput.text.toString().trim()
        }

        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // With no stored user or no stored phone, the field is cleared to an empty string rather
        // than keeping stale text.
        mPhoneInput.text = UserVO.localVO?.phone ?: ""

        mSubmitBtn.setOnClickListener {
            val phone = mPhoneInput.text.toString().trim()
            val code = mPhoneCodeInput.text.toString().trim()
            val password = mPasswordInput.text.toString().trim()
            val passwordAgain = mPasswordInputI.text.toString().trim()
            // Only the first failing check shows a toast; for example, an empty code and an empty
            // password together produce only the code hint.
            when {
                code.isEmpty() -> toast(R.string.login_input_code)
                password.isEmpty() -> toast(R.string.new_password_hint)
                passwordAgain.isEmpty() -> toast(R.string.new_password_again_hint)
                // Both values are compared after trimming, so "abc " and "abc" count as matching.
                password != passwordAgain -> toast(R.string.login_username_twice_password)
                else -> loader(
                    this,
                    R.string.password_modify_loading,
                    "PERSONAL.EDIT.PASSWORD.BY_PHONE"
                ) {
                    // Values fill the positional slots string, stringI, stringII and stringIII, so
                    // their order must match what the request key expects; stringII receives null
                    // if the fragment has no context.
                    it.params {
                        string(phone)
                        stringI(code)
                        stringII(context?.uniqueID)
                        stringIII(password)
                    }.completion {
                        // Finishing the activity closes this whole screen; activity may be null,
                        // and then only the toast appears.
                        toast(R.string.password_modify_tip_success)
                        activity?.finish()
                    }.request()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again refreshes the phone field from UserVO.localVO, so a phone
        // that changed while the fragment was hidden is picked up.
        if (hidden) return
        mPhoneInput.text = UserVO.localVO?.phone ?: ""
    }
}
