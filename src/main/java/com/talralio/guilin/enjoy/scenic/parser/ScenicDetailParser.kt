/*
 * Turns the status code of a scenic-detail request into a callback: -1 reports an error resource,
 * 1 delivers a ScenicDetailBean parsed by Gson, and other codes call nothing.
 */
package com.talralio.guilin.enjoy.scenic.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.scenic.been.ScenicDetailBean
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

abstract class ScenicDetailParser : CHttpParser<ScenicDetailBean>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (ScenicDetailBean?) -> Unit,
                         error: (Int) -> Unit) {
        when (code) {
            -1 -> error(R.string.scenic_detail_error)
            1 -> {
                // If KJsonUtils.canUse rejects the result, complete receives null rather than an
                // error.
                val obj = if (!KJsonUtils.canUse(result)) null else
                    Gson().fromJson(result, ScenicDetailBean::class.java)
                complete(obj)
            }
            else -> {
            }
        }
    }
}
