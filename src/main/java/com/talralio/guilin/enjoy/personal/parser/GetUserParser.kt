/*
 * Builds a User from the result JSON on code 1 and hands it to complete, or maps code -1 to a
 * string resource id for error. Any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.personal.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 功能:请求该用户消息
 *
 */
abstract class GetUserParser : CHttpParser<User?>() {
    /**
     * 功能:请求该用户消息
     * @param code
     * @param msg
     * @param result
     * @param complete
     * @param error
     */
    override fun onParse(code: Int, msg: String, result: String?, complete: (User?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                val model = when {
                    // An unusable result gives complete a null User instead of an error, so
                    // success handlers must accept null.
                    !KJsonUtils.canUse(result) -> null
                    else -> Gson().fromJson(result, User::class.java)
                }
                complete(model)
            }
            -1 -> error(R.string.request_user_information_error1)
        }
    }


}
