/*
 * Handles a failed create request by showing a failure toast and posting a LiveCreatedEvent, so
 * subscribers get the same event type on both outcomes.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.events.LiveCreatedEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class LiveCreateFailed(private val context: Context) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        val toast = Toast.makeText(context, R.string.video_live_toast_create_failed, Toast.LENGTH_SHORT)
        toast.show()
        // Null marks the failure, while LiveCreateCompletion posts the created live in the same
        // event.
        EventBus.getDefault().post(LiveCreatedEvent(null))
    }

}
