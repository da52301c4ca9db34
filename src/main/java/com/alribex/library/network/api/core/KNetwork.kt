/*
 * Public entry point for keyed network requests. init passes a context to _KNetwork, create makes
 * a Navigator for a route key, and request hands that navigator to _KNetwork.shared(). The
 * navigator collects parameters and stage callbacks through chained calls. Results come back
 * through dispatch, which sends each ResultKEY to the matching callback and then shows any toast
 * text the Result carries.
 */
package com.alribex.library.network.api.core

import android.content.Context
import android.widget.Toast

import com.alribex.library.network.api.utils.Logger

import java.io.File
import java.io.InputStream

import okhttp3.Headers

object KNetwork {

    fun init(context: Context) {
        _KNetwork.init(context)
    }

    fun create(key: String): Navigator {
        return Navigator(key)
    }

    fun debug() {
        // Only ever sets the flag to true; nothing here clears it.
        Logger.isDebug = true
    }

    class Navigator(val key: String) {
        /**
         * Sent unchanged as the request parameters when KNetworkHandler calls the loader's
         * toRequest.
         */
        val extras = mutableMapOf<String, Any?>()
        /**
         * Each setter below replaces the earlier callback, so each stage keeps only one listener.
         */
        private var mStartCallback: ((Result) -> Unit)? = null
        private var mIngCallback: ((Result) -> Unit)? = null
        private var mCompletionCallback: ((Result) -> Unit)? = null
        private var mFailedCallback: ((FailedKEY, Result) -> Unit)? = null

        fun start(callback: (Result) -> Unit): Navigator {
            mStartCallback = callback
            return this
        }

        fun progress(callback: (Result) -> Unit): Navigator {
            mIngCallback = callback
            return this
        }

        fun failed(callback: (FailedKEY, Result) -> Unit): Navigator {
            mFailedCallback = callback
            return this
        }

        fun completion(callback: (Result) -> Unit): Navigator {
            mCompletionCallback = callback
            return this
        }

        fun param(key: String, any: Any?): Navigator {
            // Null values are skipped, so param("a", null) leaves an existing "a" in place, while
            // params(map) copies nulls in.
            if (any != null) extras[key] = any
            return this
        }

        fun params(extras: Map<String, Any?>): Navigator {
            // Keys already present are overwritten by the incoming map.
            extras.forEach { (key, value) -> this.extras[key] = value }
            return this
        }

        fun params(initialize: (MutableMap<String, Any?>) -> Unit): Navigator {
            // The lambda gets the live map, so it can also remove or clear entries.
            initialize.invoke(extras)
            return this
        }

        fun request(): Any? = _KNetwork.shared().request(this)

        internal fun dispatch(key: ResultKEY) {
            dispatch(key, Result())
        }

        internal fun dispatch(key: ResultKEY, initialize: Result.() -> Unit) {
            val result = Result()
            initialize.invoke(result)
            dispatch(key, result)
        }

        /**
         * All three failure keys go to the single failed callback, told apart by FailedKEY;
         * FAILED_CODE matches no branch and reaches no callback.
         */
        internal fun dispatch(key: ResultKEY, data: Result) {
            when (key) {
                ResultKEY.START -> mStartCallback?.invoke(data)
                ResultKEY.PROGRESS -> mIngCallback?.invoke(data)
                ResultKEY.COMPLETION -> mCompletionCallback?.invoke(data)
                ResultKEY.FAILED_RESULT -> mFailedCallback?.invoke(FailedKEY.RESULT, data)
                ResultKEY.FAILED_NET -> mFailedCallback?.invoke(FailedKEY.NET, data)
                ResultKEY.FAILED_PARSE -> mFailedCallback?.invoke(FailedKEY.PARSE, data)
                else -> {}
            }
            // Runs for every key, FAILED_CODE included, and whether or not a callback was set; a
            // null toast shows nothing.
            toast(data.toast)
        }

        private fun toast(string: String?) {
            string?.let {
                Toast.makeText(_KNetwork.shared().context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Payload entries live in the map itself, while code, describe and toast are separate
     * properties, not map entries, and can only be set inside this module.
     */
    class Result : HashMap<String, Any?>() {
        var code: Int? = null
            internal set
        var describe: String? = null
            internal set
        var toast: String? = null
            internal set

        fun data(initialize: HashMap<String, Any?>.() -> Unit) {
            initialize.invoke(this)
        }

        fun data(extra: Map<String, Any?>) {
            extra.forEach { (key, value) ->
                this[key] = value
            }
        }

        fun data(extra: HashMap<String, Any?>) {
            // Copies into a read-only Map and reuses the Map overload.
            data(extra.toMap())
        }

    }


    /**
     * The one-argument dispatch sends an empty Result, like Navigator.dispatch(key).
     */
    internal abstract class Callback(private val context: Context) {
        fun dispatch(key: ResultKEY) {
            dispatch(key, Result())
        }

        abstract fun dispatch(key: ResultKEY, result: Result)
    }

    abstract class Parser<T> {
        abstract fun parseAsync(context: Context, code: Int, headers: Headers, body: String, stream: InputStream, success: (T) -> Unit, failed: () -> Unit)

        abstract fun completion(result: T)

        /**
         * The default stores nothing and calls complete at once.
         */
        open fun saveAsync(result: T, complete: () -> Unit) {
            complete()
        }

        interface IResult<T> {
            var body: T
        }
    }

    enum class FailedKEY {
        NET, RESULT, PARSE
    }

    enum class ResultKEY {
        START, COMPLETION, FAILED_RESULT, FAILED_PARSE, PROGRESS, FAILED_NET, FAILED_CODE
    }

    class RequestInfo(val code: Int, val any: Any?)

    /**
     * The primary constructor copies the given files; the secondary one starts empty.
     */
    class FileList(val name: String, list: List<File>) : ArrayList<File>() {
        init {
            addAll(list)
        }

        constructor(name: String) : this(name, listOf<File>())

        /**
         * removeAt already takes the JVM signature remove(int), so this alias is exposed to Java
         * as removeIndex.
         */
        @JvmName("removeIndex") fun remove(index: Int) = removeAt(index)
    }
}
