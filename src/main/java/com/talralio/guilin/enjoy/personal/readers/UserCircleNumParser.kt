/*
 * Decodes a circle-count reply into a Long. Code -1 reports a string resource through error, and
 * code 1 parses result with Gson. onComplete hands the value to helper inside a
 * UserCircleNumResultFiller.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class UserCircleNumParser(private val helper:KDelReader.Helper) :
    ICReaderParser<Long?>() {
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (Long?) -> Unit,
        error: (Int) -> Unit
    ) {
        when (code) {
            -1 -> {
                error.invoke(R.string.get_circle_num_error)
            }
            1 -> {
                // num is null when KJsonUtils.canUse rejects result, and the filler later turns
                // that null into 0.
                val num = if (!KJsonUtils.canUse(result)) null
                else Gson().fromJson(result, Long::class.java)
                complete.invoke(num)
            }
        }
    }

    override fun onComplete(info: KRequestInfo, result: Long?) {
        helper.onComplete(info, UserCircleNumResultFiller(result))
    }
}
