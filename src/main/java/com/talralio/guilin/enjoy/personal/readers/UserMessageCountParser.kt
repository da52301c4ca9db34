/*
 * Handles the reply to a user message count request: code -1 gives an error string and code 1
 * completes with the raw result string. onComplete passes that string to the helper inside a
 * MessageCountResultFiller.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

internal class UserMessageCountParser(private val helper: KDelReader.Helper)
    : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.get_user_message_count_error)
            1 -> complete(result)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, MessageCountResultFiller(result))
    }
}
