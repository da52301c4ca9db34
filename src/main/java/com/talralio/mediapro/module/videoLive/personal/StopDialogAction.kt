/*
 * Dialog button callback, set on the negative button by BackPressedDialogBuilder, that ends the
 * live session by setting the end status with the push-stop reset value.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.content.DialogInterface
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import java.util.HashMap

internal class StopDialogAction(
        private val activity: PushActivity
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(
            dialog: DialogInterface?,
            which: Int,
            extras: HashMap<String, Any?>
    ) {
        // The arguments match StopStatusAction, so both stop paths behave alike.
        activity.toSetStatusAnd(
                LiveSTATUS.end, ApprovalResetENUM.FROM_PUSH_STOP,
                R.string.video_live_stop_ing, true
        )
    }
}
