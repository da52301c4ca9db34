/*
 * KLoader is an abstract OkHttp-based request layer that subclasses specialise by supplying a base
 * URL, timeouts, conversion hooks and a key-to-request mapping in onRequest. toRequest wraps a
 * KNetwork.Callback in a Helper and passes it to onRequest. Each Helper verb goes through
 * toRequestMethod, which copies the params, runs the conversion hooks, builds a Request and
 * enqueues it on a lazily built client. Responses are parsed off the main thread, and parser
 * completion and parse failure are posted to the main thread. Transport failures go through
 * tryToReCollect, which may re-issue the request with an incremented count. init must run before
 * any response arrives, because parsing reads the lateinit context.
 */
package com.alribex.library.network.api.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alribex.library.network.api.core.KNetwork.ResultKEY
import com.alribex.library.network.api.utils.KStringMap
import com.alribex.library.network.api.utils.Logger
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

abstract class KLoader {

    companion object {
        /**
         * Content type used only by toCreateBody(String) for raw JSON bodies.
         */
        private val TYPE_JSON       by lazy { "application/json; charset=utf-8".toMediaTypeOrNull() }
        private val TYPE_MULTI_FORM by lazy { "multipart/form-data".toMediaTypeOrNull() }
        /**
         * Registry of one loader per class in a plain HashMap; addLoader overwrites any loader
         * already stored for the same class, and getLoader returns null when none is stored.
         */
        private val M_READER_MAP by lazy { HashMap<Class<*>, KLoader>() }

        internal fun getLoader(cls: Class<*>): KLoader?{
            return M_READER_MAP[cls]
        }

        internal fun addLoader(cls: Class<*>, reader: KLoader){
            M_READER_MAP[cls] = reader
        }
    }

    /**
     * Set by init; reading it earlier throws UninitializedPropertyAccessException, and onResponse
     * reads it when handing the body to the parser.
     */
    lateinit var context: Context
        protected set

    /**
     * Bound to the main looper, so completion and FAILED_PARSE reach callers on the UI thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Built on the first request and then reused, so the timeout hooks take effect only once per
     * loader.
     */
    private var mOkHttpClient: OkHttpClient? = null

    open fun init(context: Context): KLoader{
        this.context = context
        return this
    }

    abstract fun getBaseUrl(): String

    abstract fun onRequest(helper: Helper, key: String, params: Map<String, Any?>)

    /**
     * Values are in seconds; each defaults to 10 for connect, read and write.
     */
    protected open fun getTimeoutConnect() = 10L

    protected open fun getTimeoutRead() = 10L

    protected open fun getTimeoutWrite() = 10L

    private fun toGenerateClient(): OkHttpClient{
        // The Elvis keeps an existing client, so later overrides of the timeout getters do not
        // rebuild it.
        mOkHttpClient = mOkHttpClient ?: OkHttpClient.Builder()
            .connectTimeout(getTimeoutConnect(), TimeUnit.SECONDS)
            .readTimeout(getTimeoutRead(), TimeUnit.SECONDS)
            .writeTimeout(getTimeoutWrite(), TimeUnit.SECONDS)
            .build()
        return mOkHttpClient ?: throw Error()
    }

    private fun toCreateRequest(
        method: Method,
        url: String,
        headers: Headers,
        params: HashMap<String, String>,
        files: KNetwork.FileList?
    ): Request{
        val builder = Request.Builder()
        builder.headers(headers)

        // Query suffix for GET only; it stays null for other methods, so their params travel in
        // the body instead.
        var get: String? = null
        when(method){
            Method.PUT ->  builder.put(toCreateBody(params, files))
            Method.GET -> {
                if(params.isEmpty()) builder.get()
                else {
                    // For GET the params become a query string in the map's iteration order, with
                    // keys and values URL-encoded (UTF-8), e.g. {a=1, b=x&y} gives "?a=1&b=x%26y".
                    params.onEach { entry ->
                        val pair = "${URLEncoder.encode(entry.key, "UTF-8")}=${URLEncoder.encode(entry.value, "UTF-8")}"
                        get = get?.let { "$it&$pair" }?: "?$pair"
                    }.let { builder.get() }
                }
            }
            Method.POST ->  builder.post(toCreateBody(params, files))
            Method.DELETE ->  builder.delete(toCreateBody(params, files))
            Method.PATCH ->  builder.patch(toCreateBody(params, files))
            else -> {}
        }
        Logger.print("KLoader::toCreateRequest url:\$${"${getBaseUrl()}${url}${get?:""}"}")
        builder.url("${getBaseUrl()}${url}${get?:""}")
        return builder.build()
    }

