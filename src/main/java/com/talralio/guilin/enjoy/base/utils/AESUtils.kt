/*
 * Produces 128-bit AES key bytes and encrypts data with them through the Bouncy Castle provider.
 * Callers pass the raw bytes from initKey to encrypt, which wraps them with toKey before building
 * the cipher. No state is held between calls except the provider registration in the process-wide
 * Security list.
 */
package com.talralio.guilin.enjoy.base.utils

import android.os.Build
import java.security.Key
import java.security.SecureRandom
import java.security.Security
import java.security.spec.KeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 *
 * AES加密工具类
 *
 */
object AESUtils {
    private val KEY_ALGORITHM = "AES"
    private val CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding"

    /**
     * 初始化密钥
     */
    @Throws(Exception::class)
    fun initKey(): ByteArray {
        // On API 28 and above the key is derived with PBKDF2 over a fresh random salt. Below that,
        // the Bouncy Castle key generator creates it directly. Both branches yield 16 bytes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 初始化盐
            val salt = ByteArray(32)
            val random = SecureRandom()
            random.nextBytes(salt)

            // 初始化密钥
            val password = "password".toCharArray()
            // 1000 iterations with a 128-bit output length, so sk.encoded holds 16 bytes.
            val spec = PBEKeySpec(password, salt, 1000, 128)
            val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val sk = skf.generateSecret(spec)
            SecretKeySpec(sk.encoded, KEY_ALGORITHM).encoded
        } else {
            // Security.addProvider returns -1 without adding again when a provider of that name is
            // already installed, so repeated calls leave one registration.
            Security.addProvider(org.bouncycastle.jce.provider.BouncyCastleProvider())
            val kg = KeyGenerator.getInstance(KEY_ALGORITHM, "BC")
            kg.init(128)
            kg.generateKey().encoded
        }

    }

    /**
     * 转换密钥
     * 
     */
    @Throws(Exception::class)
    fun toKey(key: ByteArray): Key {
        // The bytes are wrapped without a length check. An AES cipher rejects lengths other than
        // 16, 24 or 32 bytes when init is called.
        return SecretKeySpec(key, KEY_ALGORITHM)
    }

    /**
     * 加密数据
     * 
     */
    @Throws(Exception::class)
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray {
        val k = toKey(key)
        Security.addProvider(org.bouncycastle.jce.provider.BouncyCastleProvider())
        // PKCS7 padding rounds the output up to a multiple of 16 bytes: 20 input bytes give 32,
        // and exactly 16 also give 32 because a full padding block is added.
        val cipher = Cipher.getInstance(CIPHER_ALGORITHM, "BC")
        cipher.init(Cipher.ENCRYPT_MODE, k)
        return cipher.doFinal(data)
    }
}
