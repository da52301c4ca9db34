/*
 * Acts as the positive-button handler of a dialog. When invoked, it ignores the dialog interface,
 * the button index and the values map. It then hands an ApprovalResetApplyDelayed to the builder's
 * delay with 200.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.content.DialogInterface
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog

/**
 *  确认 点击
 */
internal class ApprovalResetPositiveClick(
    private val dialog: KDialog.Builder,
    private val context: Context,
    private val data: LiveEditVO,
    private val target: LiveEditVO,
    private val next : ApprovalResetENUM
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?, which: Int, values: HashMap<String, Any?>) {

        // The data, target and next values are the ones captured when this handler was built, not
        // read at click time.
        dialog.delay(200, ApprovalResetApplyDelayed(context, data, target, next))
    }
}
