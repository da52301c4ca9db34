package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.alribex.library.app.dialog.KDialog

class StopLiveRequest(private val context: Context, private val data: LiveEditVO, private val dialog: KDialog.Builder) : () -> Unit {
    override fun invoke() {
        // Same shape as UndoLoading: text resource, network key, then StopRequest as the helper
        // callback.
        context.loader(R.string.video_live_stop_ing, "AppNETWORK.VIDEO_LIVE.STATUS_RESET", StopRequest(data, dialog, context))
    }
}
