/*
 * When invoked, logs a completion message, then switches the listener's layout to the End cover.
 */
package com.alribex.library.ksymedia.widget

internal class EndCoverOnCompletion(private val listener: KSYMediaLayout.InnerCompletionListener) : (() -> Unit) {

    override fun invoke() {
        println("KSYMediaLayout 播放完成 独立播放器")
        listener.layout.toChangeCoverTip(KSYMediaLayout.Cover.End)
    }

}
