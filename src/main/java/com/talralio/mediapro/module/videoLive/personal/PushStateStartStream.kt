/*
 * No-argument callback that starts the PushActivity stream when invoked.
 */
package com.talralio.mediapro.module.videoLive.personal

internal class PushStateStartStream(
        private val activity: PushActivity
) : () -> Unit {

    override fun invoke() {
        activity.startStream()
    }

}
