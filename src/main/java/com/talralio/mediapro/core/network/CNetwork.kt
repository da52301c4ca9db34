/*
 * Wraps KNetwork requests in a chainable Helper and supplies loader extension functions that
 * create helpers for contexts, activities, services, fragments and CLoader. A caller sets start,
 * progress, failed and completion callbacks and params on the Helper, then calls request(). The
 * anonymous subclasses here call the protected request with hooks that update and dismiss an
 * optional loading dialog. Failure and completion callbacks are delivered on the main looper. The
 * callback-style loaders hand the helper to the caller after a short wait when a dialog is shown,
 * and the caller must then call request() itself.
 */
package com.talralio.mediapro.core.network

import android.app.Service
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.talralio.mediapro.core.network.weight.loading
import com.alribex.library.anko.string
import com.alribex.library.network.api.core.KNetwork
import java.util.Date
import kotlin.math.max

object CNetwork {
    /**
     * Shared main-thread handler that moves failure callbacks onto the UI thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * key names the request passed to KNetwork.create; extra collects the params sent with it.
     */
    abstract class Helper(private val key: String) {
        private val extra = mutableMapOf<String, Any?>()

        private var start: ((result: KNetwork.Result) -> Unit)? = null
        private var progress: ((result: KNetwork.Result) -> Unit)? = null
        private var failed: ((KNetwork.FailedKEY, result: KNetwork.Result) -> Unit)? = null
        private var completion: ((result: KNetwork.Result) -> Unit)? = null
        abstract fun request()

        // Each setter replaces any earlier callback of the same kind and returns this for
        // chaining.
        fun start(callback: (result: KNetwork.Result) -> Unit): Helper {
            this.start = callback
            return this
        }

        /** 进度 */
        fun progress(callback: (result: KNetwork.Result) -> Unit): Helper {
            this.progress = callback
            return this
        }

        /** 失败 */
        fun failed(callback: (KNetwork.FailedKEY, result: KNetwork.Result) -> Unit): Helper {
            this.failed = callback
            return this
        }

        /** 完成 */
        fun completion(callback: (result: KNetwork.Result) -> Unit): Helper {
            this.completion = callback
            return this
        }

        /** 参数 */
        fun params(initialize: MutableMap<String, Any?>.() -> Unit): Helper {
            // Runs the block on the same extra map each time, so several params calls accumulate
            // and a repeated key keeps its last value.
            initialize(extra)
            return this
        }

        // delay is a minimum time between start and the completion callbacks; progress and
        // completion here are the subclass hooks, run alongside the caller's callbacks.
        protected fun request(delay: Long = 0, progress: ((describe: String?) -> Unit)?, completion: (() -> Unit)?) {
            val startTime = Date().time
            KNetwork.create(key)
                .params(extra)
                .start { this.start?.invoke(it) }
                .progress {
                    this.progress?.invoke(it)
                    progress?.invoke(it.describe)
            }.failed { key, result ->
                Log.e("CNetwork", "失败 " + key)
                // The caller's failed runs first, then the hook that dismisses the dialog, both on
                // the main thread.
                mMainHandler.post {
                    this.failed?.invoke(key, result)
                    completion?.invoke()
                }
            }.completion {
                Log.e("CNetwork", "成功 " + key)
                // remaining time until the minimum delay is reached
                val current = delay - (Date().time - startTime)
                val mHandler = Handler(Looper.getMainLooper())
                val cts = max(current, 0L)
                // The dialog hook runs before the caller's completion.
                mHandler.postDelayed({
                    completion?.invoke()
                    this.completion?.invoke(it) }, cts)
            }.request()
        }
    }
}

/**
 * Copies target entries into this map, overwriting keys it already has, and returns the same map;
 * e.g. {a=1,b=2} merged with {b=3} becomes {a=1,b=3}. A null target leaves it unchanged.
 */
fun MutableMap<String, Any>.merge(target: Map<String, Any>?): MutableMap<String, Any> {
    target ?: return this
    for (entry in target.entries) {
        this[entry.key] = entry.value
    }
    return this
}

private fun android.content.Context.dialog(message: Int) {
    dialog(string(message))
}

private fun android.content.Context.dialog(message: String?): AlertDialog? {
    // No message means no loading dialog; callers then get null, and their dialog hooks do
    // nothing.
    message ?: return null
    return loading(message).create().apply { show() }
}

/**
 * The dialog is shown here, when the helper is created, not when request() is called. Its message
 * follows the progress describe text, and it is dismissed on failure or completion.
 */
private fun android.content.Context.loader(tip: String?, delay: Boolean, key: String): CNetwork.Helper {
    val alertDialog = dialog(tip)
    return object : CNetwork.Helper(key) {
        override fun request() {
            super.request(0L, { alertDialog?.setMessage(it) },
                { alertDialog?.dismiss() })
        }
    }
}

fun android.content.Context.loader(tip: String?, key: String): CNetwork.Helper =
    loader(tip, true, key)

/**
 * No tip is given, so no dialog is shown.
 */
fun android.content.Context.loader(key: String): CNetwork.Helper =
    loader(null, true, key)


/*      给  继承[Service] 的类添加扩展方法         */
fun Service.loader(key: String): CNetwork.Helper = loader(null, key)

/*      给  继承[AppCompatActivity] 的类添加扩展方法         */
fun AppCompatActivity.loader(key: String): CNetwork.Helper =
    loader(0, key)

fun AppCompatActivity.loader(tip: Int, key: String): CNetwork.Helper =
    loader(string(tip), true, key)

