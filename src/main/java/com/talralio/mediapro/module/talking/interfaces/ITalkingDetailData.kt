package com.talralio.mediapro.module.talking.interfaces

import com.talralio.mediapro.module.talking.data.TalkingData

import java.io.Serializable

// 评论。必须是带ID的
interface ITalkingDetailData :Serializable {

    // 来源type
    val iTalkingDetailData: TalkingData?

    // 获取原来的ID.和recyclerview ID没啥关系.是真实的数据ID
    val iTalkingDetailID: Long

}
