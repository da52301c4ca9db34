/*
 * Stop success callback: ends the matching LiveDataCenter.mAllList entry, posts StopSuccessEvent
 * with it, then queues StopSuccessTip through the dialog's delay with 200L.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.events.StopSuccessEvent
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class StopCompletion(private val dialog: KDialog.Builder, private val data: LiveEditVO,
                     private val context: Context) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        // The entry in the shared list is changed, not data; if no id matches, it returns with no
        // event and no tip.
        val vo = LiveDataCenter.mAllList.firstOrNull { it.id == data.id } ?: return
        vo.status = LiveSTATUS.end
        //刷新列表
        EventBus.getDefault().post(StopSuccessEvent(vo))
        //提示
        dialog.delay(200L, StopSuccessTip(context))
    }

}
