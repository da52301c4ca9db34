/*
 * Extension checks on a cell's view type: one tests for an exact type, and the other tests for a
 * loading or failed cell of any type other than the given one.
 */
package com.talralio.mediapro.module.talking.interfaces

import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM

// 是额外的"但"
fun ITalkingDetailViewCellData.isExtraBut(but: TalkingDetailViewCellENUM): Boolean {
    // An exact match is excluded, so a FAILED cell checked against FAILED gives false.
    if (but == iTalkingDetailViewCellENUM) {
        return false
    }
    return arrayOf(
        TalkingDetailViewCellENUM.FAILED,
        TalkingDetailViewCellENUM.LOADING,
        TalkingDetailViewCellENUM.FAILED
    ).contains(iTalkingDetailViewCellENUM)
}

// 是其中一个
fun ITalkingDetailViewCellData.isCellData(target: TalkingDetailViewCellENUM): Boolean {
    return target == iTalkingDetailViewCellENUM
}
