/*
 * Dialog button callback that asks the given PushActivity to move the live session to the
 * suspended status, ignoring the dialog, pressed button index and extras it receives.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.content.DialogInterface
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import java.util.HashMap

internal class PauseDialogAction(
        private val activity: PushActivity
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(
            dialog: DialogInterface?,
            which: Int,
            extras: HashMap<String, Any?>
    ) {
        // The arguments match PauseStatusAction, so pausing from the dialog and pausing without it
        // take the same path.
        activity.toSetStatusAnd(
                LiveSTATUS.suspended, ApprovalResetENUM.FROM_PUSH_PAUSE,
                R.string.video_live_pause_ing, true
        )
    }

}
