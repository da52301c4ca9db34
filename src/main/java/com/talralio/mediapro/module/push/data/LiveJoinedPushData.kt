/*
 * A push payload for a viewer entering a live, holding a count and the viewer's online record. As
 * live-message data it takes its live and poster IDs from that record and renders a chat line.
 */
package com.talralio.mediapro.module.push.data

import android.text.SpannableStringBuilder
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageView

data class LiveJoinedPushData(
    val count: Int,
    val liveOnline: VideoLiveOnlineUserData
) : ILiveMessageData {
    override val iLiveId: Long?
        get() = liveOnline.liveId
    override val iLivePosterId: Long?
        get() = liveOnline.userId

    /**
     * The line is the viewer's full name in app_blue, colored through the view's context, then a
     * space, then the live_enter_the_room text appended by the text extension.
     */
    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(liveOnline.fullname.spannable().foreground(view.iLiveMessageContext, R.color.app_blue))
        builder.append(" ")
        builder.text(R.string.live_enter_the_room)
        return builder
    }
}
