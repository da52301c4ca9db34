/*
 * Handles the registration reply. Unlike the other parsers, success data comes from msg, which
 * Gson decodes into a String.
 */
package com.talralio.guilin.enjoy.login.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class RegisterParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete:
    (String?) -> Unit, error: (Int) -> Unit) {
        // Codes -1 to -4 map to register_error resources, and other codes call no callback.
        when (code) {
            1 -> {
                var data: String? = null
                // If msg fails KJsonUtils.canUse, complete gets null. A JSON string literal such
                // as "abc" in quotes decodes to abc without the quotes.
                if (KJsonUtils.canUse(msg))
                    data = Gson().fromJson(msg, String::class.java)
                complete(data)
            }
            -1 -> error(R.string.register_error1)
            -2 -> error(R.string.register_error2)
            -3 -> error(R.string.register_error3)
            -4 -> error(R.string.register_error4)
            else -> {
            }
        }
    }

}
