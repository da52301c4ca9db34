/*
 * Maps the wx binding response status to a completion with the message text or to one of three
 * error resources; onComplete wraps the parser's result in a ToBindingWxResult for the helper.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class ToBindingWxParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Codes outside -3 to -1 and 1 call neither callback.
        when (code) {
            -3 -> error(R.string.binding_wx_error3)
            -2 -> error(R.string.binding_wx_error2)
            -1 -> error(R.string.binding_wx_error1)
            1 -> complete(msg)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, ToBindingWxResult(result))
    }
}
