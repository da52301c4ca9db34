/*
 * Success callback for the reset-apply request: sets target to editing and posts a successful
 * StatusResetEvent with data's id and the ApprovalResetENUM step.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class ApplyResetCompletion(private val target: LiveEditVO, private val data: LiveEditVO, private val next: ApprovalResetENUM) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        // Set before the post, so a subscriber reading target finds it already editing.
        target.status = LiveSTATUS.editing
        EventBus.getDefault().post(StatusResetEvent(data.id, true, LiveSTATUS.editing, next))
    }

}
