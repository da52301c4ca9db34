/*
 * Handles a failed delete request by showing a short failure toast, and unlike the create and edit
 * failure handlers it posts no event and leaves the shared lists as they are.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.alribex.library.network.api.core.KNetwork

class LiveDeleteFailed(private val context: Context) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        val toast = Toast.makeText(context, R.string.video_live_toast_delete_failed, Toast.LENGTH_SHORT)
        toast.show()
    }

}
