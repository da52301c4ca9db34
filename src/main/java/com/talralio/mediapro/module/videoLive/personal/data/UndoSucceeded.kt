/*
 * Success callback for undo that updates the target in place, shows a success toast and broadcasts
 * the change.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.events.UndoSuccessEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class UndoSucceeded(private val target: LiveEditVO, private val context: Context) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        target.form = null
        // The cancelled status and null form together mark the entry as withdrawn for anything
        // that still holds this object.
        target.status = LiveSTATUS.cancelled
        Toast.makeText(context, R.string.video_live_toast_undo_success, Toast.LENGTH_SHORT).show()
        // Posting after the fields change means EventBus subscribers receive the entry already in
        // its cancelled state.
        EventBus.getDefault().post(UndoSuccessEvent(target))
    }
}
