/*
 * Maps the server response code of an SMS password change to the raw result string or a localized
 * error, then signals completion to the reader helper.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class ModifyPasswordBySmsParser(private val helper: KDelReader.Helper) :
        ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (data: String?) -> Unit,
                         error: (res: Int) -> Unit) {
        // Any code other than 1 or -1 to -4 calls neither callback.
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.reset_password_error1)
            -2 -> error(R.string.reset_password_error2)
            -3 -> error(R.string.reset_password_error3)
            -4 -> error(R.string.reset_password_error4)
        }
    }

    /**
     * Only the request info reaches the helper.
     */
    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info)
    }
}
