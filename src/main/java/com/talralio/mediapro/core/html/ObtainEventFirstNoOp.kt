/*
 * Callback object that does nothing, for places where an action is required.
 */
package com.talralio.mediapro.core.html

object ObtainEventFirstNoOp : () -> Unit {
    override fun invoke() {

    }
}
