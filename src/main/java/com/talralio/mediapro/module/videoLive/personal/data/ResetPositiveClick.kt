/*
 * Acts as the positive-button handler of the reset dialog. It ignores its arguments and hands a
 * ResetApplyDelayed, built from the stored values, to the builder's delay with 200.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.content.DialogInterface
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog

/**
 *  确认 点击
 */
internal class ResetPositiveClick(
    private val dialog: KDialog.Builder,
    private val context: Context,
    private val data: LiveEditVO,
    private val target: LiveEditVO,
    private val next :EditStatusNextTypeENUM
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?, which: Int, values: HashMap<String, Any?>) {

        // Carrying EditStatusNextTypeENUM rather than ApprovalResetENUM is what separates this
        // handler from ApprovalResetPositiveClick.
        dialog.delay(200, ResetApplyDelayed(context, data, target, next))
    }
}
