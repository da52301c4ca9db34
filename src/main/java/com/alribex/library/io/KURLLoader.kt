/*
 * Builds OkHttp requests from a method type, a URL, headers and either form fields or a JSON
 * string, sends them asynchronously on one shared client, and reports the outcome as events. The
 * public get/put/post/delete/patch/load overloads go through the two private read methods. These
 * pick a body builder by parameter type, then call generateRequest and execute. Responses map to
 * events by status code: 200 carries the body text, 206 hands over the open response, other codes
 * report an error, and transport failures report a message. The client and the request builders
 * live in the companion object.
 */
package com.alribex.library.io

import android.util.Log
import com.alribex.library.anko.code
import com.alribex.library.anko.headers
import com.alribex.library.anko.message
import com.alribex.library.anko.response
import com.alribex.library.anko.result
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.utils.KJsonUtils
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

open class KURLLoader : IKEventDispatcher {


    companion object {

        const val TAG = "KURLLoader"

        /**
         * Used only for string parameters, which are sent as a JSON body.
         */
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()

        /**
         * One client serves every loader, so its connection and thread pools are reused. Reading,
         * writing and connecting each give up after 15 seconds.
         */
        private val client =
            OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build()

        fun generateCall(request: Request): Call = client.newCall(request)

        /**
         * Map parameters become a form-encoded body, and a null map gives an empty form body.
         */
        fun generateRequest(
            tag: Any,
            type: KURLRequest.Type,
            url: String,
            header: HashMap<String, String>?,
            param: Map<String, String>?
        ): Request = generateRequest(
            tag,
            type,
            url,
            toHeader(header),
            toBody(param)
        )

        /**
         * String parameters are sent as a JSON body, and null falls back to an empty form body.
         */
        fun generateRequest(
            tag: Any,
            type: KURLRequest.Type,
            url: String,
            header: HashMap<String, String>?,
            param: String?
        ): Request {
            Log.d(TAG, "KDownloader generateRequest().param is String, =$param")
            return generateRequest(
                tag,
                type,
                url,
                toHeader(header),
                toBody(param)
            )
        }

        /**
         * GET ignores the body. Every other type attaches it, even when it is empty.
         */
        private fun generateRequest(
            tag: Any,
            type: KURLRequest.Type,
            url: String,
            header: Headers,
            body: RequestBody
        ): Request {
            Log.d(TAG, "KDownloader generateRequest().type = $type")
            Log.d(TAG, "KDownloader generateRequest().header = ${KJsonUtils.toJson(header)}")
            Log.d(TAG, "KDownloader generateRequest().body = ${KJsonUtils.toJson(body)}")

            val builder = Request.Builder()

            builder.tag(tag)
            builder.headers(header)

            when (type) {
                KURLRequest.Type.GET -> builder.get()
                KURLRequest.Type.PUT -> builder.put(body)
                KURLRequest.Type.POST -> builder.post(body)
                KURLRequest.Type.DELETE -> builder.delete(body)
                KURLRequest.Type.PATCH -> builder.patch(body)
            }

            println("KDownloader ${KIoConfig.mergeUrl(url)}")

            builder.url(KIoConfig.mergeUrl(url))

            return builder.build()
        }

        private fun toHeader(header: Map<String, String>?): Headers {
            Log.d(TAG, "header=${KJsonUtils.toJson(header)}")
            val builder = Headers.Builder()
            // Headers.Builder.add throws IllegalArgumentException for names or values containing
            // characters that headers may not carry.
            header?.forEach { (k, v) -> builder.add(k, v) }
            return builder.build()
        }

        private fun toBody(param: Map<String, String>?): RequestBody {
            val builder = FormBody.Builder()

            param?.forEach { (k, v) -> builder.add(k, v) }

            return builder.build()
        }

        private fun toBody(param: String?): RequestBody {
            // A null string means no parameters, so an empty form body is used rather than an
            // empty JSON body.
            param ?: return toBody(LinkedHashMap())

            Log.d(TAG, "toBody() 创建 String Body")

            return RequestBody.create(JSON_TYPE, param)
        }

    }

    fun get(url: String, header: HashMap<String, String>) =
        get(url, header, null)

    fun get(url: String, header: HashMap<String, String>, param: String?) =
        read(KURLRequest.Type.GET, url, header, param)

