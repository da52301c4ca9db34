/*
 * Stateless singleton that sets up a one-button alert reporting that logout failed; the positive
 * button gets only a text and no handler.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R
import com.alribex.library.app.dialog.KDialog

internal object LogoutFailedDialog : (KDialog.Builder) -> Unit {
    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        dialog.setMessage(R.string.alert_logout_failed)
        dialog.setPositiveButton(R.string.k_alert_positive_text)
    }
}
