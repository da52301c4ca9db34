/*
 * CFragmentMgr extends KFragmentMgr to track one pull-to-refresh or load-more cycle together with
 * the last Page received, and routes both HTTP calls and reader requests through that state.
 * onRefresh and onLoadMore set refreshState, and getNextPageId turns that state plus the stored
 * Page into the page number to fetch. The success, failure and read-completion paths store any new
 * Page, tell the fragment to stop its indicator and put refreshState back to Idle. generateHttp
 * wraps KHttp so its get, put, post, patch and delete calls require a CHttpParser, and put, post
 * and delete send an encrypted envelope built by generateParamMap instead of the caller's
 * parameters.
 */
package com.talralio.guilin.enjoy.base.app

import android.support.annotation.CallSuper
import android.util.Base64
import android.util.Log

import com.talralio.guilin.enjoy.base.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.base.io.Page
import com.talralio.guilin.enjoy.base.utils.AESUtils
import com.talralio.guilin.enjoy.base.utils.AosaBase64Utils
import com.talralio.guilin.enjoy.base.utils.RSAUtils
import com.alribex.library.anko.toast
import com.alribex.library.app.manager.KFragmentMgr
import com.alribex.library.events.KEvent
import com.alribex.library.io.KHttp
import com.alribex.library.io.KStringMap
import com.alribex.library.reader.api.core.KModel
import com.alribex.library.reader.api.core.KReaderResult
import com.alribex.library.utils.KJsonUtils

import java.net.URLEncoder
import java.util.UUID

import okhttp3.Headers

/**
 * ====================================
 *
 * CFragmentMgr 负责管理http请求,发送与监听 & 下拉刷新与上拉加载处理
 *
 * ️ provide:
 *
 *      1. 开放监听下拉刷新,上拉加载
 *
 * ====================================
 */
open class CFragmentMgr : KFragmentMgr() {
    /**
     * Page number of the last stored Page, or 0 before any Page has arrived, so the first
     * load-more asks for page 1.
     */
    protected val sCurrentPageId: Int
        get() = if (sPage == null) 0 else sPage!!.page

    /**
     * Only this class can write it; it becomes Refresh or LoadMore in onRefresh/onLoadMore and
     * returns to Idle on success, failure or read completion.
     */
    protected var refreshState: RequestState = RequestState.Idle
        private set
    /**
     * Replaced only when a result really is a Page; any other result leaves the previous Page in
     * place.
     */
    protected var sPage: Page<*>? = null

    /**
     * Example: with page 3 stored, LoadMore gives 4, Refresh gives 1 and Idle keeps 3; before any
     * Page, LoadMore gives 1.
     */
    fun getNextPageId(state: RequestState): Int {
        var pageId = sCurrentPageId
        when (state) {
            RequestState.LoadMore -> pageId += 1
            RequestState.Refresh -> pageId = 1
            else -> {
            }
        }
        return pageId
    }

