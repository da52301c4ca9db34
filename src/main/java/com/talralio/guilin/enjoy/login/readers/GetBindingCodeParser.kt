/*
 * Turns a binding-code response status into a completion with the raw result or an error string
 * resource, then reports completion to the helper with a no-op result writer.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class GetBindingCodeParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Codes -5 to -1 map to error strings, and any other code besides 1 calls neither
        // callback.
        when (code) {
            -5 -> error(R.string.get_phone_error5)
            -4 -> error(R.string.get_phone_error4)
            -3 -> error(R.string.get_phone_error3)
            -2 -> error(R.string.get_phone_error2)
            -1 -> error(R.string.get_phone_error1)
            1 -> complete(result)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, GetBindingCodeResult)
    }
}
