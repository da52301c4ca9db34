/*
 * Failure callback for the undo request: whatever the key or result, it shows a short toast saying
 * the undo failed.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.alribex.library.network.api.core.KNetwork

class UndoFailed(private val context: Context) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit{

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        Toast.makeText(context, R.string.video_live_toast_undo_failed, Toast.LENGTH_SHORT).show()
    }
}
