/*
 * Hashes a string (as UTF-8) or a byte array with MD5 using Apache Commons Codec, returning 32
 * lowercase hex characters.
 */
package com.talralio.guilin.enjoy.base.utils

import org.apache.commons.codec.digest.DigestUtils

/**
 *
 * Md5加密工具类
 *
 */
object Md5Utils {
    @Throws(Exception::class)
    fun encodeStr(md5: String): String {
        return DigestUtils.md5Hex(md5)
    }
    @Throws(Exception::class)
    fun encodeByte(data: ByteArray): String {
        return DigestUtils.md5Hex(data)
    }
}
