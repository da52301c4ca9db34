package com.talralio.guilin.enjoy.base.statics

/**
 * Values 1 to 9 differ from Enum.NewsTab: Image is 7 here but NewsTab.IMAGES is 6.
 */
object CommentType {

    /**圈子*/
    const val Cicle = 1

    /**风景*/
    const val Scenic = 2

    /**资讯*/
    const val News = 3

    /**视频*/
    const val Video = 4

    /**电视直播*/
    const val Live = 5

    /**电视点播*/
    const val Vod = 6

    /**图集*/
    const val Image = 7

    /**图说直播*/
    const val PictureLive = 8

    /**电台*/
    const val Radio = 9
}