    /**
     * Every Helper verb built here shares this callback, and failed, completion and progress
     * dispatch to it with the matching ResultKEY.
     */
    internal fun toRequest(key: String, params: Map<String, Any?>, callback: KNetwork.Callback){
        // The anonymous helper passes itself into toRequestMethod so that a retry can report
        // progress through the same helper.
        onRequest(object : Helper{
            override fun <T> delete(url: String, map: HashMap<String, String>, parser: KNetwork.Parser<T>) {
                toRequestMethod(this,
                    Method.DELETE, url, map, null, parser, callback)
            }

            override fun <T> put(url: String, files: KNetwork.FileList?, map: HashMap<String, String>, parser: KNetwork.Parser<T>) {
                toRequestMethod(this,
                    Method.PUT, url, map, files, parser, callback)
            }

            override fun <T> get(url: String, map: HashMap<String, String>, parser: KNetwork.Parser<T>) {
                toRequestMethod(this,
                    Method.GET, url, map, null, parser, callback)
            }

            override fun <T> post(url: String, files: KNetwork.FileList?, map: HashMap<String, String>, parser: KNetwork.Parser<T>) {
                toRequestMethod(this,
                    Method.POST, url, map, files, parser, callback)
            }

            override fun <T> patch(url: String, files: KNetwork.FileList?, map: HashMap<String, String>, parser: KNetwork.Parser<T>) {
                toRequestMethod(this,
                    Method.PATCH, url, map, files, parser, callback)
            }

            override fun failed(result: KNetwork.Result) {
                callback.dispatch(ResultKEY.FAILED_RESULT, result)
            }

            override fun completion(result: KNetwork.Result) {
                callback.dispatch(ResultKEY.COMPLETION, result)
            }

            override fun progress(result: KNetwork.Result) {
                callback.dispatch(ResultKEY.PROGRESS, result)
            }
        }, key, params)
    }

    /**
     * Identity by default; the converted method only selects the OkHttp builder call, while
     * retries re-send the original method.
     */
    protected open fun toConvertMethod(method: Method) = method

    /**
     * Returning null makes toRequestMethod throw Error synchronously on the caller's thread.
     */
    protected open fun <T> toConvertParser(parser: KNetwork.Parser<T>): KNetwork.Parser<T>? = parser

    /**
     * Receives the per-request copy, so changes never reach the caller's map; a null map becomes a
     * new empty one.
     */
    protected open fun toConvertParams(method: Method, params: HashMap<String, String>?): HashMap<String, String> {
        return params?:HashMap()
    }

    /**
     * Gets the same copied map after toConvertParams has run, so edits made there are visible
     * here; by default no headers are sent.
     */
    protected open fun toConvertHeader(method: Method, params: HashMap<String, String>?): HashMap<String, String> {
        return HashMap()
    }

    /**
     * With a non-empty FileList, the body is multipart: each param becomes a form-data part, and
     * each file becomes a part named files.name carrying the file's own name. Otherwise the params
     * are sent as a URL-encoded form, and an empty map gives an empty form.
     */
    protected open fun toCreateBody(params: HashMap<String, String>, files: KNetwork.FileList? = null): RequestBody{
        if(files != null && !files.isEmpty()){
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            for(item in params) builder.addFormDataPart(item.key, item.value)
            val key = files.name

            for(file in files){
                val fileBody = RequestBody.create(TYPE_MULTI_FORM, file)
                builder.addPart(MultipartBody.Part.createFormData(key, file.name, fileBody))
            }
            return builder.build()
        }
        else{
            val builder = FormBody.Builder()
            for(item in params) builder.add(item.key, item.value)
            return builder.build()
        }
    }

    /**
     * Sends the string as a JSON body; null falls back to an empty form body.
     */
    protected open fun toCreateBody(param: String?): RequestBody {
        if(param == null) return toCreateBody(HashMap())
        return RequestBody.create(TYPE_JSON, param)
    }

    /**
     * Each map key occurs once, so every header name is added once; OkHttp's Headers.Builder
     * rejects names or values with illegal characters by throwing.
     */
    private fun toCreateHeader(headers: Map<String, String>): Headers {
        val builder = Headers.Builder()
        for (item in headers) builder.add(item.key, item.value)
        return builder.build()
    }

    /**
     * The default never retries: connect(false, null) leads to FAILED_NET. An override calls
     * connect(true, message) to retry; count starts at 0 and grows by one per retry, so allowing
     * retries while count < 3 gives at most four attempts.
     */
    protected open fun tryToReCollect(
        url: String,
        count: Int,
        describe: String,
        connect: (Boolean, String?) -> Unit
    ){
        connect.invoke(false, null)
    }

