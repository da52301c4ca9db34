/*
 * A push payload saying that a user was muted in a live. It keeps the user ID, live ID and name,
 * exposes the IDs as live-message IDs, and renders a chat line. The companion builds one from an
 * online user's record.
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

data class LiveMutedPushData(
    val userId: Long,
    val liveId: Long,
    val userName: String,
) : ILiveMessageData {
    override val iLiveId: Long?
        get() = liveId

    override val iLivePosterId: Long?
        get() = userId

    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // The name is wrapped in brackets before coloring, so a user named Ann shows as "[ Ann ]"
        // in app_blue, followed by a space and the muted-by-manager text.
        builder.append(("[ " + userName + " ]").spannable().foreground(view.getColor(R.color.app_blue)))
        builder.append(" ")
        builder.append(view.getString(R.string.video_live_muted_by_manager_text))
        return builder
    }

    companion object {
        /**
         * Copies the user and live IDs and the name from an online user's record, so the live and
         * poster IDs exposed above equal that record's.
         */
        fun by(data: VideoLiveOnlineUserData): LiveMutedPushData {
            return LiveMutedPushData(data.userId, data.liveId, data.username)
        }
    }
}
