/*
 * Parameterless callback whose invoke does nothing, leaving completion without any reaction.
 */
package com.alribex.library.ksymedia.widget

internal object CompletionNoOp :(() -> Unit){
    override fun invoke() {



    }

}
