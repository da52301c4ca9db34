/*
 * Parameterless callback whose invoke does nothing, leaving the pause case without any reaction.
 */
package com.alribex.library.ksymedia.widget

internal object PauseListModeNoOp : (() -> Unit) {
    override fun invoke() {

    }

}
