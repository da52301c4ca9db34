/*
 * Names the JVM class for this top-level helper, which tests whether player video data belongs to
 * this event's live stream.
 */
@file:JvmName("LiveUpdateOnlineCountEventKt")

package com.talralio.mediapro.module.videoLive.events

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData

fun LiveUpdateOnlineCountEvent.isEqual2(iVideoData: IKSYVideoData?): Boolean {
    if (iVideoData == null) {
        return false
    }
    // Null data never matches. For liveId 42, the key must equal the live module type name plus
    // "_42", matched case-sensitively.
    return (iVideoData.iKSYVideoKey.equals(ModuleTypeENUM.live.name + "_" + liveId))
}
