/*
 * Maps a praise-change reply: codes -1 to -3 give error resources, and code 1 gives a Gson-decoded
 * BasePraiseBean.
 */
package com.talralio.guilin.enjoy.imagegroup.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.BasePraiseBean
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class ChangePraiseParser : CHttpParser<BasePraiseBean>() {
    override fun onParse(code: Int,
                         msg: String,
                         result: String?,
                         complete: ((BasePraiseBean?) -> Unit),
                         error: ((Int) -> Unit)) {
        when (code) {
            -1 -> error.invoke(R.string.change_praise_error1)
            -2 -> error.invoke(R.string.change_praise_error2)
            -3 -> error.invoke(R.string.change_praise_error3)
            // An unusable result calls complete with null; other codes call nothing.
            1 -> complete.invoke(if (!KJsonUtils.canUse(result)) null
            else Gson().fromJson(result, BasePraiseBean::class.java))
        }
    }

}
