/*
 * Turns the status code of a praise change into one callback. Codes -4 to -1 each report a string
 * resource, 1 delivers a parsed ChangePraiseResult, and other codes call nothing.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class ChangScenicPraiseParser : CHttpParser<ChangePraiseResult>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (ChangePraiseResult?) -> Unit, error: (Int) -> Unit) {
        // -3 reports the same resource that the footprint parser uses for its -2 code.
        when (code) {
            -4 -> error(R.string.scenic_add_praise_error4)
            -3 -> error(R.string.scenic_add_foot_error)
            -2 -> error(R.string.scenic_add_praise_error2)
            -1 -> error(R.string.scenic_add_praise_error1)
            1 -> {
                // An unusable result still reaches complete, as null.
                val obj = if (!KJsonUtils.canUse(result)) null else
                    Gson().fromJson(result, ChangePraiseResult::class.java)
                complete(obj);
            }
            else -> {
            }
        }
    }
}
