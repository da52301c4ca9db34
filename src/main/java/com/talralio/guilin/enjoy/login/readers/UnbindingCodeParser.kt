/*
 * Parses the reply to an unbinding code request into a String. On code 1 the value is decoded with
 * Gson as a String, and codes -1 to -4 report the register error strings. onComplete wraps the
 * string in UnbindingCodeOnComplete and passes it to the helper.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class UnbindingCodeParser(
    val helper: KDelReader.Helper
) : ICReaderParser<String>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (String?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Codes other than 1 and -1 to -4 call neither complete nor error.
        when (code) {
            1 -> {
                // 解绑码取自 msg 而不是 result
                val bean = if (KJsonUtils.canUse(msg)) {
                    // If KJsonUtils.canUse rejects msg, this branch is skipped and complete
                    // receives null.
                    Gson().fromJson<String>(msg, String::class.java)
                } else {
                    null
                }
                complete(bean)
            }
            -1 -> error(R.string.register_error1)
            -2 -> error(R.string.register_error2)
            -3 -> error(R.string.register_error3)
            -4 -> error(R.string.register_error4)
            else -> {
            }
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, UnbindingCodeOnComplete(result))
    }

}
