/*
 * Handles the "Launch.AutoLogin" request by posting the user taken from params (phone and code) to
 * user/login. The server's numeric result code is mapped to either a parsed UserLoginBean or a
 * login error string resource. On completion the bean goes to loginBean. Other keys are ignored.
 */
package com.talralio.guilin.enjoy.launch.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.loginBean
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LaunchReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Launch.AutoLogin" -> {
                // A missing user throws a bare Exception, so no request is sent.
                val user = user(params) ?: throw Exception()
                helper.post("user/login", {
                    put("user_name", user.uiTel)
                    put("code", user.userCode)
                }, object : ICReaderParser<UserLoginBean>() {
                    override fun onParse(code: Int, msg: String, result: String?, complete: (UserLoginBean?) -> Unit, error: (Int) -> Unit) {
                        // Codes other than 1, -1, -2 and -3 call neither complete nor error.
                        when (code) {
                            // Code 1 with a usable result parses to a bean; with an unusable
                            // result it completes with null.
                            1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, UserLoginBean::class.java) else null)
                            -1 -> error(R.string.login_by_password_error1)
                            -2 -> error(R.string.login_by_password_error2)
                            -3 -> error(R.string.login_by_password_error3)
                            else -> {
                            }
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: UserLoginBean?) {
                        // loginBean runs with the receiver that helper.onComplete supplies, and
                        // result may be null.
                        helper.onComplete(info) { loginBean(this, result) }
                    }
                })
            }
        }
    }
}
