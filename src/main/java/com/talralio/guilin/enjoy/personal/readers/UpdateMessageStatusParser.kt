/*
 * Handles the message status update reply. Code 1 completes with the message text, and code -1
 * reports one error string. onComplete stores nothing, passing NoOpMapAction to the helper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class UpdateMessageStatusParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Any other code calls neither callback.
        when (code) {
            -1 -> error(R.string.update_personal_message_status_error)
            1 -> complete(msg)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, NoOpMapAction)
    }

}
