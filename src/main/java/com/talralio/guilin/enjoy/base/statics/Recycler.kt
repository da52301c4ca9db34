package com.talralio.guilin.enjoy.base.statics

/**
 * Both the sender and the listener must use this exact action string.
 */
object Recycler {

    /**  Recycler checked status changed action */
    const val CHECKED_CHANGED = "recycler_checked"
}