fun AppCompatActivity.loader(tip: Int, delay: Boolean, key: String): CNetwork.Helper =
    loader(string(tip), delay, key)

/*      给  继承[Fragment] 的 类添加扩展方法         */
fun Fragment.loader(key: String): CNetwork.Helper? =
    loader(0, key)

/**
 * Returns null when the fragment has no context, and then no helper or dialog is created.
 */
fun Fragment.loader(tip: Int, key: String): CNetwork.Helper? =
    context?.loader(context?.string(tip), true, key)

fun Fragment.loader(tip: Int, delay: Boolean, key: String): CNetwork.Helper? =
    context?.loader(context?.string(tip), delay, key)

fun Fragment.loader(tip: String?, delay: Boolean, key: String): CNetwork.Helper? =
    context?.loader(tip, delay, key)

fun Fragment.loader(tip: String?, key: String): CNetwork.Helper? = context?.loader(tip, true, key)


/*      给 [CLoader] 添加扩展方法，不显示加载框         */
fun CLoader.loader(s: String): CNetwork.Helper {
    // No dialog hooks are set, so only the caller's own callbacks run.
    return object : CNetwork.Helper(s) {
        override fun request() {
            super.request(0L, null, null)
        }
    }
}


//-----延迟加载--------

fun android.content.Context.loader(tip: String?, key: String, callback: (helper: CNetwork.Helper) -> Unit) {
    val alertDialog = dialog(tip)
    // With a dialog the helper is handed over 200 ms later, otherwise right after posting; either
    // way the callback runs on the main looper, not inside this call.
    val delayMillis = if (alertDialog == null) 0L else 200L
    Handler(Looper.getMainLooper()).postDelayed({
        callback.invoke(object : CNetwork.Helper(key) {
            override fun request() {
                super.request(0L, { alertDialog?.setMessage(it) },
                    { alertDialog?.dismiss() })
            }
        })
    }, delayMillis)
}

fun android.content.Context.loader(stringResID: Int, tag: String, callback: (helper: CNetwork.Helper) -> Unit) {
    loader(string(stringResID), tag, callback)
}

// The callback may use the helper as receiver, e.g. { params {…}; completion {…}; request() }, or as parameter.
fun android.content.Context.loader(connectionTag: String, callback: CNetwork.Helper.(helper: CNetwork.Helper) -> Unit) {
    // Passes the helper as both receiver and argument; the Int 0 resolves to the resource-id
    // overload above.
    loader(0, connectionTag) { callback(it, it) }
}

// Callbacks given as objects implementing (CNetwork.Helper) -> Unit.
fun <F : (CNetwork.Helper) -> Unit> android.content.Context.loader(connectionTag: String, callback: F) {
    // Resolves to the resource-id overload with tip 0, which F satisfies because it is a function
    // of Helper.
    loader(0, connectionTag, callback)
}

fun Service.loader(key: String, callback: CNetwork.Helper.(helper: CNetwork.Helper) -> Unit) {
    loader(0, key) { callback(it, it) }
}

/*      给  继承[AppCompatActivity] 的 类添加扩展方法         */
fun AppCompatActivity.loader(key: String, callback: CNetwork.Helper.(helper: CNetwork.Helper) -> Unit) {
    loader(0, key) { callback(it, it) }
}

fun AppCompatActivity.loader(tip: Int, key: String, callback: (helper: CNetwork.Helper) -> Unit) {
    loader(string(tip), key, callback)
}

/*      给  继承[Fragment] 的 类添加扩展方法         */
fun Fragment.loader(key: String, callback: CNetwork.Helper.(helper: CNetwork.Helper) -> Unit) {
    loader(0, key) { callback(it, it) }
}

fun Fragment.loader(tip: Int, key: String, callback: (helper: CNetwork.Helper) -> Unit) {
    // Nothing runs, and the callback is never called, when the fragment has no context.
    context?.loader(context?.string(tip), key, callback)
}

fun Fragment.loader(tip: String?, key: String, callback: (helper: CNetwork.Helper) -> Unit) {
    context?.loader(tip, key, callback)
}


/*      给 [CLoader] 添加扩展方法，不显示加载框         */
fun CLoader.loader(s: String, callback: (helper: CNetwork.Helper) -> Unit) {
    // The callback gets the helper at once, with no dialog and no delay.
    callback.invoke(object : CNetwork.Helper(s) {
        override fun request() {
            super.request(0L, null, null)
        }
    })
}


/*      扩展方法的静态调用形式 loader(context, ...)         */
@JvmName("loaderOf") fun loader(context: Context?, key: String, callback: CNetwork.Helper.(helper: CNetwork.Helper) -> Unit) { context?.loader(key, callback) }

/**
 * These top-level forms share the JVM name loaderOf for static calls; a null context makes them do
 * nothing.
 */
@JvmName("loaderOf") fun loader(context: Context?, tip: Int, key: String, callback: (helper: CNetwork.Helper) -> Unit) { context?.loader(tip, key, callback) }

@JvmName("loaderOf") fun loader(context: Context?, tip: String?, key: String, callback: (helper: CNetwork.Helper) -> Unit) { context?.loader(tip, key, callback) }

/**
 * The Fragment forms delegate to the Fragment extensions, so a fragment without a context also
 * does nothing.
 */
@JvmName("loaderOf") fun loader(fragment: Fragment, tip: Int, key: String, callback: (helper: CNetwork.Helper) -> Unit) = fragment.loader(tip, key, callback)

@JvmName("loaderOf") fun loader(fragment: Fragment, tip: String?, key: String, callback: (helper: CNetwork.Helper) -> Unit) = fragment.loader(tip, key, callback)
