/*
 * Starts the delete call through the context loader extension, passing the deleting message, the
 * delete endpoint key and a LiveDeleteRequest that sets up the helper.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader

class LiveDeleteLoader(
        private val context: Context,
        private val data: LiveEditVO,
        private val center: LiveDataCenter
) : () -> Unit {

    override fun invoke() {
        context.loader(
                R.string.video_live_loading_deleting,
                "AppNETWORK.VIDEO_LIVE.DELETE",
                LiveDeleteRequest(data, context, center)
        )
    }

}
