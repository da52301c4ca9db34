/*
 * Holds a process-wide weak reference to one current Activity, replaced on each setup call.
 */
package com.alribex.library.app

import android.app.Activity
import java.lang.ref.WeakReference

object KActivityMgr {
    private var mActivityWeak:WeakReference<Activity>? = null
    /**
     * Null if never set or if the Activity was garbage-collected.
     */
    fun toGetCurrentActivity():Activity? = mActivityWeak?.get()
    fun toSetupCurrentActivity(value:Activity){
        mActivityWeak = WeakReference(value)
    }
}
