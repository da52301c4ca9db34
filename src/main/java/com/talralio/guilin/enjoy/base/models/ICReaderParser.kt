/*
 * Parses a response string in two JSON stages. The outer RequestData's result_code selects success
 * or an error string resource. On 200 the body is parsed again as RequestDataI, and its code, msg
 * and result go to the subclass's abstract onParse. The page is added only when the subclass calls
 * complete.
 */
package com.talralio.guilin.enjoy.base.models

import com.talralio.guilin.enjoy.base.R
import com.talralio.guilin.enjoy.base.io.RequestData
import com.talralio.guilin.enjoy.base.io.RequestDataI
import com.alribex.library.reader.api.core.parser.IKReaderParser
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import okhttp3.Headers

/**
 * 解析服务器返回的数据, 把 code/msg/result 交给子类处理
 */
abstract class ICReaderParser<T> : IKReaderParser<T> {
    final override fun onParse(headers: Headers, result: String, complete: (Int, T?, Any?) -> Unit, error: (Int, Int) -> Unit) {
        // Text that KJsonUtils rejects gives null here, so resultCode is null and the else branch
        // reports -1 with error_unknown.
        val requestData: RequestData? = if (KJsonUtils.canUse(result)) Gson().fromJson(result, RequestData::class.java) else null
        val resultCode: Int? = requestData?.result_code
        when (resultCode) {
            // 服务器接受请求，处理完成
            200 -> {
                // requestData cannot be null in this branch, because resultCode was read from it.
                val requestDataI: RequestDataI? = if (KJsonUtils.canUse(requestData!!.body)) Gson().fromJson(requestData.body, RequestDataI::class.java) else null
                // A body that is missing or cannot be used leaves code at Integer.MIN_VALUE, which
                // still goes to the subclass instead of to error.
                val code: Int = requestDataI?.code ?: Integer.MIN_VALUE
                println("code=${code}, msg=${requestDataI?.msg}")
                // The wrappers attach the same code to both outcomes, and complete also passes the
                // inner page, which stays null if the body was not parsed.
                onParse(
                    code = code,
                    msg = requestDataI?.msg ?: "no message",
                    result = KJsonUtils.toJson(requestDataI?.result),
                    complete = { complete(code, it, requestDataI?.page) },
                    error = { error(code, it) }
                )
            }
            // 请求语法错误，服务器无法理解该请求
            400 -> error(resultCode, R.string.error_param)
            // 鉴权错误：用户认证签名/解密失败
            401 -> error(resultCode, R.string.error_signature_or_decryption)
            // 重复的消息id,消息id,被消费
            409 -> error(resultCode, R.string.error_msg_id_consumed)
            // 错误的signature/key/请求参数错; 无权访问接口
            415 -> error(resultCode, R.string.error_authority)
            // 服务器处理请求出错
            500 -> error(resultCode, R.string.error_server)
            // 未知错误
            else -> error(resultCode ?: -1, R.string.error_unknown)
        }
    }

    /**
     * 处理服务器返回的信息
     * @param code 对应的请求返回编号
     * @param msg 服务器提示的信息
     * @param result 服务器返回内容的 JSON
     */
    abstract fun onParse(code: Int, msg: String, result: String?, complete: (T) -> Unit, error: (Int) -> Unit)
}
