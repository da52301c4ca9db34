/*
 * UI-thread half of the logout flow: it dismisses the confirmation dialog if one was passed, then
 * calls fragment.toLogout with the entered code.
 */
package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface
import com.alribex.library.app.dialog.KDialog

internal class LogoutUiThreadAction(
    private val dialog: DialogInterface?,
    private val fragment: PersonalInformationFragment,
    private val code: String
) : (KDialog.Builder) -> Unit {
    override fun invoke(builder: KDialog.Builder) {
        dialog?.dismiss()
        fragment.toLogout(code)
    }
}
