/*
 * Parses the reply to a WX login into a WXResultBean that carries one of two shapes. Code 1 parses
 * the result as a UserLoginBean and code 2 as a WXInformationBean, and each is wrapped by the
 * matching WXResultBean constructor. onComplete then hands the wrapper to the helper inside
 * LoginByWXOnComplete.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.talralio.guilin.enjoy.login.bean.WXResultBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LoginByWXParser(
    private val helper: KDelReader.Helper
) : ICReaderParser<WXResultBean?>() {
    override fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (WXResultBean?) -> Unit,
        error: (Int) -> Unit
    ) {
        // No branch here calls error, so a failure code such as -1 reaches neither callback.
        when (code) {
            // 1: 已有账号的登录信息
            1 -> {
                val bean = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson(result, UserLoginBean::class.java)
                } else {
                    null
                }
                // When the JSON is rejected, bean is null and complete receives null rather than a
                // wrapper.
                complete(bean?.let { WXResultBean(it) })
            }
            // 2: 微信用户信息
            2 -> {
                val bean = if (KJsonUtils.canUse(result)) {
                    Gson().fromJson(result, WXInformationBean::class.java)
                } else {
                    null
                }
                complete(bean?.let { WXResultBean(it) })
            }
            else -> {}
        }
    }

    override fun onComplete(info: KRequestInfo, result: WXResultBean?) {
        helper.onComplete(info, LoginByWXOnComplete(result))
    }
}
