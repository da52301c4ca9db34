/*
 * Models an unmute push for one user in a live session and exposes it to the live message list
 * through ILiveMessageData. The companion builder copies the ids and the name from an online-user
 * record. iLiveStringBuild then joins a leading resource string, the bracketed name tinted
 * app_blue, and a trailing resource string, with the strings and the colour resolved through the
 * view.
 */
package com.talralio.mediapro.module.push.data

import android.text.SpannableStringBuilder

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageView
import com.talralio.mediapro.module.videoLive.interfaces.getColor
import com.talralio.mediapro.module.videoLive.interfaces.getString

data class LiveUnMutedPushData(
    val userId: Long,
    val liveId: Long,
    val userName: String
) : ILiveMessageData {

    companion object {
        /**
         * Arguments are positional, so userId must come before liveId to match the constructor's
         * parameter order.
         */
        fun by(data: VideoLiveOnlineUserData) = LiveUnMutedPushData(
            data.userId, data.liveId,
            data.username
        )
    }

    override val iLiveId: Long
        get() = liveId


    override val iLivePosterId: Long
        get() = userId

    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        // For a userName of "Ann", the tinted segment reads "[ Ann ]", spaces included.
        val foreGroundText = "[ $userName ]"
        val builder = SpannableStringBuilder()
        builder.append(view.getString(R.string.video_live_unmute_by_manager_before))
        builder.append(foreGroundText.spannable().foreground(view.getColor(R.color.app_blue)))
        builder.append(view.getString(R.string.video_live_unmute_by_manager_after))
        return builder
    }
}
