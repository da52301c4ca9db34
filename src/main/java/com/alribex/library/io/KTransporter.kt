/*
 * Holds one optional callback per transfer stage and lets subclasses fire them through the
 * protected in* methods. Pause, complete and error end a transfer: each invokes its callback and
 * then clears all five callbacks. Listeners must be registered again before the next transfer.
 */
package com.alribex.library.io

open class KTransporter {

    private var mOnStart: ((url: String) -> Unit)? = null

    fun onStart(function: ((url: String) -> Unit)?) {
        mOnStart = function
    }

    private var mOnProgress: ((total: Long, progress: Long) -> Unit)? = null

    fun onProgress(function: ((total: Long, progress: Long) -> Unit)?) {
        mOnProgress = function
    }

    private var mOnPause: (() -> Unit)? = null

    fun onPause(function: (() -> Unit)?) {
        mOnPause = function
    }

    private var mOnComplete: ((message: Any?) -> Unit)? = null

    fun onComplete(function: ((message: Any?) -> Unit)?) {
        mOnComplete = function
    }

    private var mOnError: ((code: Int?) -> Unit)? = null

    fun onError(function: ((code: Int?) -> Unit)?) {
        mOnError = function
    }

    var isPause: Boolean = false

    /**
     * Each in* method does nothing when its callback is unset.
     */
    protected fun inStart(name: String) = mOnStart?.invoke(name)

    protected fun inProgress(position: Long, duration: Long) = mOnProgress?.invoke(position, duration)

    protected fun inPause() {
        mOnPause?.invoke()
        clearListener()
    }

    protected fun inComplete(message: Any? = null) {
        mOnComplete?.invoke(message)
        clearListener()
    }

    protected fun inError(code: Int? = 0) {
        mOnError?.invoke(code)
        clearListener()
    }

    /**
     * Once every callback is null, a second ending call or a late progress update reaches no
     * listener.
     */
    private fun clearListener() {
        onStart(null)
        onProgress(null)
        onPause(null)
        onComplete(null)
        onError(null)
    }

}
