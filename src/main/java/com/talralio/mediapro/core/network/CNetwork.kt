package com.talralio.mediapro.core.network

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alribex.library.network.api.core.KNetwork
import java.util.Date
import kotlin.math.max

object CNetwork {
    private val mMainHandler = Handler(Looper.getMainLooper())

    abstract class Helper(private val key: String) {
        private val extra = mutableMapOf<String, Any>()

        private var start: ((result: KNetwork.Result) -> Unit)? = null
        private var progress: ((result: KNetwork.Result) -> Unit)? = null
        private var failed: ((KNetwork.FailedKEY, result: KNetwork.Result) -> Unit)? = null
        private var completion: ((result: KNetwork.Result) -> Unit)? = null
        abstract fun request()

        // Each setter replaces any earlier callback and returns this so calls can be chained.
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
        fun params(initialize: (params: MutableMap<String, Any>) -> Unit): Helper {
            initialize(extra)
            return this
        }

        // delay is the minimum time in ms from the start of the request to the completion
        // callbacks. With delay 500 and a 200 ms request, the wait is 300 ms. With an 800 ms
        // request, max(-300, 0) gives no wait.
        protected fun request(delay: Long = 0, progress: ((describe: String) -> Unit)?, completion: (() -> Unit)?) {
            val networks = Date().time
            KNetwork.create(key)
                .params(extra)
                .start { this.start?.invoke(it) }
                .progress {
                    this.progress?.invoke(it)
                    progress?.invoke(it.describe)
            }.failed { key, result ->
                Log.e("CNetwork", "失败 " + key)
                // The failure path is posted to the main thread with no delay. The caller's failed
                // runs first, then the local completion.
                mMainHandler.post {
                    this.failed?.invoke(key, result)
                    completion?.invoke()
                }
            }.completion {
                Log.e("CNetwork", "成功 " + key)
                // remaining time until the minimum delay is reached
                val current = delay - (Date().time - networks)
                val mHandler = Handler(Looper.getMainLooper())
                val cts = max(current, 0L)
                // On success the local completion runs before the caller's completion.
                mHandler.postDelayed({
                    completion?.invoke()
                    this.completion?.invoke(it) }, cts)
            }.request()
        }
    }
}
