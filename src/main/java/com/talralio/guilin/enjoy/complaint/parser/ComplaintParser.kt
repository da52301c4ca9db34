/*
 * Maps a complaint response's status code to callbacks: 1 passes the message to complete, -1
 * through -4 each send their own string resource to error, and any other code calls neither.
 */
package com.talralio.guilin.enjoy.complaint.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class ComplaintParser : CHttpParser<String>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (result: String) -> Unit, error: (errMsgId: Int) -> Unit) {
        when (code) {
            1 -> complete(msg)
            -1 -> error(R.string.complaint_error1)
            -2 -> error(R.string.complaint_error2)
            -3 -> error(R.string.complaint_error3)
            -4 -> error(R.string.complaint_error4)
        }
    }

}
