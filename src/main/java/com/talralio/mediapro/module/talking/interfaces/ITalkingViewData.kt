/*
 * Lets list items report their view type and ID, and tells placeholder rows (loading, empty,
 * failed) apart from other rows.
 */
package com.talralio.mediapro.module.talking.interfaces

import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM

interface ITalkingViewData {

    // 获取视图类型
    val iTalkingViewTYPE: TalkingViewTypeENUM

    // 获取视图ID,此处用来判断两个item是否是同一个属性
    // 部分类型的item.此ID无效
    val iTalkingViewItemID: Long

    // 是否是额外视图 此类视图.有且只有一个,且有自己专属的定制类型
    fun isExtraData(): Boolean {
        // Returns true for any of the three placeholder types, whatever the item ID is.
        return arrayOf(
            TalkingViewTypeENUM.LOADING,
            TalkingViewTypeENUM.EMPTY,
            TalkingViewTypeENUM.FAILED
        ).contains(iTalkingViewTYPE)
    }

    // 是额外的"但"
    fun isExtraDataBut(type: TalkingViewTypeENUM): Boolean {
        // Performs the same check as isExtraData, but returns false when the item's type equals
        // the given type, so a LOADING item checked against LOADING gives false.
        if (iTalkingViewTYPE == type) {
            return false
        }
        return arrayOf(
            TalkingViewTypeENUM.LOADING,
            TalkingViewTypeENUM.EMPTY,
            TalkingViewTypeENUM.FAILED
        ).contains(iTalkingViewTYPE)
    }

}
