/*
 * Handles the logout button: it reads the code from LogoutView, then either shows a toast asking
 * for input when the code is blank or starts the delayed logout in the background.
 */
package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.information.widget.LogoutView
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog.KDialog
import org.jetbrains.anko.doAsync

internal class LogoutPositiveClick(
    private val logout: LogoutView,
    private val fragment: PersonalInformationFragment,
    private val dialog: KDialog.Builder
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {
    override fun invoke(di: DialogInterface?, i: Int, map: HashMap<String, Any?>) {
        val code = logout.code
        // Because of trim(), a code made only of spaces, such as "   ", counts as empty.
        if (code.trim().isEmpty()) {
            fragment.toast(R.string.login_input_code)
        } else {
            dialog.doAsync(task = LogoutAsyncAction(di, fragment, code))
        }
    }
}
