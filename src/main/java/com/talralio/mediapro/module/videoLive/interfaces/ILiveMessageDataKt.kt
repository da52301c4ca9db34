/*
 * These extension helpers build a room key from a message so it can be matched against a player's
 * video key, and they resolve strings and colours through the view's context.
 */
package com.talralio.mediapro.module.videoLive.interfaces

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData

/**
 * 直播间key
 */
val ILiveMessageData.iLiveDataKey: String
    get() {
        // For example, live id 42 gives "live_42", and a null id gives "live_null".
        return "${ModuleTypeENUM.live.name}_$iLiveId"
    }

fun ILiveMessageData.isEqual2(iVideoData: IKSYVideoData?): Boolean {
    if (iVideoData == null) {
        return false
    }
    if (iVideoData.iKSYVideoKey == iLiveDataKey) {
        return true
    }
    return false
}

fun ILiveMessageView.getString(
    @StringRes resId: Int, vararg anyList: Any
): String {
    return iLiveMessageContext.getString(resId, *anyList)
}

fun ILiveMessageView.getColor(
    @ColorRes resId: Int
): Int {
    return ContextCompat.getColor(iLiveMessageContext, resId)
}
