/*
 * Sends HTTP requests on behalf of a fragment that is held only weakly, and routes the results
 * back to a parser and a shared callback. The public verb methods build either a parameter map
 * (directly, empty, or through a builder lambda) or a raw string body. They pass it through the
 * private request overloads into one KURLRequest. On a background thread, headers from
 * generateHeader are merged into that request and a KURLLoader loads it. The loader's events then
 * reach the parser and mCallback on the UI thread.
 */
package com.alribex.library.io

import com.alribex.library.anko.code
import com.alribex.library.anko.headers
import com.alribex.library.anko.message
import com.alribex.library.anko.response
import com.alribex.library.anko.result
import com.alribex.library.app.KFragment
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent
import com.alribex.library.io.KURLRequest.Type
import okhttp3.Headers
import okhttp3.Response
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.lang.ref.WeakReference

abstract class KHttp(fragment: KFragment) : WeakReference<KFragment>(fragment) {

    companion object {
        /**
         * Creates a new map and runs the lambda with it as receiver, so callers can fill
         * parameters inline.
         */
        private fun initializeParam(initialize: KStringMap.() -> Unit) =
            KStringMap().apply(initialize)
    }

    /**
     * Map parameters go into a KURLRequestMap, while a raw string body uses KURLRequestStr below.
     */
    private fun generateRequest(method: String, type: Type, param: KStringMap): KURLRequest {
        return KURLRequestMap(method, type).apply { params(param) }
    }

    private fun generateRequest(method: String, type: Type, param: String): KURLRequest {
        return KURLRequestStr(method, type, param)
    }

    /**
     * Returns the same request after applying the headers. It is called inside the background
     * block, so overrides of generateHeader run off the main thread and once per request.
     */
    private fun mergeHeader(request: KURLRequest): KURLRequest {
        request.headers(generateHeader())
        return request
    }

    /**
     * Subclasses override this to add headers to every request; the default adds none.
     */
    open fun generateHeader(): KStringMap {
        return KStringMap()
    }

    /**
     * Requests without parameters still take the map path, using an empty map.
     */
    private fun <T> request(type: Type, method: String, parser: IKHttpParser<T>) {
        request(type, method, KStringMap(), parser)
    }

    private fun <T> request(type: Type, method: String, param: KStringMap, parser: IKHttpParser<T>) {
        request(generateRequest(method, type, param), parser)
    }

    private fun <T> request(
        type: Type, method: String,
        param: String, parser: IKHttpParser<T>
    ) {
        request(generateRequest(method, type, param), parser)
    }


    private fun <T> request(rq: KURLRequest, parser: IKHttpParser<T>) {
        // Everything from loader creation to load runs on a background executor; each uiThread
        // block posts its callback work back to the main thread.
        doAsync {
            val loader = KURLLoader().apply {
                val listener = object : IKEventListener {
                    override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                        when (type) {
                            "k_on_http_response" -> {
                                // 页面已释放或隐藏时不再解析, 注销监听
                                get()?.takeIf {
                                    !it.isHidden
                                }?.let {
                                    // The parser turns headers and body into a result. On success
                                    // the parser's onComplete runs before the callback's
                                    // onSuccess, both on the UI thread. A parser error code goes
                                    // to the Int overload of onFailed. If the fragment is gone or
                                    // hidden, the dispatcher is unregistered instead.
                                    parser.onParse(data.headers(), data.result(), { result, info ->
                                        uiThread {
                                            parser.onComplete(result)
                                            mCallback?.onSuccess(info)
                                        }
                                    }, { message ->
                                        uiThread {
                                            mCallback?.onFailed(message)
                                        }
                                    })
                                } ?: unregisterDispatcher()
                            }
                            "k_on_http_error" -> uiThread {
                                // Unlike the response branch, the error, failure and stream
                                // branches skip the fragment check and the parser and go straight
                                // to the callback.
                                mCallback?.onError(data.code(), data.headers())
                            }
                            "k_on_http_failed" -> uiThread {
                                mCallback?.onFailed(data.message())
                            }
                            "k_on_http_response_stream" -> uiThread {
                                mCallback?.onResponseStream(data.headers(), data.response())
                            }
                        }
                    }
                }
                // A single listener handles all four event names, and the when above ignores any
                // other name.
                addEvent("k_on_http_error", listener)
                addEvent("k_on_http_failed", listener)
                addEvent("k_on_http_response", listener)
                addEvent("k_on_http_response_stream", listener)
            }
            // Listeners are attached inside apply, before load starts.
            loader.load(mergeHeader(rq))
        }
    }

    /**
     * GET takes no parameters here; the path string alone identifies the resource.
     */
    open fun <T> get(method: String, parser: IKHttpParser<T>) {
        request(Type.GET, method, parser)
    }

    open fun <T> put(method: String, parser: IKHttpParser<T>) {
        put(method, KStringMap(), parser)
    }

    open fun <T> put(method: String, initialize: KStringMap.() -> Unit, parser: IKHttpParser<T>) {
        put(method, initializeParam(initialize), parser)
    }

    open fun <T> put(method: String, param: KStringMap, parser: IKHttpParser<T>) {
        request(Type.PUT, method, param, parser)
    }

    open fun <T> post(method: String, parser: IKHttpParser<T>) {
        post(method, KStringMap(), parser)
    }

    /**
     * Only POST accepts a raw string body.
     */
    open fun <T> post(method: String, param: String, parser: IKHttpParser<T>) {
        request(Type.POST, method, param, parser)
    }

    open fun <T> post(method: String, initialize: KStringMap.() -> Unit, parser: IKHttpParser<T>) {
        post(method, initializeParam(initialize), parser)
    }

    open fun <T> post(method: String, param: KStringMap, parser: IKHttpParser<T>) {
        request(Type.POST, method, param, parser)
    }

    open fun <T> patch(method: String, parser: IKHttpParser<T>) {
        patch(method, KStringMap(), parser)
    }

    open fun <T> patch(method: String, initialize: KStringMap.() -> Unit, parser: IKHttpParser<T>) {
        patch(method, initializeParam(initialize), parser)
    }

    open fun <T> patch(method: String, param: KStringMap, parser: IKHttpParser<T>) {
        request(Type.PATCH, method, param, parser)
    }

    open fun <T> delete(method: String, initialize: KStringMap.() -> Unit, parser: IKHttpParser<T>) {
        delete(method, initializeParam(initialize), parser)
    }

    open fun <T> delete(method: String, param: KStringMap, parser: IKHttpParser<T>) {
        request(Type.DELETE, method, param, parser)
    }

    /**
     * There is one callback per instance, read when each event arrives. Replacing it changes where
     * in-flight results go, and while it is null those results are dropped.
     */
    private var mCallback: KHttpCallback? = null

    /**
     * onParse must call exactly one of complete or error for the request to report back.
     */
    interface IKHttpParser<T> {
        fun onParse(
            headers: Headers, result: String, complete: (T, Any) -> Unit,
            error: (Int) -> Unit
        )

        fun onComplete(result: T)
    }

    /**
     * 请求结果回调
     */
    interface KHttpCallback {
        fun onSuccess(info: Any?)

        fun onFailed(message: String?)

        fun onFailed(message: Int)

        fun onError(code: Int, headers: Headers)

        fun onResponseStream(headers: Headers, response: Response)
    }

    fun setCallback(callback: KHttpCallback) {
        mCallback = callback
    }
}
