/*
 * Checks the SMS code response status, completing with the message text instead of the result
 * body, or raising an error resource, then gives the helper a no-op result writer.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class GetSmsCodeForModParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Only -4 to -1 have error strings here, so -5 and other unlisted codes call nothing.
        when (code) {
            -4 -> error(R.string.get_phone_sms_error4)
            -3 -> error(R.string.get_phone_sms_error3)
            -2 -> error(R.string.get_phone_sms_error2)
            -1 -> error(R.string.get_phone_sms_error1)
            1 -> complete(msg)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, GetSmsCodeForModResult)
    }
}
