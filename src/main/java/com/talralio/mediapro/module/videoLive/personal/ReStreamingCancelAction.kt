/*
 * Dialog button callback that finishes the given PushActivity, discarding the dialog, button index
 * and extras it receives.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.content.DialogInterface
import java.util.HashMap

internal class ReStreamingCancelAction(
        private val activity: PushActivity
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(
            dialog: DialogInterface?,
            which: Int, extras: HashMap<String, Any?>
    ) {
        activity.finish()
    }
}
