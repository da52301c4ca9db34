/*
 * Turns a nickname-change reply code into a callback. Codes -1 to -4 each report their own string
 * resource through error, and code 1 passes result to complete unchanged. onComplete then only
 * notifies helper and passes no filler, so nothing from the reply is written into a result map.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class ModNickNameParser(private val helper: KDelReader.Helper) :
    ICReaderParser<String?>() {
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (String?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Any other code, including 0, calls neither callback, and msg is never read.
        when (code) {
            -1 -> {
                error.invoke(R.string.mod_nick_name_error1)
            }
            -2 -> {
                error.invoke(R.string.mod_nick_name_error2)
            }
            -3 -> {
                error.invoke(R.string.mod_nick_name_error3)
            }
            -4->{
                error.invoke(R.string.mod_nick_name_error4)
            }
            1 -> {
                complete.invoke(result)
            }
        }


    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }
}
