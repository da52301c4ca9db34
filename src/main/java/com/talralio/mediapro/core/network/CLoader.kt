/*
 * Supplies this project's KLoader settings and response handling: base URL, request headers,
 * timeouts, and the parsing of each HTTP reply into a Result. For every request, toConvertHeader
 * builds headers from Header.headerMap, which always carries a client type and a device id and
 * adds four user fields once a Header has been stored. Parser.parseAsync rejects non-200 or
 * unparseable bodies and saves user fields from the response headers through Header.write. It then
 * either hands the data text to the subclass parse and calls success, or, when flag is false,
 * offers the failure to failed(code, describe, result) on the UI thread. Page holds the paging
 * state that callers step through.
 */
package com.talralio.mediapro.core.network

import android.content.Context
import android.util.Log
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.anko.delete
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.preferences
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.InputStream
import java.io.Serializable
import okhttp3.Headers
import org.jetbrains.anko.runOnUiThread

/** 自定义 */
abstract class CLoader: KLoader() {
    /** 返回 url */
    override fun getBaseUrl(): String = Url.baseURL()

    /**
     * Ignores method and params; the header set depends only on what Header has stored in this
     * context's preferences.
     */
    override fun toConvertHeader(method: Method, params: HashMap<String, String>?): HashMap<String, String> {
        val map = Header.headerMap(this.context)
        Log.e("CLoader.Header", "toConvertHeader.map=" + map)

        return map
    }

    /**
     * Connect, read and write timeouts share one value of 15, in whatever unit KLoader reads.
     */
    override fun getTimeoutConnect(): Long { return 15 }
    override fun getTimeoutRead(): Long { return 15 }
    override fun getTimeoutWrite(): Long { return 15 }

    /**
     * Fixes T to String, so the data text from parseAsync reaches the callback unchanged and
     * becomes Result.body.
     */
    abstract class StringParser: Parser<String>() {
        final override fun parse(string: String, callback: (result: String?) -> Unit) {
            callback(string)
        }
    }

    /**
     * flag picks the branch in parseAsync, and data is the raw JSON value Gson produced; source is
     * set to the full response text, and body to what the subclass parse passes back.
     */
    data class Result<T>(
        val flag: Boolean,
        val code: Int,
        val message: String?,
        internal val data: Any?
    ) {
        var source: String? = null
            internal set

        var body: T? = null
            internal set
    }

    /**
     * Paging state where pageIndex starts at 1 and pageTotal is the last valid index, so with
     * pageIndex 3 and pageTotal 3 there is no next page. Stepping methods return new Page objects
     * and leave this one unchanged; setup copies everything except pageSize from another page.
     */
    data class Page(var pageIndex: Int = 1, val pageSize: Int = 20, var total: Int = 0, var pageTotal: Int = 0): Serializable {
        fun setup(page: Page) {
            this.pageIndex = page.pageIndex
            this.total = page.total
            this.pageTotal = page.pageTotal
        }
        fun getNext(): Page {
            // Unlike next(), this fails hard: calling it on the last page throws Error instead of
            // returning null.
            if (!this.getHasNext()) { throw Error() }
            return Page( this.pageIndex + 1, this.pageSize, this.total, this.pageTotal)
        }
        fun next(): Page? {
            // Returns null on the last page; e.g. pageIndex 4 with pageTotal 5 gives a page with
            // index 5, while pageIndex 5 gives null.
            if (this.pageIndex + 1 > this.pageTotal) { return null }
            return Page( this.pageIndex + 1, this.pageSize, this.total, this.pageTotal)
        }
        fun prev(): Page? {
            // Page 1 has no previous page, so this returns null for index 1 or lower.
            if (this.pageIndex - 1 <= 0) { return null }
            return Page( this.pageIndex - 1, this.pageSize, this.total, this.pageTotal)
        }
        fun getRefresh(): Page {
            // Goes back to page 1 with the same size; total and pageTotal are kept until a new
            // response updates them.
            return Page( 1, this.pageSize, this.total, this.pageTotal)
        }
        fun getHasNext(): Boolean {
            return this.pageIndex + 1 <= this.pageTotal
        }
        fun getNoMoreData(): Boolean {
            return !this.getHasNext()
        }
        // Callers read these as properties too; the JVM names keep them apart from the getX() functions.
        @get:JvmName("refreshPage") val refresh: Page get() = getRefresh()
        /**
         * Reading this property on the last page throws, the same as getNext().
         */
        @get:JvmName("nextPage") val next: Page get() = getNext()
        @get:JvmName("hasNextPage") val hasNext: Boolean get() = getHasNext()
    }

