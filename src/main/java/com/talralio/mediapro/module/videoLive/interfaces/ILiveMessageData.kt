/*
 * Describes a live-room message that renders itself as styled text for a view; mute and kick-out
 * payloads are optional.
 */
package com.talralio.mediapro.module.videoLive.interfaces

import android.text.SpannableStringBuilder

import com.talralio.mediapro.module.videoLive.data.LiveKickOutData
import com.talralio.mediapro.module.videoLive.data.LiveMuteData

interface ILiveMessageData {
    /**
     * Defaults to null, so only mute messages need to override it.
     */
    val iLiveMuteData: LiveMuteData?
        //禁言数据
        get() = null
    val iLiveKickOutData: LiveKickOutData?
        //踢出数据
        get() = null

    //直播间id
    val iLiveId: Long?

    //主播
    val iLivePosterId: Long?
    fun iLiveStringBuild(iVideoLiveView: ILiveMessageView): SpannableStringBuilder
}
