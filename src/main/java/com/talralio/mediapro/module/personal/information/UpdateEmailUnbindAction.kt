/*
 * Runs on the UI thread and starts the email unbind through fragment.toUnbind, passing the
 * loading, success and failure strings, "Personal.UnBinding.Email", and UpdateEmailLocalVoAction
 * as the follow-up step.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R

internal class UpdateEmailUnbindAction(
    private val fragment: PersonalInformationFragment
) : (PersonalInformationFragment) -> Unit {
    override fun invoke(target: PersonalInformationFragment) {
        fragment.toUnbind(R.string.un_binding_email_loading, R.string.un_binding_email_success,
                R.string.un_binding_email_failed, "Personal.UnBinding.Email", UpdateEmailLocalVoAction(fragment))
    }
}
