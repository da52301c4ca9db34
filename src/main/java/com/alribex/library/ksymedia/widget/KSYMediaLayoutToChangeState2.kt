package com.alribex.library.ksymedia.widget

/**
 * Callback with an empty body; invoking it has no effect.
 */
internal object KSYMediaLayoutToChangeState2 : (() -> Unit) {
    override fun invoke() {

    }

}
