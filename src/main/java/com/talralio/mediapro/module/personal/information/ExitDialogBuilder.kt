/*
 * Sets up the logout confirmation dialog. Only the positive button has a handler: ExitConfirmed
 * deletes the user, removes the stored header, dismisses the dialog, finishes the activity and
 * posts UserUpdatedEvent.
 */
package com.talralio.mediapro.module.personal.information

import android.graphics.Color
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.app.dialog.KDialog

/**
 * Builds the dialog asking the user to confirm logging out.
 */
internal class ExitDialogBuilder(
    private val user: UserVO,
    private val fragment: PersonalInformationFragment
) : (KDialog.Builder) -> Unit {

    override fun invoke(dialog: KDialog.Builder) {

        dialog.apply {
            setTitle(R.string.k_alert_title)
            setMessage(R.string.user_tip_exit)
            setBackgroundColor(Color.WHITE)
            // ExitConfirmed dismisses the dialog itself through dialog?.dismiss().
            setPositiveButton(
                R.string.k_alert_positive_text, false, ExitConfirmed(
                    user,
                    fragment
                )
            )
            // No handler is given, so cancelling leaves the user and the stored header as they
            // were.
            setNegativeButton(R.string.k_alert_negative_text)
        }
    }
}
