/*
 * Maps the reply to an email code request onto one of five error strings or a completion. It then
 * tells the helper the request finished, without a result filler.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

internal class EmailCodeParser(private val helper: KDelReader.Helper)
    : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.mod_password_by_password_error1)
            -2 -> error(R.string.get_email_code_error2)
            -3 -> error(R.string.get_email_code_error3)
            -4 -> error(R.string.get_email_code_error4)
            -5 -> error(R.string.get_email_code_error5)
            // Success completes with the message text, not result, so whatever result holds is
            // dropped.
            1 -> complete(msg)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }
}
