/*
 * A second callback that does nothing, behaving exactly like ObtainEventFirstNoOp.
 */
package com.talralio.mediapro.core.html

object ObtainEventSecondNoOp : () -> Unit {
    override fun invoke() {

    }
}
