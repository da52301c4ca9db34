/*
 * Connects a manager object to a KFragment's event stream and turns those events and HTTP
 * callbacks into overridable hooks. Assigning fragment subscribes this manager to the fixed
 * lifecycle types plus any types a subclass adds through listEventTypes. onEvent routes each
 * delivered event to a hook or to handleEvent. Requests go through a lazily built KHttp whose
 * callback feeds the http hooks, which by default end the fragment's refresh or load-more state.
 * onDestroy clears fragment, which unsubscribes everything.
 */
package com.alribex.library.app.manager

import android.support.annotation.CallSuper
import com.alribex.library.anko.hidden
import com.alribex.library.anko.toast
import com.alribex.library.app.KFragment
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent
import com.alribex.library.io.KHttp
import com.alribex.library.io.KStringMap
import okhttp3.Headers
import okhttp3.Response
import java.io.UnsupportedEncodingException

abstract class KFragmentMgr : IKEventListener {

    var fragment: KFragment? = null
        set(value) {
            val eventTypes = ArrayList<String>()
            // The subclass list is rebuilt on each assignment, so removal only covers the types it
            // returns at that moment.
            listEventTypes(eventTypes)
            eventTypes.addAll(mTypes)
            for (type in eventTypes) {
                fragment?.removeEvent(type, this)
            }
            field = value
            if (fragment != null) {
                for (type in eventTypes) {
                    fragment?.addEvent(type, this)
                }
            }
        }

    /**
     * Every manager subscribes to these lifecycle and list events. Types with no branch in
     * onEvent, such as k_on_attach or k_on_pause, reach handleEvent.
     */
    private val mTypes = listOf("k_on_attach", "k_on_create", "k_on_start", "k_on_create_view", "k_on_resume",
            "k_on_pause", "k_on_stop", "k_on_destroy_view", "k_on_detach",
            "k_on_destroy", "k_on_hidden_changed", "k_on_parse_view_complete",
            "k_on_refresh", "k_on_load_more")

    /**
     * Final so that subclasses react through the hooks; for example a k_on_hidden_changed event
     * calls onHiddenChanged with the flag read from data.
     */
    final override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
        when (type) {
            "k_on_start" -> onStart()
            "k_on_hidden_changed" -> onHiddenChanged(data.hidden())
            "k_on_parse_view_complete" -> onParseViewComplete()
            "k_on_refresh" -> onRefresh(data)
            "k_on_destroy" -> onDestroy()
            "k_on_load_more" -> onLoadMore(data)
            "k_on_resume" -> onResume()
            else -> handleEvent(type, data)
        }
    }

    protected open fun handleEvent(type: String, param: KEvent.Param) {

    }

    protected open fun httpInfo(any: Any?) {

    }

    /**
     * A successful result stops the fragment's refresh or load-more indicator with true, while the
     * error and failure hooks pass false.
     */
    protected open fun httpSuccess(info: Any?) {
        fragment?.apply {
            toStopRefreshOrLoadMore(true)
        }
    }

    protected open fun httpError(code: Int, headers: Headers) {
        fragment?.apply {
            toStopRefreshOrLoadMore(false)
        }
    }

    protected open fun httpResponseStream(headers: Headers, response: Response) {

    }

    protected open fun httpFailed(message: String?) {
        // A null message shows no toast but still stops the refresh.
        message?.let { fragment?.toast(it) }
        fragment?.apply {
            toStopRefreshOrLoadMore(false)
        }
    }

    protected open fun httpFailed(message: Int) {
        fragment?.toast(message)
        fragment?.apply {
            toStopRefreshOrLoadMore(false)
        }
    }

    /**
     * CallSuper because clearing fragment here is what removes this manager's listeners from the
     * fragment.
     */
    @CallSuper
    protected open fun onDestroy() {
        fragment = null
    }

    protected open fun onResume() {

    }

    /**
     * 开始显示
     */
    protected open fun onStart() {

    }

    protected open fun onHiddenChanged(hidden: Boolean) {

    }

    protected open fun onRefresh(param: KEvent.Param) {

    }

    protected open fun onLoadMore(param: KEvent.Param) {

    }

    protected open fun onParseViewComplete() {

    }

    protected open fun onRefreshComplete() {

    }

    protected open fun onLoadMoreComplete() {

    }

    /**
     * Subclasses add extra event types here; they are subscribed alongside mTypes and arrive
     * through handleEvent.
     */
    protected open fun listEventTypes(types: MutableList<String>) {

    }

    fun <T : KFragment> theView(): T? {
        fragment.let { return if (it is KFragment) it as T else null }
    }

    // Http
    private var http: KHttp? = null
        get() {
            // With no fragment the getter returns null, so every request helper does nothing. The
            // KHttp is built once, on first use while a fragment is set, and is reused afterwards.
            if (fragment != null) {
                if (field == null) {
                    field = generateHttp()
                    // Each KHttp callback is forwarded to the matching open hook, so subclasses
                    // override the hooks instead of the callback.
                    field?.setCallback(object : KHttp.KHttpCallback {
                        override fun onSuccess(info: Any?) = httpSuccess(info)
                        override fun onError(code: Int, headers: Headers) = httpError(code, headers)
                        override fun onFailed(message: String?) = httpFailed(message)
                        override fun onFailed(message: Int) = httpFailed(message)
                        override fun onResponseStream(headers: Headers, response: Response) = httpResponseStream(headers, response)

                    })
                }
                return field
            } else return null
        }

    /**
     * The non-null assertion holds because the http getter calls this only while fragment is set.
     */
    protected open fun generateHttp(): KHttp? = object : KHttp(fragment!!) {}

    protected fun <T> get(method: String, parser: KHttp.IKHttpParser<T>) {
        http?.get(method, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun <T> post(method: String, parser: KHttp.IKHttpParser<T>) {
        // Delegates with an empty parameter builder that adds no entries to the KStringMap.
        post(method, {}, parser)
    }

    protected open fun <T> post(method: String, param: String, parser: KHttp.IKHttpParser<T>) {
        http?.post(method, param, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected open fun <T> post(method: String, paramInit: KStringMap.() -> Unit, parser: KHttp.IKHttpParser<T>) {
        http?.post(method, paramInit, parser)
    }

    protected fun <T> patch(method: String, parser: KHttp.IKHttpParser<T>) {
        patch(method, {}, parser)
    }

    protected open fun <T> patch(method: String, paramInit: KStringMap.() -> Unit, parser: KHttp.IKHttpParser<T>) {
        http?.patch(method, paramInit, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun <T> put(method: String, parser: KHttp.IKHttpParser<T>) {
        put(method, {}, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun <T> put(method: String, paramInit: KStringMap.() -> Unit, parser: KHttp.IKHttpParser<T>) {
        http?.put(method, paramInit, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun <T> delete(method: String, parser: KHttp.IKHttpParser<T>) {
        delete(method, {}, parser)
    }

    @Throws(UnsupportedEncodingException::class)
    protected open fun <T> delete(method: String, paramInit: KStringMap.() -> Unit, parser: KHttp.IKHttpParser<T>) {
        http?.delete(method, paramInit, parser)
    }
    // end Http
}
