/*
 * Success callback for the edit request: marks target as editing and posts a successful
 * LiveStatusResetEvent on the default EventBus, carrying next through unchanged.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.events.LiveStatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

/**
 * Description : <网络请求成功后同步更新修改数据><br></br>
 */
class ApplyEditCompletion(private val target: LiveEditVO, private val data: LiveEditVO, private val next: EditStatusNextTypeENUM) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        // Status is written on target, while the event's id comes from data; the two objects are
        // passed separately.
        target.status = LiveSTATUS.editing
        EventBus.getDefault().post(LiveStatusResetEvent(data.id, true, LiveSTATUS.editing, next))
    }

}
