/*
 * Read-only view of a playable item: image, time, title and video link, on top of ITypeBean.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.common.app.bean.ITypeBean

/**
 * 视频接口
 */
interface IVideoBean : ITypeBean {
    val imageUrl:String
    val time:String
    val title:String
    val videoUrl:String
}
