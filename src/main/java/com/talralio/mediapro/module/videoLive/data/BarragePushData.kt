/*
 * Models a pushed barrage message and adapts it to the live-message interface. The raw content
 * string is parsed as JSON into BarrageContentData. The live id is exposed only when the message
 * belongs to a live root, and the mute and kick-out payloads are built from that id plus the
 * sender fields. The display text is a clickable coloured sender name, a colon and the parsed
 * text.
 */
package com.talralio.mediapro.module.videoLive.data

import android.text.SpannableStringBuilder
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.click
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageView
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class BarragePushData(
        val id: Long,
        val userId: Long,
        val userName: String,
        val userPic: String?,
        val rootId: Long,
        val rootType: ModuleTypeENUM,
        val createTime: Long,
        val videoTime: Long,
        private val content: String?,
        val uuid: String?,
) : ILiveMessageData {

    val data : BarrageContentData?
        get() {
            // Parsed again with a new Gson on every read, and null when KJsonUtils.canUse rejects
            // the content.
            return if (KJsonUtils.canUse(content)) Gson().fromJson(content, BarrageContentData::class.java) else null
        }

    override val iLiveId: Long? get() {
        // A non-live root yields null, which also makes the mute and kick-out data null.
        if (rootType != ModuleTypeENUM.live) return null
        return rootId
    }

    override val iLivePosterId: Long? get() {
        return userId
    }

    override val iLiveMuteData: LiveMuteData? get() {
        val liveId = iLiveId ?: return null
        return LiveMuteData(
                liveId,
                userId,
                userName,
                userPic,
                true,
                true,
        )
    }

    override val iLiveKickOutData: LiveKickOutData? get() {
        val liveId = iLiveId ?: return null
        return LiveKickOutData(
                liveId,
                userId,
                userName,
                userPic,
                true,
        )
    }

    override fun iLiveStringBuild(view: ILiveMessageView): SpannableStringBuilder {
        val context = view.iLiveMessageContext

        return SpannableStringBuilder().apply {
            val userName = userName
            // When the content cannot be parsed nothing is appended, so the builder comes back
            // empty.
            data?.let {
                append(userName.spannable().foreground(context, R.color.app_blue).click { view.iLiveMessageOnUserClicked(it, this@BarragePushData) })
                append(view.iLiveMessageContext.getString(R.string.sing_colon))
                append(it.content)
            }

        }
    }
}
