package com.alribex.library.ksymedia.widget

/**
 * Completion callback with an empty body; invoking it changes nothing.
 */
internal object KSYMediaLayoutInnerCompletionListenerOnCompletion2 :(() -> Unit){
    override fun invoke() {



    }

}
