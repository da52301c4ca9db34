/*
 * A push payload saying that a user was removed from a live. It keeps the user ID, live ID and
 * user name, exposes the IDs as live-message IDs, and renders a chat line. The companion builds
 * one from an online user's record.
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

data class LiveKickOutPushData(
    val userId: Long,
    val liveId: Long,
    val userName: String,
) : ILiveMessageData {
    override val iLiveId: Long?
        get() = liveId

    override val iLivePosterId: Long?
        get() = userId

    /**
     * The result is the user name in app_blue, a space, then the kicked-by-manager string, with
     * both the color and the text looked up through the view.
     */
    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(userName.spannable().foreground(view.getColor(R.color.app_blue)))
        builder.append(" ")
        builder.append(view.getString(R.string.video_live_kicked_by_manager_text))
        return builder
    }

    companion object {
        /**
         * Copies the user ID, live ID and name, so the live and poster IDs exposed above match
         * that record.
         */
        fun by(data: VideoLiveOnlineUserData): LiveKickOutPushData {
            return LiveKickOutPushData(data.userId, data.liveId, data.userName)
        }
    }
}
