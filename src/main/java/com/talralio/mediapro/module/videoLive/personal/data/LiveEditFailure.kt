/*
 * Reports a failed edit with a short toast and posts a BasicEditedEvent with null, the same event
 * type that LiveEditSuccess posts with the updated live.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import org.greenrobot.eventbus.EventBus

class LiveEditFailure(private val context: Context) : () -> Unit {

    override fun invoke() {
        val toast = Toast.makeText(context, R.string.video_live_toast_editing_failed, Toast.LENGTH_SHORT)
        toast.show()
        EventBus.getDefault().post(BasicEditedEvent(null))
    }

}
