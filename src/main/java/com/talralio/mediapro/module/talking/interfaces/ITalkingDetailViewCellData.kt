/*
 * Supplies the view cell type that the cell helper extensions compare against.
 */
package com.talralio.mediapro.module.talking.interfaces

import com.talralio.mediapro.module.talking.enums.TalkingDetailViewCellENUM

interface ITalkingDetailViewCellData {

    // 获取视图类型
    val iTalkingDetailViewCellENUM: TalkingDetailViewCellENUM

}
