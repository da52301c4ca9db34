/*
 * Handles a successful create response: it shows a success toast, reads the body as a LiveEditVO,
 * stores it and posts a LiveCreatedEvent carrying it.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.events.LiveCreatedEvent
import com.alribex.library.anko.bean
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class LiveCreateCompletion(private val context: Context) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        val toast = Toast.makeText(context, R.string.video_live_toast_create_success, Toast.LENGTH_SHORT)
        toast.show()
        val data = result.bean<LiveEditVO>()
        // Inserting at index 0 puts the new live first in the shared all-lives list, while the
        // current list is left unchanged here.
        LiveDataCenter.mAllList.add(0, data)
        EventBus.getDefault().post(LiveCreatedEvent(data))
    }

}
