/*
 * Runs once an edit has been applied: it shows a success toast and posts a BasicEditedEvent with
 * the live found in mAllList by the edited id.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.events.BasicEditedEvent
import org.greenrobot.eventbus.EventBus

class LiveEditSuccess(private val context: Context, private val data: LiveSimpleVO) : () -> Unit {

    override fun invoke() {
        val toast = Toast.makeText(context, R.string.video_live_toast_editing_success, Toast.LENGTH_SHORT)
        toast.show()
        // firstOrNull yields null when no entry has that id, and subscribers then get the same
        // null as on failure.
        val live = LiveDataCenter.mAllList.firstOrNull { it.id == data.id }
        EventBus.getDefault().post(BasicEditedEvent(live))
    }

}
