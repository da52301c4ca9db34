/*
 * Parses the reply to an account-and-password login in the same way as the message-code parser,
 * but with its own three error codes. Code 1 yields a UserLoginBean from the result JSON, or null
 * when KJsonUtils.canUse rejects it. onComplete hands that bean to the helper inside
 * LoginByPasswordOnComplete, which also updates the code stored on User.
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
 * 账户密码登录的解析器.
 */
class LoginByPasswordParser(
    private val helper: KDelReader.Helper
) : ICReaderParser<UserLoginBean>() {

    /** 尝试解析返回的信息. */
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (UserLoginBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Only codes 1, -1, -2 and -3 reach a callback; a reply with code -4, for example,
        // produces neither complete nor error.
        when (code) {
            1 -> {
                val bean = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson(result, UserLoginBean::class.java)
                } else {
                    null
                }
                complete(bean)
            }
            -1 -> error(R.string.login_by_password_error1)
            -2 -> error(R.string.login_by_password_error2)
            -3 -> error(R.string.login_by_password_error3)
            else -> {
            }
        }
    }

    /** 回调解析后的信息. */
    override fun onComplete(info: KRequestInfo, result: UserLoginBean?) {
        helper.onComplete(info, LoginByPasswordOnComplete(result))
    }

}
