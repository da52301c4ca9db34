/*
 * Pairs a live id with its LiveSettingData and exposes three permission checks that delegate to
 * extension functions on that data.
 */
package com.talralio.mediapro.module.videoLive.events

import com.talralio.mediapro.module.videoLive.data.LiveSettingData
import com.talralio.mediapro.module.videoLive.data.isBarrageAble
import com.talralio.mediapro.module.videoLive.data.isCommentAble
import com.talralio.mediapro.module.videoLive.data.isRewardAble

data class LiveSettingUpdateEvent(val liveId: Long, val setting: LiveSettingData) {
    /**
     * These checks read only setting, so liveId has no effect on the answers.
     */
    fun isBarrageAble(): Boolean = setting.isBarrageAble()
    fun isRewardAble(): Boolean = setting.isRewardAble()
    fun isCommentAble(): Boolean = setting.isCommentAble()
}
