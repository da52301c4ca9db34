/*
 * Maps a praise reply to an error id for codes -1 to -3, or decodes result into a PraiseBean for
 * code 1.
 */
package com.talralio.guilin.enjoy.news.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 点赞解析
 */

abstract class ChangePraiseParser : CHttpParser<PraiseBean>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (PraiseBean?) -> Unit, error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.change_praise_error1)
            -2 -> error(R.string.change_praise_error2)
            -3 -> error(R.string.change_praise_error3)
            1 -> {
                // When KJsonUtils.canUse rejects result, complete still runs, receiving null
                // instead of a bean.
                val any = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson<PraiseBean>(result, PraiseBean::class.java)
                } else null
                complete(any)
            }
        }
    }
}
