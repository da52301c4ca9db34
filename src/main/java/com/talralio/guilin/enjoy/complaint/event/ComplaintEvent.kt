package com.talralio.guilin.enjoy.complaint.event

/**
 * Tags for the screen a complaint came from; each value must stay unique so sources can be told
 * apart.
 */
object ComplaintEvent {

    /**
     * 表示来自 投诉列表 界面
     */
    const val COMPLAINT = "complaint"

    /**
     * COMPLAINTNEWS, 表示来自 图文详情投诉 界面
     * COMPLAINTVIDEO, 表示来自 视频详情投诉 界面
     * COMPLAINTLIVE, 表示来自 视频直播详情投诉 界面
     * COMPLAINTDISPLAY, 表示来自 视频直播详情期数 直播图文投诉 界面
     * COMPLAINTPICTURE, 表示来自 视频直播详情期数 图文直播投诉 界面
     * COMPLAINTPICTURELIVE, 表示来自 图文直播详情投诉 界面
     * */
    const val COMPLAINTNEWS = "complaint_news"
    const val COMPLAINTVIDEO = "complaint_video"
    const val COMPLAINTLIVE = "complaint_live"
    const val COMPLAINTDISPLAY = "complaint_display"
    const val COMPLAINTPICTURE = "complaint_picture"
    const val COMPLAINTPICTURELIVE = "complaint_picture_live"
}
