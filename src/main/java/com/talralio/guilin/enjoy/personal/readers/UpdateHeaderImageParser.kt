/*
 * Handles the header image upload reply. Code 1 completes with the result string, and codes -1 to
 * -3 report string resources. onComplete stores the result into the map through ImageUrlMapper.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class UpdateHeaderImageParser(private val helper: KDelReader.Helper) : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        // Codes other than these four call neither callback.
        when (code) {
            1 -> complete(result)
            -1 -> error(R.string.update_header_image_error1)
            -2 -> error(R.string.update_header_image_error2)
            -3 -> error(R.string.update_header_image_error3)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, ImageUrlMapper(result))
    }

}