    fun put(url: String, header: HashMap<String, String>, param: String) =
        read(KURLRequest.Type.PUT, url, header, param)

    fun put(url: String, header: HashMap<String, String>, param: HashMap<String, String>) =
        read(KURLRequest.Type.PUT, url, header, param)

    fun post(url: String, header: HashMap<String, String>, param: String) =
        read(KURLRequest.Type.POST, url, header, param)

    /**
     * Lets callers fill the form fields in a lambda. For example, post(url, h) { put("id", "7") }
     * sends id=7 as a form body.
     */
    fun post(
        url: String,
        header: HashMap<String, String>,
        paramInit: HashMap<String, String>.() -> Unit
    ) {
        val param = hashMapOf<String, String>().apply(paramInit)
        post(url, header, param)
    }

    fun post(url: String, header: HashMap<String, String>, param: HashMap<String, String>) =
        read(KURLRequest.Type.POST, url, header, param)

    fun delete(url: String, header: HashMap<String, String>, param: String) =
        read(KURLRequest.Type.DELETE, url, header, param)

    fun patch(url: String, header: HashMap<String, String>, param: String) =
        read(KURLRequest.Type.PATCH, url, header, param)

    /**
     * Dispatches on the runtime type of request.data(): a String is sent as a JSON body and a
     * KStringMap as form fields. Any other value, including null, sends nothing. headers() must
     * return a HashMap, or the cast throws ClassCastException.
     */
    fun load(request: KURLRequest) {
        val data = request.data()
        when {
            data is String -> read(
                request.type(),
                request.url(),
                request.headers() as HashMap<String, String>,
                data
            )
            // KStringMap is a HashMap, so this resolves to the form-body read overload.
            data is KStringMap -> read(
                request.type(),
                request.url(),
                request.headers() as HashMap<String, String>,
                data
            )
        }
    }

    /**
     * With the default empty map, a POST, PUT, DELETE or PATCH still sends an empty form body.
     */
    fun load(
        url: String,
        type: KURLRequest.Type,
        header: HashMap<String, String>,
        param: HashMap<String, String> = hashMapOf()
    ) = read(
        type,
        url,
        header,
        param
    )

    fun load(url: String, type: KURLRequest.Type, header: HashMap<String, String>, param: String) =
        read(type, url, header, param)

    /**
     * Both read overloads tag the request with an empty string.
     */
    private fun read(
        type: KURLRequest.Type,
        url: String,
        header: HashMap<String, String>,
        param: String?
    ) = execute(
        generateRequest(
            "",
            type,
            url,
            header,
            param
        )
    )

    private fun read(
        type: KURLRequest.Type,
        url: String,
        header: HashMap<String, String>,
        param: HashMap<String, String>
    ) = execute(
        generateRequest(
            "",
            type,
            url,
            header,
            param
        )
    )

    /**
     * enqueue returns at once. The callbacks run later on an OkHttp worker thread, so every
     * postEvent here is called from that thread.
     */
    internal fun execute(request: Request) {
        generateCall(request)
            .enqueue(object : Callback {
                // Covers transport problems such as timeouts or refused connections; e.message may
                // be null.
                override fun onFailure(call: Call, e: IOException) {
                    postEvent("k_on_http_failed") {
                        println("KDownloader failed")
                        message(e.message)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val header = response.headers
                    val body = response.body
                    // Only 200 and 206 count as success. Other 2xx codes, such as 201 or 204, take
                    // the error branch.
                    when (response.code) {
                        200 -> {
                            // string() reads the whole body into memory and closes it.
                            val rlt = body?.string()
                            println("KDownloader 200 result=$rlt")
                            // The response is passed along as well, but its body has already been
                            // read and closed by string().
                            postEvent("k_on_http_response") { headers(header); result(rlt); response(response) }
                        }
                        206 -> {
                            println("KDownloader 206")
                            // The response is left open so the listener can read the body as a
                            // stream. Whoever handles this event is responsible for closing it.
                            postEvent("k_on_http_response_stream") { headers(header); response(response) }
                        }
                        else -> {
                            println("KDownloader ${response.code}")
                            postEvent("k_on_http_error") { code(response.code); headers(header) }
                            // Closed here because no listener on the error event is given a body
                            // to read.
                            response.close()
                        }
                    }
                }
            })
    }

}
