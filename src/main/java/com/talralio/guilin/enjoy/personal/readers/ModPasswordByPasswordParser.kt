/*
 * Turns the reply to a password change by old password into callbacks. Code 1 completes with the
 * server's message text rather than the result payload, and codes -1 to -6 each report their own
 * string resource. onComplete forwards only the request info to the helper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class ModPasswordByPasswordParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Unlisted codes, including 0, trigger neither callback, so the caller gets no outcome
        // from this step.
        when (code) {
            1 -> complete(msg)
            -1 -> error(R.string.mod_password_by_password_error1)
            -2 -> error(R.string.mod_password_by_password_error2)
            -3 -> error(R.string.mod_password_by_password_error3)
            -4 -> error(R.string.mod_password_by_password_error4)
            -5 -> error(R.string.mod_password_by_password_error5)
            -6 -> error(R.string.mod_password_by_password_error6)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }

}
