/*
 * Maps a footprint request's status code to a callback: -1 and -2 report different string
 * resources, 1 hands the raw result string through unparsed.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class AddScenicFootParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.scenic_detail_error)
            -2 -> error(R.string.scenic_add_foot_error)
            1 -> complete(result);
            else -> {
            }
        }
    }
}
