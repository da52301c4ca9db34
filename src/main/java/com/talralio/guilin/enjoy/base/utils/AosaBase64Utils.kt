/*
 * Turns bytes into single-line standard Base64 text using Apache Commons Codec.
 */
package com.talralio.guilin.enjoy.base.utils

import org.apache.commons.codec.binary.Base64

/**
 *
 * Base64工具类
 *
 */
object AosaBase64Utils {
    @Throws(Exception::class)
    fun encode(bytes: ByteArray): String {
        return String(Base64.encodeBase64(bytes))
    }
}
