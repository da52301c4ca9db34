package com.talralio.mediapro.module.share.interfaces

import com.talralio.mediapro.module.share.data.ShareAbleData

import java.io.Serializable

/**
 * @Note: 能够分享需实现接口
 */
interface IShareAble : Serializable {
    /** 已应用于方法封装[iShareAbleCan]*/
    val iShareAbleData: ShareAbleData?
}
