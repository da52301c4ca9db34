package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.alribex.library.app.dialog.KDialog

class ResetDialogSetup(private val message: String, private val context: Context, private val data: LiveEditVO,
                       private val target: LiveEditVO, private val next: ApprovalResetENUM) : (KDialog.Builder) -> Unit {

    override fun invoke(builder: KDialog.Builder) {
        builder.setTitle(R.string.k_alert_title)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.k_alert_negative_text)
        // Only the positive button gets a handler; ApprovalResetPositiveClick receives this builder,
        // both edit objects and the next step.
        builder.setPositiveButton(R.string.video_live_reset_text, ApprovalResetPositiveClick(builder, context, data, target, next))
    }

}
