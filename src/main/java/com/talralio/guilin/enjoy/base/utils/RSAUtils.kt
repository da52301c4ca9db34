/*
 * Wraps RSA operations on raw byte arrays. Each call rebuilds a public key from X.509-encoded
 * bytes and runs a fresh RSA/ECB/PKCS1Padding cipher in a single doFinal pass, so no key or cipher
 * state is kept between calls. getMd5Sign chains the steps: it hashes the text with Md5Utils,
 * encrypts that hash string with the public key and Base64-encodes the result.
 */
package com.talralio.guilin.enjoy.base.utils

import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSAUtils {

    //加密算法RSA
    private const val KEY_ALGORITHM = "RSA"
    //RSA密钥长度
    private const val KEY_SIZE = 2048
    private const val PUBLIC_KEY = "RSAPublicKey"
    private const val PKCS1Padding = "RSA/ECB/PKCS1Padding"

    /**
     * 公钥加密
     */
    @Throws(Exception::class)
    fun encryptByPublicKey(data: ByteArray, key: ByteArray): ByteArray {
        //取得公钥
        val x509KeySpec = X509EncodedKeySpec(key)
        val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
        val publicKey = keyFactory.generatePublic(x509KeySpec)

        // PKCS#1 v1.5 padding limits input to the key length in bytes minus 11. For a 2048-bit key
        // that is 245 bytes, and longer data makes doFinal throw.
        val cipher = Cipher.getInstance(PKCS1Padding)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        return cipher.doFinal(data)
    }

    /**
     * 公钥解密
     */
    @Throws(Exception::class)
    fun decryptByPublicKey(data: ByteArray, key: ByteArray): ByteArray {
        //取得公钥
        val x509KeySpec = X509EncodedKeySpec(key)
        val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
        val publicKey = keyFactory.generatePublic(x509KeySpec)

        val cipher = Cipher.getInstance(PKCS1Padding)
        cipher.init(Cipher.DECRYPT_MODE, publicKey)

        return cipher.doFinal(data)
    }

    /**
     * MD5签名
     */
    @Throws(Exception::class)
    fun getMd5Sign(content: String, key: ByteArray): String {
        val md5 = Md5Utils.encodeByte(content.toByteArray(Charset.forName("utf-8")))
        return AosaBase64Utils.encode(RSAUtils.encryptByPublicKey(md5.toByteArray(Charset.forName("utf-8")), key))
    }
}
