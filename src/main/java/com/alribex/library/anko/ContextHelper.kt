package com.alribex.library.anko

import android.os.Handler
import android.os.Looper

/**
 * The main thread and a handler on it, for running results on the UI thread.
 */
object ContextHelper {
    val handler = Handler(Looper.getMainLooper())
    val mainThread: Thread = Looper.getMainLooper().thread
}
