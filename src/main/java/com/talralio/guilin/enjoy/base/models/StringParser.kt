/*
 * Parses responses as plain strings: onParse passes result to complete unchanged and never calls
 * error.
 */
package com.talralio.guilin.enjoy.base.models

/**
 * String数据分析
 */
abstract class StringParser : ICReaderParser<String?>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (String?) -> Unit,
        error: (Int) -> Unit
    ) {
        complete(result)
    }
}
