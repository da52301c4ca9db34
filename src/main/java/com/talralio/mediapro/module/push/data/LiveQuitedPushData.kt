/*
 * Turns a quit push for a live session into an ILiveMessageData entry, so the live message list
 * can read the session id, the poster id and a styled line of text from it. The id values come
 * straight from the wrapped online-user record. The text is that user's full name coloured
 * app_blue, then a space, then a string resource.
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

data class LiveQuitedPushData(
    val count: Int,
    val liveOnline: VideoLiveOnlineUserData
) : ILiveMessageData {

    override val iLiveId: Long
        get() = liveOnline.liveId


    override val iLivePosterId: Long
        get() = liveOnline.userId

    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(
            liveOnline.fullname.spannable().foreground(
                view.iLiveMessageContext,
                R.color.app_blue
            )
        )
        // The space keeps the coloured name from running into the resource text that follows.
        builder.append(" ")
        builder.text(R.string.live_quite_the_room)
        return builder
    }

}
