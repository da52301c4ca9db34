/*
 * Starts the WeChat unbinding off the main thread. UnbindWeChatAsync waits 200 ms, then hands
 * UnbindWeChatUiAction to the UI thread.
 */
package com.talralio.mediapro.module.personal.information

import org.jetbrains.anko.doAsync

/**
 * Runs the WeChat unbinding asynchronously.
 */
internal class UnbindWeChatAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {

    override fun invoke() {
        fragment.doAsync(
            task = UnbindWeChatAsync(
                fragment
            )
        )
    }
}
