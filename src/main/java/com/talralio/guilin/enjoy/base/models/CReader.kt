/*
 * Wraps every request made by subclasses of KDelReader. requestMethod swaps the caller's
 * parameters for an encrypted envelope built by encrypt, then hands off to the superclass.
 * applyCall rejects any parser that is not an ICReaderParser. The envelope carries the parameter
 * JSON encrypted with a fresh AES key, that key encrypted with the RSA public key PUB_KEY, and a
 * signature of the plain JSON. Calls share only the constant key, so each request gets its own AES
 * key and message_id.
 */
package com.talralio.guilin.enjoy.base.models

import android.util.Base64

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.base.utils.AESUtils
import com.talralio.guilin.enjoy.base.utils.AosaBase64Utils
import com.talralio.guilin.enjoy.base.utils.RSAUtils
import com.alribex.library.io.KStringMap
import com.alribex.library.reader.api.core.KDelApi
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.callback.KReaderCallback
import com.alribex.library.reader.api.core.enums.KReaderMethod
import com.alribex.library.reader.api.core.params.KFileList
import com.alribex.library.reader.api.core.parser.IKReaderParser
import com.alribex.library.utils.KJsonUtils

import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID

import okhttp3.Request

import retrofit2.Call

// RSA 公钥（Base64），用于签名和加密 AES key
private const val PUB_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvjhGdRiGupg/PVsqlzfouWehXhh8eUVx7p2/tHVKi/np1FZjz0AlfzKdiuvc8swcLWPj9/GFauuVvhAr+S6JAKyUdyBZ3f6fYH0PiPm5A9EP0YT4561/nr5ClGvcsbT+Z/Th1jBQlqE0OHasFbs7/Ax5v/Z11XU8DAUs5x/nYcVl+0g0g1Ih6ey5X2wUz0XKps9neb0Y1FwFXbwhF103EKm2yxcMiRjovwIqgmj5CwUOqW65slaAv8viFXrKvHV7pYnw1JNKm+2co90yLN9V97FSnz3IHaWX9Yc0m+reYHCL1Z344YM6B2SQxdB4VgPbmcCQlEILEZ72Bh8BRB/h/wIDAQAB"

/**
 * 该类作为http请求的根类
 */
abstract class CReader :KDelReader(){

    /**
     * All relative request paths resolve against UrlI.baseUrl.
     */
    override fun getBaseUrl(): String {
        return UrlI.baseUrl
    }

    /**
     * Logs the outgoing URL and returns the same request; params is not read here.
     */
    override fun onHttpInterceptor(request: Request, params: HashMap<String, Any>): Request {
        System.out.println("onHttpInterceptor url=${request.url().url()}")
        request.body()
        return request
    }
    /**
     * 所有传递进来的parser参数都必须实现ICHttpParser接口
     */
    private fun <T> convertParser(parser: IKReaderParser<T>): ICReaderParser<T> {
        // Throws a RuntimeException before super.applyCall runs, so a parser without the
        // ICReaderParser interface never reaches the superclass.
        if (parser !is ICReaderParser<*>) {
            throw RuntimeException("Parser be implement ICHttpParser!")
        }
        return parser as ICReaderParser<T>
    }

    override fun <T> applyCall(
        describe: Int,
        call: Call<String>,
        parser: IKReaderParser<T>,
        callback: KReaderCallback
    ) {
        super.applyCall(describe, call, convertParser(parser), callback)
    }

    override fun <T> requestMethod(
        method: KReaderMethod,
        api: KDelApi,
        url: String,
        params: HashMap<String, String>,
        files: KFileList?,
        parser: IKReaderParser<T>,
        callback: KReaderCallback
    ) {
        // The superclass never sees the plain params, only the map returned by encrypt.
        super.requestMethod(method, api, url, encrypt(params), files, parser, callback)

    }

    private fun encrypt(params:HashMap<String, String>):HashMap<String, String>{

        // Both the AES payload and the signature are derived from this one JSON string.
        var message_body =KJsonUtils.toJson(params)
        // 用随机产生的base64加密key,加密传输数据
        var ASE_Key= AESUtils.initKey()
        var cryptBody = AESUtils.encrypt(message_body.toByteArray(), ASE_Key)
        // The ciphertext is Base64-encoded and then URL-encoded as UTF-8 before it is stored as
        // message_body.
        var message_key_base64= URLEncoder.encode(AosaBase64Utils.encode(cryptBody)
            , "utf-8")

        var pubKey_Md5 = Base64.decode(PUB_KEY,Base64.DEFAULT)
        // The signature is computed from the plain JSON and the decoded public-key bytes.
        var mSign =URLEncoder.encode( RSAUtils.getMd5Sign(message_body, pubKey_Md5), "utf-8")
        //公钥加密 BASE64编码
        var pubKey= Base64.decode(PUB_KEY,Base64.DEFAULT)
        // The AES key is sent only in RSA-encrypted, Base64, URL-encoded form, as message_key.
        var ASE_Key64 =  URLEncoder.encode(
            AosaBase64Utils.encode(
                RSAUtils.encryptByPublicKey(
                    ASE_Key,
                    pubKey
                )
            ), "utf-8"
        )

        var  paramsSuper =  KStringMap()

        // A new random UUID on each call gives every envelope a distinct message_id.
        paramsSuper.add("message_id", UUID.randomUUID().toString())
        paramsSuper.add("message_key", ASE_Key64)
        // message_time is the current time in epoch milliseconds.
        paramsSuper.add("message_time", System.currentTimeMillis())
        paramsSuper.add("message_body", message_key_base64)
        paramsSuper.add("device", "nn")
        paramsSuper.add("message_sign", mSign)
        paramsSuper.add("OS_version","null")
        paramsSuper.add("app_version","")
        return paramsSuper as HashMap<String, String>

    }



}
