/*
 * Maps the code of a wx binding reply to an error string or a completed string. onComplete then
 * hands the helper a result filler that stores that string in the output map.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

internal class BindingWxParser(private val helper: KDelReader.Helper)
    : ICReaderParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?,
                         complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.binding_wx_error1)
            -2 -> error(R.string.binding_wx_error2)
            -3 -> complete(msg)
            1 -> complete(result)
        }
    }

    override fun onComplete(info: KRequestInfo, result: String?) {
        helper.onComplete(info, BindingWxResultFiller(result))
    }
}
