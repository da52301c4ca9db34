/*
 * Decodes a Wx information reply. Codes -1 and -2 report their own string resources through error.
 * Code 1 parses result into a WXInformationBean, wraps it in a WXResultBean and passes that to
 * complete, and onComplete hands the result to helper inside a WxInformationResultFiller.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.talralio.guilin.enjoy.login.bean.WXResultBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class WxInformationParser(private val helper: KDelReader.Helper) :
    ICReaderParser<WXResultBean?>() {
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (WXResultBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        when (code) {
            -1 -> {
                error.invoke(R.string.get_wx_information_error1)

            }
            -2 -> {
                error.invoke(R.string.get_wx_information_error2)

            }
            1 -> {
                val bean = if (!KJsonUtils.canUse(result)) null
                else Gson().fromJson(result, WXInformationBean::class.java)
                // complete never receives null from this branch: if KJsonUtils.canUse rejects
                // result or Gson yields null, a NullPointerException is thrown instead, and the
                // caller of onParse must handle it.
                complete.invoke(
                    (bean?.let {
                        WXResultBean(it)
                    } ?: let {
                        throw  NullPointerException()
                    })
                )


            }

        }

    }

    override fun onComplete(info: KRequestInfo, result: WXResultBean?) {
        helper.onComplete(info, WxInformationResultFiller(result))
    }
}
