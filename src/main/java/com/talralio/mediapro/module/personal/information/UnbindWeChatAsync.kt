package com.talralio.mediapro.module.personal.information

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Waits briefly in the background, then unbinds WeChat on the UI thread.
 */
internal class UnbindWeChatAsync(
    private val fragment: PersonalInformationFragment
) : (AnkoAsyncContext<PersonalInformationFragment>) -> Unit {

    override fun invoke(target: AnkoAsyncContext<PersonalInformationFragment>) {
        // This sleep blocks only the background thread doAsync runs this on, never the UI thread.
        Thread.sleep(200)
        // The unbinding itself is handed back to the UI thread.
        target.uiThread(
            UnbindWeChatUiAction(
                fragment
            )
        )
    }
}
