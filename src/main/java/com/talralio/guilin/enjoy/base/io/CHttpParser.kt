/*
 * Turns a raw HTTP response into a typed result in two layers: an outer RequestData envelope whose
 * result_code picks success or a string-resource error, then an inner RequestDataI body whose
 * code, msg and re-serialized result go to the subclass's abstract onParse.
 */
package com.talralio.guilin.enjoy.base.io

import com.talralio.guilin.enjoy.base.R
import com.alribex.library.io.KHttp
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import okhttp3.Headers

abstract class CHttpParser<T> : KHttp.IKHttpParser<T> {
    final override fun onParse(
        headers: Headers,
        result: String?,
        complete: (T, Any?) -> Unit,
        error: (Int) -> Unit
    ) {
        // Text that KJsonUtils rejects becomes null, which Gson parses to a null envelope, so the
        // when falls through to error_unknown.
        val data = Gson().fromJson(result.takeIf { KJsonUtils.canUse(result) }, RequestData::class.java)
        when (data?.result_code) {
            200 -> {
                // the outer envelope is valid, parse the inner body
                val dataI = Gson().fromJson(data.body.takeIf { KJsonUtils.canUse(it) }, RequestDataI::class.java)
                // The inner page, not the envelope's, is passed to complete; an unparsable inner
                // body gives code Int.MIN_VALUE and "no message".
                onParse(dataI?.code ?: Int.MIN_VALUE, dataI?.msg ?: "no message",
                    KJsonUtils.toJson(dataI?.result) , { complete(it, dataI?.page) }, error)
            }
            400 -> error(R.string.error_param)
            401 -> error(R.string.error_signature_or_decryption)
            409 -> error(R.string.error_msg_id_consumed)
            415 -> error(R.string.error_authority)
            500 -> error(R.string.error_server)
            else -> error(R.string.error_unknown)
        }
    }

    abstract fun onParse(
        code: Int,
        msg: String,
        result: String?,
        complete: (T) -> Unit,
        error: (Int) -> Unit
    )
}
