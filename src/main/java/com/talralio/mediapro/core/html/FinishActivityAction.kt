/*
 * Deferred action that closes the given activity when invoked.
 */
package com.talralio.mediapro.core.html

class FinishActivityAction(private val activity: HtmlEditActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
