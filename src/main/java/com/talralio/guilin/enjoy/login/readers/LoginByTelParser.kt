/*
 * Parses the reply to a phone login. Code 1 maps to a UserLoginBean built from the result JSON,
 * and codes -1 to -6 map to the same error strings the message-code parser uses. The bean, which
 * is null when KJsonUtils.canUse rejects the JSON, goes through onComplete to the helper, wrapped
 * in LoginByTelOnComplete.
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
 * Its type argument is nullable, unlike that of the message and password parsers.
 */
class LoginByTelParser(
    private val helper: KDelReader.Helper
) : ICReaderParser<UserLoginBean?>() {
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (UserLoginBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Other codes, such as 0, fire no callback.
        when(code) {
            1 -> {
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
            else -> {}
        }
    }

    override fun onComplete(info: KRequestInfo, result: UserLoginBean?) {
        helper.onComplete(info, LoginByTelOnComplete(result))
    }
}
