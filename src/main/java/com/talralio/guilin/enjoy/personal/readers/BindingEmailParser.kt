/*
 * Turns the server's reply to an email binding request into either a string resource error or a
 * completed result. It then reports completion to the reader helper without passing any result
 * filler.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

internal class BindingEmailParser(private val helper: KDelReader.Helper)
    : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Codes -1 to -4 each pick an error string and code 1 completes with result; any other
        // code calls neither complete nor error.
        when (code) {
            -1 -> error(R.string.mod_password_by_password_error1)
            -2 -> error(R.string.mod_password_by_email_error2)
            -3 -> error(R.string.mod_password_by_email_error3)
            -4 -> error(R.string.mod_password_by_email_error4)
            1 -> complete(result)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }
}
