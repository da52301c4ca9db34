/*
 * Shows the shared login form in password mode and, on submit, checks the trimmed username and
 * password before sending them with a device value through loader. On success it sets RESULT_OK
 * and finishes the hosting activity so the caller can react. The input views, the submit button
 * and toSetupType come from LoginFragment, so super.onParseViewComplete must run before any of
 * them is used.
 */
package com.talralio.mediapro.module.login

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toast
import com.alribex.library.widget.KToolbar

class LoginPasswordFragment : LoginFragment() {

    open override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
        toSetupType(TYPE_PASSWORD)

        // Both inputs are emptied each time the view is parsed, so no earlier text stays in the
        // form.
        mUsernameInputT.setText("")
        mPasswordInputT.setText("")

        mSubmitBtn.setOnClickListener {
            // 发起登录请求
            val username: String = mUsernameInputT.text.toString().trim()
            val password: String = mPasswordInputT.text.toString().trim()
            Log.e("login", "username: $username")
            if (username != "" && password != "") {
                // Length is counted after trim, so a 4-character password fails with
                // register_error3 even if spaces were typed around it, while 5 to 30 characters
                // pass.
                if (password.length >= 5 && password.length <=30) {
                    loader(R.string.logining, "LOGIN.PASSWORD") { helper ->
                        helper.params {
                            // The values go in a fixed order: username, password, then the value
                            // from getUniqueID.
                            string(username)
                            stringI(password)
                            stringII(context?.getUniqueID())
                        }.failed{ _, _ ->
                            toast(R.string.login_failed)
                        }.completion {
                            // The result is set before finish so the calling activity receives
                            // RESULT_OK; the safe calls skip both steps if the fragment is already
                            // detached.
                            activity?.setResult(RESULT_OK)
                            activity?.finish()
                        }.request()
                    }
                } else {
                    toast(R.string.register_error3)
                }
            } else {
                toast(R.string.error)
            }
        }

    }

}
