/*
 * Builds the alert shown after a successful logout, with one button that finishes the activity;
 * setCancelable(false) keeps back presses and outside taps from dismissing it.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R
import com.alribex.library.app.dialog.KDialog

internal class LogoutSuccessDialog(
    private val fragment: PersonalInformationFragment
) : (KDialog.Builder) -> Unit {
    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        dialog.setMessage(R.string.alert_logout_success)
        dialog.setPositiveButton(R.string.k_alert_positive_text, LogoutSuccessClick(fragment))
        dialog.setCancelable(false)
    }
}
