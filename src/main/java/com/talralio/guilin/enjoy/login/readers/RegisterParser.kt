/*
 * Interprets the registration response: code 1 yields a string decoded from the message, codes -1
 * to -4 yield localized errors, and completion hands the string to result along with the request
 * info.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class RegisterParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (data: String?) -> Unit,
                         error: (res: Int) -> Unit) {
        when (code) {
            // On success the message, not the result argument, is decoded with Gson; if KJsonUtils
            // rejects it, null is passed on.
            1 -> complete(if (KJsonUtils.canUse(msg)) Gson().fromJson(msg, String::class.java) else null)
            -1 -> error(R.string.register_error1)
            -2 -> error(R.string.register_error2)
            -3 -> error(R.string.register_error3)
            -4 -> error(R.string.register_error4)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info) {
            result(this, result)
        }
    }

}
