/*
 * Lets the user set a new password by confirming an emailed code. onParseView binds the inputs and
 * must run before onParseViewComplete, which fills in the email from the locally stored UserVO and
 * wires up the submit button. On submit, the trimmed fields are checked in order and a toast is
 * shown for the first failure. A loader request then sends the email, password and code, and
 * finishes the hosting activity on completion.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import android.util.Log
import android.widget.Button
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.MailCodeInputLayout
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toast

class ModPwdByEmailFragment : CFragment() {

    override fun getContentViewResId(): Int = R.layout.mod_password_by_email

    private lateinit var mEmailInput: InputLayout
    private lateinit var mPasswordInput: InputLayout
    private lateinit var mPasswordAgainInput: InputLayout
    private lateinit var mMailCodeInput: MailCodeInputLayout
    private lateinit var mSubmitBtn: Button


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each lookup throws a plain Error if the fragment has no view yet.
        mEmailInput = (view ?: throw Error()).findViewById(R.id.email_input)
        mPasswordInput = (view ?: throw Error()).findViewById(R.id.password_input)
        mPasswordAgainInput = (view ?: throw Error()).findViewById(R.id.password_again_input)
        mMailCodeInput = (view ?: throw Error()).findViewById(R.id.code_input)
        // The code input asks this listener for its address, so it always takes the current
        // trimmed email field text.
        mMailCodeInput.setOnRequestListener {
            mEmailInput.text.toString().trim()
        }

        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mEmailInput.text = UserVO.getLocalVO()?.email ?: ""

        mSubmitBtn.setOnClickListener {
            val email = mEmailInput.text.toString().trim()
            val password = mPasswordInput.text.toString().trim()
            val passwordAgain = mPasswordAgainInput.text.toString().trim()
            val code = mMailCodeInput.text.toString().trim()
            if (email.isEmpty()) {
                toast(R.string.login_username_hint_mail)
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                toast(R.string.new_password_hint)
                return@setOnClickListener
            }
            if (passwordAgain.isEmpty()) {
                toast(R.string.new_password_again_hint)
                return@setOnClickListener
            }
            // Compared after trimming, so "abc " and "abc" count as matching.
            if (password != passwordAgain) {
                toast(R.string.login_username_twice_password)
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                toast(R.string.login_input_code)
                return@setOnClickListener
            }

            // The request is named PERSONAL.EDIT.PASSWORD.BY_EMAIL and shows a loading message;
            // email, password and code fill the string, stringI and stringII slots in that order.
            loader(this, R.string.password_modify_loading, "PERSONAL.EDIT.PASSWORD.BY_EMAIL") { helper ->
                helper
                    .params {
                        string(email)
                        stringI(password)
                        stringII(code)
                    }
                    .completion {
                        toast(R.string.password_modify_tip_success)
                        // activity is read null-safely, so nothing is finished if the fragment is
                        // no longer attached.
                        activity?.finish()
                    }
                    .request()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return

        Log.e("ModEmail", "${UserVO.getLocalVO()} $hidden")
        // Reloads the stored email each time the fragment is shown again, so the field follows the
        // current UserVO; with none stored, the field is blanked.
        mEmailInput.text = UserVO.getLocalVO()?.email ?: ""

    }

}
