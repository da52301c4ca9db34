/*
 * Handles a successful approval response: it reads the body as a LiveApprovalCallback, shows its
 * message in a short toast, copies the returned status and form onto the edited LiveEditVO, and
 * posts an ApprovalEvent carrying the returned live.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.alribex.library.anko.bean
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class LiveApprovalCompletion(private val context: Context, private val target: LiveEditVO) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        val live = result.bean<LiveApprovalCallback>()
        val toast = Toast.makeText(context, live.message, Toast.LENGTH_SHORT)
        toast.show()
        target.status = live.live.status
        target.form = live.live.form
        EventBus.getDefault().post(ApprovalEvent(live.live))
    }

}
