/*
 * Turns the reply to an email rebinding into callbacks. Code 1 completes with the message text,
 * and codes -1 to -4 each send a string resource to error. onComplete passes only the request info
 * to the helper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class ReBindingEmailParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Other codes reach neither callback.
        when (code) {
            1 -> complete(msg)
            -1 -> error(R.string.re_binding_email_error1)
            -2 -> error(R.string.re_binding_email_error2)
            -3 -> error(R.string.re_binding_email_error3)
            -4 -> error(R.string.re_binding_email_error4)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }

}