    private fun <T> toRequestMethod(
        helper: Helper,
        method: Method,
        url: String,
        params: HashMap<String, String>,
        files: KNetwork.FileList?,
        parser: KNetwork.Parser<T>,
        callback: KNetwork.Callback,
        count: Int = 0
    ){
        // Works on a copy so that the hooks cannot mutate the caller's map; a retry passes the
        // untouched params, so the hooks run again on the original values.
        val map = copy(params)
        val convertedMethod = toConvertMethod(method)
        val convertedParams = toConvertParams(method, map)
        val convertedHeader = toConvertHeader(method, map)
        val convertedParser = toConvertParser(parser) ?: throw Error()
        val request = toCreateRequest(convertedMethod, url, toCreateHeader(convertedHeader), convertedParams, files)

        // This lambda runs only on OkHttp onFailure, meaning a transport error; HTTP error
        // statuses reach the parser with response.code instead.
        tryToApplyCall(toGenerateClient().newCall(request), convertedParser, callback){ describe ->
            Logger.print("KLoader::网络请求失败(url: $url), 可在 KLoader 子类中重写方法 tryToReCollect 中进行重连设置, 默认不进行重连")
            // With the default tryToReCollect, FAILED_NET is dispatched synchronously on OkHttp's
            // callback thread, not the main thread.
            tryToReCollect(url, count, describe){ enable, message ->
                if(enable){
                    // Reports the retry message as a progress toast before the new attempt.
                    helper.progress(message)
                    toRequestMethod(helper, method, url, params, files, parser, callback, count + 1)
                }
                else callback.dispatch(ResultKEY.FAILED_NET)
            }
        }
    }

    private fun copy(source: HashMap<String, String>): HashMap<String, String>{
        val map = HashMap<String, String>()
        for(item in source) map[item.key] = item.value
        return map
    }

    private fun <T> tryToApplyCall(
        call: Call,
        parser: KNetwork.Parser<T>,
        callback: KNetwork.Callback,
        function: (String) -> Unit
    ){
        // enqueue returns at once; both callbacks run on OkHttp dispatcher threads.
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                function.invoke(e.message ?: "net failed")
            }

