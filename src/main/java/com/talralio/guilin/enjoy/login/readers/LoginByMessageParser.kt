/*
 * Parses the server reply to a message-code login. Code 1 turns the result JSON into a
 * UserLoginBean and hands it to complete, while codes -1 to -6 report a string resource through
 * error. onComplete then passes the bean to the helper, wrapped in LoginByMessageOnComplete, which
 * fills the completion map.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 短信验证码登录的解析类.
 */
class LoginByMessageParser(
    val helper: KDelReader.Helper
) : ICReaderParser<UserLoginBean>() {

    /** 尝试解析请求的信息. */
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (UserLoginBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Codes other than 1 and -1 to -6, such as 0, call neither complete nor error.
        when (code) {
            1 -> {
                // If KJsonUtils.canUse rejects result, complete still runs, but with null.
                val bean = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson(result, UserLoginBean::class.java)
                } else {
                    null
                }
                complete(bean)
            }
            -1 -> error(R.string.register_error1)
            -2 -> error(R.string.login_by_phone_code_error2)
            -3 -> error(R.string.login_by_phone_code_error3)
            -4 -> error(R.string.login_by_phone_code_error4)
            -5 -> error(R.string.login_by_phone_code_error5)
            -6 -> error(R.string.login_by_phone_code_error6)
            else -> {
            }
        }
    }

    /** 回调解析后的信息. */
    override fun onComplete(info: KRequestInfo, result: UserLoginBean?) {
        helper.onComplete(info, LoginByMessageOnComplete(result))
    }

}
