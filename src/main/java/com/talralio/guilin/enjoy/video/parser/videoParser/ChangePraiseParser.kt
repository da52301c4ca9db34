/*
 * Reads the server's answer to a praise change: code 1 gives complete a BasePraiseBean parsed from
 * result, or null when KJsonUtils.canUse rejects it, and codes -1 to -3 give error a string
 * resource id.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.BasePraiseBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class ChangePraiseParser  : CHttpParser<BasePraiseBean>() {

    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (BasePraiseBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Any other code calls neither callback.
        when (code) {
            1 ->{
                complete.invoke(if (KJsonUtils.canUse(result)) Gson().fromJson(result, BasePraiseBean::class.java) else null)
            }
            -1 -> error.invoke(R.string.change_praise_error1)
            -2 -> error.invoke(R.string.change_praise_error2)
            -3 -> error.invoke(R.string.change_praise_error3)
        }
    }

}
