/*
 * Starts the email update path by running UpdateEmailAsyncAction on a background thread through
 * Anko's doAsync on the fragment.
 */
package com.talralio.mediapro.module.personal.information

import org.jetbrains.anko.doAsync

internal class UpdateEmailStartAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.doAsync(task = UpdateEmailAsyncAction(fragment))
    }
}