    abstract class Parser<T> : KNetwork.Parser<Result<T>>() {
        override fun parseAsync(context: Context, code: Int, headers: Headers, body: String, stream: InputStream,
                                success: (result: Result<T>) -> Unit,
                                failed: () -> Unit
        ) {
            LogUtil.e("CLoader body: $body")
            // Any status other than 200 goes straight to failed() without reading headers or body.
            if (code != 200) {
                LogUtil.e("CLoader ===============出错》》》》》code:$code")
                failed(); return
            }
            // Header fields are saved before the body is checked, so a reply whose body cannot be
            // parsed still updates the stored user header.
            this.parse(context, headers)
            // Gson builds a raw Result, so data holds generic JSON values rather than T. A body
            // that KJsonUtils.canUse rejects, or that is no JSON envelope, becomes null and goes to failed().
            @Suppress("UNCHECKED_CAST")
            val result = if (!KJsonUtils.canUse(body)) { null }
                         else { try { Gson().fromJson(body, Result::class.java) as Result<T>? } catch (e: JsonParseException) { null } }
            LogUtil.e("CLoader =================200：：：$result")
            if (result == null) {
                failed(); return
            }
            // Keeps the raw text so failed(code, describe, result) can inspect the whole response.
            result.source = body

            if (result.flag) {
                // data is handed on as text: a String is passed as is, any other value (such as an
                // object Gson read into a map) is turned back into JSON, and null becomes an empty
                // string.
                this.parse(result.run {
                    val data = this.data
                    if (data !== null) {
                        when (data) {
                            is String -> { data }
                            else -> { KJsonUtils.toJson(data) }
                        }
                    } else { "" }
                }) {
                    body->
                    result.body = body
                }
                // success receives the same Result object whose body the parse callback fills.
                success(result)
            } else {
                // The failure hook runs on the UI thread; returning true from it means the
                // subclass handled the error, and the generic failed() is skipped.
                context.runOnUiThread {
                    if (!this@Parser.failed(result.code, result.message, result.source)) {
                        LogUtil.e("CLoader 失败，未处理 ${result.code}")
                        failed()
                    }
                }
            }
        }

        /**
         * Forwards only flag, message and body, so code and source are not visible to the
         * completion a subclass writes.
         */
        final override fun completion(result: Result<T>) {
            LogUtil.e("CLoader ==============后端返回的结果信息：：：：$result")
            this.completion(result.flag, result.message, result.body)
        }

        /** 返回页面进行解析·注意：如果自行写解析操作，必须自行回调 */
        abstract fun parse(string: String, callback: (result: T?) -> Unit)

        abstract fun completion(flag: Boolean, msg: String?, data: T?)

        protected open fun parseCodeAsync(code: Int): Boolean { return false }

        /** 解析头部参数 */
        private fun parse(context: Context, headers: Headers) {
            println("CLoader.Parser<T>.parse(headers:$headers")
            // Header
            val token = headers["Authorization"] ?: return
            val type = headers["User-Type"] ?: return
            val number = headers["User-Number"] ?: return
            val id = headers["User-Id"] ?: return
            Header.write(context, token, type, number, id)
        }

        /**
         *  flag 为 false 时的处理
         *   @return Boolean, 如果返回 false表示将会进行自身处理 "failed".
         */
        open fun failed(code: Int, describe: String?, result: String?): Boolean {
            println("flag is false, code: $code, describe: $describe, result=$result")
            return false
        }
    }

    /**
     * Gson serializes this whole object under Key; authorization and number are private but stay
     * reachable from the companion, which is where headerMap reads them.
     */
    data class Header(private var authorization: String, var type: String, private var number: String, var id: String) {
        companion object {

            private const val Key: String = "__c_header__"

            /**
             * A null context, no stored entry, or text that KJsonUtils.canUse rejects all yield
             * null, which headerMap treats as having no user header.
             */
            fun read(context: Context?): Header? {
                if (context != null) {
                    val source = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).getString(Key, null)

                    return if (source == null || !KJsonUtils.canUse(source)) { null } else {
                        Gson().fromJson(source, Header::class.java)
                    }
                } else {
                    return null
                }
            }

            /**
             * Returns null when context is null.
             */
            fun remove(context: Context?): Unit? { return context?.preferences()?.delete(Key) }

            fun write(context: Context, authorization: String, type: String, number: String, id: String) {
                // Every field is overwritten, so the stored result is the same whether an old
                // Header existed or a new one is built.
                val header = read(context)?.apply {
                    this.authorization = authorization
                    this.type = type
                    this.number = number
                    this.id = id
                } ?: Header(authorization, type, number, id)

                context.preferences(Key, header)
            }

            /**
             * ClientType and DeviceToken are always set; the four user headers are added only when
             * a stored Header can be read, so before any user header is saved the map has two
             * entries.
             */
            fun headerMap(context: Context): HashMap<String, String> {
                val map = HashMap<String, String>()

                val clientType = "ClientType"
                val clientTypeValue = "android"
                map.put(clientType, clientTypeValue)

                val deviceToken = "DeviceToken"
                val token = context.getUniqueID()

                map.put(deviceToken, token)

                val header = read(context)
                if (header == null) { return map }

                val authorization = "Authorization"
                map.put(authorization, header.authorization)
                val type = "User-Type"
                map.put(type, header.type)
                val number = "User-Number"
                map.put(number, header.number)
                val id = "User-Id"
                map.put(id, header.id)

                return map
            }
        }
    }
}
