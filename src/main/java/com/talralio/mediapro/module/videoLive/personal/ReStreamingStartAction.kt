/*
 * Dialog button callback that makes the same startStream call as PushStateStartStream, ignoring
 * the dialog, button index and extras.
 */
package com.talralio.mediapro.module.videoLive.personal

import android.content.DialogInterface
import java.util.HashMap

internal class ReStreamingStartAction(
        private val activity: PushActivity
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(
            dialog: DialogInterface?,
            which: Int, extras: HashMap<String, Any?>
    ) {
        activity.startStream()
    }

}