            // The body is read once into bytes, and both the decoded string and the stream come
            // from those bytes. The charset comes from Content-Type and defaults to UTF-8. If
            // reading fails, the parser gets an empty string and an empty stream rather than an
            // error.
            override fun onResponse(call: Call, response: Response) {
                val parse = {
                    val bytes = try { response.body?.bytes() } catch (e: Exception) { null }
                    parser.parseAsync(
                        context = context,
                        code = response.code,
                        headers = response.headers,
                        body = bytes?.let { String(it, response.body?.contentType()?.charset() ?: Charsets.UTF_8) } ?: "",
                        stream = bytes?.inputStream() ?: "".byteInputStream(),
                        success = { data ->
                            parser.saveAsync(data){
                                // completion runs on the main thread only after saveAsync has
                                // called back.
                                mHandler.post {
                                    parser.completion(data)
                                }
                            }
                        },
                        failed = {
                            mHandler.post {
                                callback.dispatch(ResultKEY.FAILED_PARSE)
                            }
                        }
                    )
                }

                // Thread id 1 is the main thread; parsing is moved off it
                if(Thread.currentThread().id == 1L) {
                    Thread(Runnable {
                        parse.invoke()
                    }).start()
                }
                else parse.invoke()
            }
        })
    }

    /**
     * Each builder makes a fresh Result, applies initialize, and then sets toast, so the argument
     * wins: failed("x"){ toast = "y" } sends "x", and progress("x") sends "x" even though it
     * passes an empty initialize.
     */
    fun Helper.progress(toast: String?) = progress(toast){}
    fun Helper.progress(initialize: KNetwork.Result.() -> Unit) = progress(null, initialize)
    fun Helper.progress(toast: String?, initialize: KNetwork.Result.() -> Unit){
        val result = KNetwork.Result().apply(initialize).let { it.toast = toast; it }
        this.progress(result)
    }

    /**
     * Sends an empty Result with a null toast.
     */
    fun Helper.completion() = completion{}
    fun Helper.completion(toast: String?) = completion(toast){}
    fun Helper.completion(initialize: KNetwork.Result.() -> Unit) = completion(null, initialize)
    fun Helper.completion(toast: String?, initialize: KNetwork.Result.() -> Unit){
        val result = KNetwork.Result().apply(initialize).let { it.toast = toast; it }
        this.completion(result)
    }

    fun Helper.failed(toast: String?) = failed(toast){}
    fun Helper.failed(initialize: KNetwork.Result.() -> Unit) = failed(null, initialize)
    fun Helper.failed(toast: String?, initialize: KNetwork.Result.() -> Unit){
        val result = KNetwork.Result().apply(initialize).let { it.toast = toast; it }
        this.failed(result)
    }

    /**
     * The same calls with the helper as the first argument.
     */
    @JvmName("progressOf") fun progress(helper: Helper, initialize: KNetwork.Result.() -> Unit) = helper.progress(initialize)
    /**
     * JvmName is needed because an extension's receiver compiles to a first parameter, so
     * completion(helper) and Helper.completion() would otherwise share one JVM signature.
     */
    @JvmName("completionOf") fun completion(helper: Helper) = helper.completion()
    @JvmName("completionOf") fun completion(helper: Helper, initialize: KNetwork.Result.() -> Unit) = helper.completion(initialize)
    @JvmName("failedOf") fun failed(helper: Helper, toast: String?) = helper.failed(toast)
    @JvmName("failedOf") fun failed(helper: Helper, initialize: KNetwork.Result.() -> Unit) = helper.failed(initialize)
    @JvmName("failedOf") fun failed(helper: Helper, toast: String?, initialize: KNetwork.Result.() -> Unit) = helper.failed(toast, initialize)

    enum class Method(val method: String){
        GET("GET"), PUT("PUT"), POST("POST"), PATCH("PATCH"), DELETE("DELETE")
    }

    /**
     * Implementations supply only the four-argument forms and the three result calls; the
     * remaining overloads funnel into these, using an empty map or null files where none are
     * given.
     */
    interface Helper{
        fun <T> get(url: String, parser: KNetwork.Parser<T>) = get(url, HashMap(), parser)
        fun <T> get(url: String, params: HashMap<String, String>, parser: KNetwork.Parser<T>)
        /**
         * The initialize lambda fills a KStringMap, which is passed where a HashMap<String,
         * String> is expected.
         */
        fun <T> get(url: String, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = get(url, toCreateStringMap(initialize), parser)

        fun <T> delete(url: String, params: HashMap<String, String>, parser: KNetwork.Parser<T>)
        fun <T> delete(url: String, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = delete(url, toCreateStringMap(initialize), parser)

        /**
         * Without files, toCreateBody produces a URL-encoded form instead of multipart.
         */
        fun <T> post(url: String, params: HashMap<String, String>, parser: KNetwork.Parser<T>) = post(url, null, params, parser)
        fun <T> post(url: String, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = post(url, null, toCreateStringMap(initialize), parser)
        fun <T> post(url: String, files: KNetwork.FileList?, params: HashMap<String, String>, parser: KNetwork.Parser<T>)
        fun <T> post(url: String, files: KNetwork.FileList?, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = post(url, files, toCreateStringMap(initialize), parser)

        fun <T> patch(url: String, parser: KNetwork.Parser<T>) = patch(url, null, HashMap(), parser)
        fun <T> patch(url: String, params: HashMap<String, String>, parser: KNetwork.Parser<T>) = patch(url, null, params, parser)
        fun <T> patch(url: String, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = patch(url, null, toCreateStringMap(initialize), parser)
        fun <T> patch(url: String, files: KNetwork.FileList?, params: HashMap<String, String>, parser: KNetwork.Parser<T>)
        fun <T> patch(url: String, files: KNetwork.FileList?, initialize: KStringMap.() -> Unit, parser: KNetwork.Parser<T>) = patch(url, files, toCreateStringMap(initialize), parser)

        /**
         * PUT has no lambda overload, so callers build the map themselves.
         */
        fun <T> put(url: String, params: HashMap<String, String>, parser: KNetwork.Parser<T>) = put(url, null, params, parser)
        fun <T> put(url: String, files: KNetwork.FileList?, params: HashMap<String, String>, parser: KNetwork.Parser<T>)

        fun progress(result: KNetwork.Result)
        fun completion(result: KNetwork.Result)
        fun failed(result: KNetwork.Result)

        private fun Helper.toCreateStringMap(initialize: KStringMap.() -> Unit): KStringMap {
            return KStringMap().apply(initialize)
        }

        private fun Helper.toCreateAnyMap(initialize: HashMap<String, Any>.() -> Unit): HashMap<String, Any> {
            return HashMap<String, Any>().apply(initialize)
        }
    }
}
