/*
 * Stop failure callback: shows a short toast and changes no state, posting no event, so the
 * entry's status stays as it was.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast
import com.talralio.mediapro.R
import com.alribex.library.network.api.core.KNetwork

class StopFailed(private val context: Context) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        //提示
        Toast.makeText(context, R.string.video_live_toast_stop_failed, Toast.LENGTH_SHORT).show()
    }

}
