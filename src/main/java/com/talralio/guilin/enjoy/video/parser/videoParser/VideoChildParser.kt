/*
 * Hands the reply to complete as plain text: the result, possibly null, for code 1, and the
 * message for code 2. Other codes do nothing.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class VideoChildParser : CHttpParser<String?>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                complete(result)
            }
            2 -> {
                complete(msg)
            }
        }
    }
}
