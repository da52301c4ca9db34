package com.talralio.mediapro.module.personal.information

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class UpdateEmailAsyncAction(
    private val fragment: PersonalInformationFragment
) : (AnkoAsyncContext<PersonalInformationFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<PersonalInformationFragment>) {
        // Short pause off the UI thread before starting the unbind
        Thread.sleep(200)
        // Unbinding shows messages, so it is posted back to the UI thread after the pause.
        asyncContext.uiThread(UpdateEmailUnbindAction(fragment))
    }
}
