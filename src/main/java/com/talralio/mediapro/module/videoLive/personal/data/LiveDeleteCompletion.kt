/*
 * Handles a successful delete response: it shows a success toast, removes the deleted live from
 * both shared LiveDataCenter lists and posts a DeletedEvent carrying it.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.events.DeletedEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class LiveDeleteCompletion(private val context: Context, private val center: LiveDataCenter, private val data: LiveEditVO) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        val toast = Toast.makeText(context, R.string.video_live_toast_delete_success, Toast.LENGTH_SHORT)
        toast.show()
        // toRemoveLiveFrom is an extension declared inside LiveDataCenter, so it can only be
        // called with center as the receiver scope.
        with(center) { LiveDataCenter.mAllList.toRemoveLiveFrom(data) }
        with(center) { LiveDataCenter.mCurrentList.toRemoveLiveFrom(data) }
        EventBus.getDefault().post(DeletedEvent(data))
    }

}