    override fun httpSuccess(info: Any?) {
        var hasNext = true
        // A result that is not a Page leaves hasNext true, so the fragment still allows loading
        // more.
        if (info is Page<*>) {
            sPage = info as Page<*>?
            hasNext = sPage!!.hasMore

            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((/////////************/////////sPage=$sPage)))   -->>  trace end  <<--")
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((/////////************/////////info=$info)))   -->>  trace end  <<--")
        }
        refreshState = RequestState.Idle

        this.fragment?.stopRefreshOrLoadMore(true, hasNext)
    }

    override fun httpFailed(message: Int) {
        super.httpFailed(message)
        refreshState = RequestState.Idle
    }

    override fun httpFailed(message: String?) {
        super.httpFailed(message)
        refreshState = RequestState.Idle
    }

    /**
     * Status 400 is shown as the error_param string and every other code as error_unknown.
     */
    override fun httpError(code: Int, headers: Headers) {
        super.httpError(code, headers)
        val message: Int
        when (code) {
            400 -> message = R.string.error_param
            else -> message = R.string.error_unknown
        }
        toast(message)
    }

    /**
     * Throws RuntimeException before the request is sent if the parser is not a CHttpParser;
     * otherwise returns the same instance.
     */
    private fun <T> checkParser(parser: KHttp.IKHttpParser<T>): KHttp.IKHttpParser<T> {
        if (parser !is CHttpParser<*>)
            throw RuntimeException("parser need to extend CHttpParser<T>")
        return parser
    }

    override fun generateHttp(): KHttp? {
        // Uses fragment!!, so calling this while no fragment is attached throws
        // NullPointerException.
        return object : KHttp(this.fragment!!) {

            override operator fun <T> get(method: String, parser: KHttp.IKHttpParser<T>) {
                super.get(method, checkParser(parser))
            }

            /**
             * put, post and delete pass their parameters through generateParamMap, while get and
             * patch take no parameter map.
             */
            override fun <T> put(method: String, param: KStringMap, parser: KHttp.IKHttpParser<T>) {
                super.put(method, generateParamMap(param), checkParser(parser))
            }

            override fun <T> post(method: String, param: KStringMap, parser: KHttp.IKHttpParser<T>) {
                super.post(method, generateParamMap(param), checkParser(parser))
            }

            override fun <T> patch(method: String, parser: KHttp.IKHttpParser<T>) {
                super.patch(method, checkParser(parser))
            }

            override fun <T> delete(method: String, param: KStringMap, parser: KHttp.IKHttpParser<T>) {
                super.delete(method, generateParamMap(param), checkParser(parser))
            }
        }
    }

    /**
     * Overrides must call super so refreshState is already set when they compute the page with
     * getNextPageId.
     */
    @CallSuper
    override fun onRefresh(param: KEvent.Param) {
        refreshState = RequestState.Refresh
    }

    @CallSuper
    override fun onLoadMore(param: KEvent.Param) {
        refreshState = RequestState.LoadMore
    }

    fun request(key: String) {
        this.request(key) {}
    }

    /**
     * init configures a fresh RequestInfo before the reader is created, and each reader callback
     * does its work only while a fragment is attached.
     */
    fun request(key: String, init: RequestInfo.() -> Unit) {
        val info = RequestInfo().apply { init(this) }

        val navigator = KModel.create(key)
        navigator.withParams(info.params)
        navigator
                .onReadStart {
                    if (this.fragment != null) {
                        println("onReadStart key=$key, ${it.describe}")
                        info.startCallback?.invoke(it)
                    }
                }
                .onReadFailed {
                    // On failure the indicator is stopped with false, the reason is shown as a
                    // toast, and only then does the caller's error callback run.
                    if (this.fragment != null) {
                        refreshState = RequestState.Idle
                        fragment?.stopRefreshOrLoadMore(false)
                        println("onReadFailed key=$key, ${it.describe}")
                        toast(it.describe)
                        info.errorCallback?.invoke(it)
                    }
                }
                .onReadComplete {
                    if (this.fragment != null) {
                        println("onReadComplete key=$key, ${it.describe}, page=${it.any}")
                        // A Page result is stored and its hasMore passed to the fragment, while
                        // any other result stops the indicator without that flag.
                        val page = it.any as? Page<*>
                        if (page != null) {
                            sPage = page
                            fragment?.stopRefreshOrLoadMore(true, page.hasMore)
                        } else {
                            fragment?.stopRefreshOrLoadMore(true)
                        }
                        // The complete callback runs before refreshState returns to Idle, so it
                        // can still read Refresh or LoadMore.
                        info.completeCallback?.invoke(it)
                        refreshState = RequestState.Idle
                    }
                }
                .request()
    }

    /**
     * Callbacks can be set only through onStart, onError and onComplete; each returns this for
     * chaining, and setting one again replaces the previous callback.
     */
    class RequestInfo {
        var startCallback: (KReaderResult.() -> Unit)? = null
            private set
        var errorCallback: (KReaderResult.() -> Unit)? = null
            private set
        var completeCallback: (KReaderResult.() -> Unit)? = null
            private set
        var params: HashMap<String, Any?> = hashMapOf()

        fun withParams(init: HashMap<String, Any?>.() -> Unit): RequestInfo {
            apply { init(params) }
            return this
        }

        /**
         * Entries from map are added to params, overwriting values for keys already present and
         * keeping all other entries.
         */
        fun withParams(map: HashMap<String, Any?>): RequestInfo {
            apply {
                map.forEach { (t, u) ->
                    this.params[t] = u
                }
            }
            return this
        }

        fun onStart(callback: KReaderResult.() -> Unit): RequestInfo {
            apply { this.startCallback = callback }
            return this
        }

        fun onError(callback: KReaderResult.() -> Unit): RequestInfo {
            apply { this.errorCallback = callback }
            return this
        }

        fun onComplete(callback: KReaderResult.() -> Unit): RequestInfo {
            apply { this.completeCallback = callback }
            return this
        }
    }

    companion object {

        /**
         * Base64 text of the RSA public key, decoded on every generateParamMap call.
         */
        @Suppress("SpellCheckingInspection")
        private const val mPubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvjhGdRiGupg/PVsqlzfouWehXhh8eUVx7p2/tHVKi/np1FZjz0AlfzKdiuvc8swcLWPj9/GFauuVvhAr+S6JAKyUdyBZ3f6fYH0PiPm5A9EP0YT4561/nr5ClGvcsbT+Z/Th1jBQlqE0OHasFbs7/Ax5v/Z11XU8DAUs5x/nYcVl+0g0g1Ih6ey5X2wUz0XKps9neb0Y1FwFXbwhF103EKm2yxcMiRjovwIqgmj5CwUOqW65slaAv8viFXrKvHV7pYnw1JNKm+2co90yLN9V97FSnz3IHaWX9Yc0m+reYHCL1Z344YM6B2SQxdB4VgPbmcCQlEILEZ72Bh8BRB/h/wIDAQAB"

        // The JSON body is AES-encrypted with a fresh key, which is then RSA-encrypted with the public key.
        private fun generateParamMap(param: KStringMap): KStringMap {
            // The caller's map becomes one JSON string; the envelope keeps only its encrypted form
            // and its sign.
            val body = KJsonUtils.toJson(param)
            val key = AESUtils.initKey()

            val messageBody = URLEncoder.encode(AosaBase64Utils.encode(AESUtils.encrypt(body.toByteArray(), key)), "utf-8")

            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((AosaBase64Utils.encode(AESUtils.encrypt(body.toByteArray(), key)=${AosaBase64Utils.encode(AESUtils.encrypt(body.toByteArray(), key))})))   -->>  trace end  <<--")

            val pubKey = Base64.decode(mPubKey, Base64.DEFAULT)
            // The sign is computed over the plaintext JSON body together with the decoded public
            // key bytes.
            val messageSign = URLEncoder.encode(RSAUtils.getMd5Sign(body, pubKey), "utf-8")
            val publicKey = Base64.decode(mPubKey, Base64.DEFAULT)
            val encryptedByte = RSAUtils.encryptByPublicKey(key, publicKey)
            val messageKey = URLEncoder.encode(AosaBase64Utils.encode(encryptedByte), "utf-8")
            // The returned map replaces the caller's parameters entirely, and a new UUID and AES
            // key are made on each call, so identical inputs give different envelopes.
            val param = KStringMap()
            param.add("message_id", UUID.randomUUID().toString())
            param.add("message_key", messageKey)
            param.add("message_time", System.currentTimeMillis())
            param.add("message_body", messageBody)
            param.add("device", "nn")
            param.add("message_sign", messageSign)
            param.add("OS_version", "null")
            param.add("app_version", "")
            return param
        }
    }
}
