/*
 * Outer response envelope read by Gson, whose result_code drives the branch in CHttpParser.
 */
package com.talralio.guilin.enjoy.base.io

import java.net.URLDecoder

data class RequestData(
    val message_id: String,
    val result_code: Int,
    val result_msg: String,
    private val result_body: String,
    val message_sign: String,
    val message_time: Long,
    val page: Page?
) {
    /**
     * Decoded afresh as UTF-8 URL-encoded text on every access.
     */
    val body: String get() = URLDecoder.decode(result_body, "utf-8")
}
