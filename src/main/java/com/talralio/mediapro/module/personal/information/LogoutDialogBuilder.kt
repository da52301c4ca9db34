/*
 * Sets up the logout confirmation dialog: a title, the LogoutView as its content, a logout button
 * and a cancel button with no handler.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.information.widget.LogoutView
import com.alribex.library.app.dialog.KDialog

internal class LogoutDialogBuilder(
    private val logout: LogoutView,
    private val fragment: PersonalInformationFragment
) : (KDialog.Builder) -> Unit {
    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        dialog.setView(logout)
        // This builder is passed along so the click handler can run its background task on it.
        dialog.setPositiveButton(R.string.logout, LogoutPositiveClick(logout, fragment, dialog))
        dialog.setNegativeButton(R.string.cancel)
    }
}
