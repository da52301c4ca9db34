/*
 * Lets the user change a password by entering the old password and the new password twice.
 * onParseView assigns the view fields from the fragment's root view, and onParseViewComplete,
 * which reads them, must run after it. On click, the three trimmed inputs are checked in order and
 * the first failure shows its hint. When all checks pass, loader sends the request under its key
 * and finishes the host activity on completion.
 */
package com.talralio.mediapro.module.personal.information

import android.os.Bundle
import android.widget.Button
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toast

class ModPwdByPwdFragment : CFragment() {
    private lateinit var mOldPassword: InputLayout
    private lateinit var mNewPassword: InputLayout
    private lateinit var mNewPasswordI: InputLayout
    private lateinit var mSubmitBtn: Button

    override fun getContentViewResId(): Int =
        R.layout.mod_password_by_password

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mOldPassword = (view ?: throw Error()).findViewById(R.id.old_pwd_input)
        mNewPassword = (view ?: throw Error()).findViewById(R.id.new_pwd_input)
        mNewPasswordI = (view ?: throw Error()).findViewById(R.id.new_pwd_input_i)
        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        mSubmitBtn.setOnClickListener {
            val oldPwd = mOldPassword.text.toString().trim()
            val newPwd = mNewPassword.text.toString().trim()
            val newPwdI = mNewPasswordI.text.toString().trim()
            // Checks run in sequence, and the equality check is reached only when all three fields
            // are non-empty.
            when {
                oldPwd.isEmpty() -> toast(R.string.old_password_hint)
                newPwd.isEmpty() -> toast(R.string.new_password_hint)
                newPwdI.isEmpty() -> toast(R.string.new_password_again_hint)
                newPwd != newPwdI -> toast(R.string.login_username_twice_password)
                else -> loader(
                    this,
                    R.string.password_modify_loading,
                    "PERSONAL.EDIT.PASSWORD.BY_PASSWORD"
                ) {
                    // The new password goes in two slots; by this point both values are known to
                    // be equal after trimming.
                    it.params {
                        string(oldPwd)
                        stringI(newPwd)
                        stringII(newPwdI)
                    }.completion {
                        toast(R.string.password_modify_tip_success)
                        activity?.finish()
                    }.request()
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base behavior; no field is refreshed when the fragment is shown
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
