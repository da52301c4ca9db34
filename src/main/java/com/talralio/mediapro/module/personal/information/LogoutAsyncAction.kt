/*
 * Background task of the logout confirmation: after a fixed 100 ms sleep on the worker thread, it
 * posts LogoutUiThreadAction to the UI thread, which dismisses the dialog and starts logout with
 * the entered code.
 */
package com.talralio.mediapro.module.personal.information

import android.content.DialogInterface
import com.alribex.library.app.dialog.KDialog
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class LogoutAsyncAction(
    private val dialog: DialogInterface?,
    private val fragment: PersonalInformationFragment,
    private val code: String
) : (AnkoAsyncContext<KDialog.Builder>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<KDialog.Builder>) {
        // Short pause off the UI thread before dismissing and logging out
        Thread.sleep(100)
        asyncContext.uiThread(LogoutUiThreadAction(dialog, fragment, code))
    }
}
