/*
 * Undo step run after the delay: passes loader the progress text, the undo network key and an
 * UndoRequest.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader

class UndoLoading(private val context: Context, private val form: Form, private val target: LiveEditVO) : () -> Unit {

    override fun invoke() {
        context.loader(R.string.video_live_approval_undoing, "AppNETWORK.VIDEO_LIVE.UNDO", UndoRequest(form, target, context))
    }
}
