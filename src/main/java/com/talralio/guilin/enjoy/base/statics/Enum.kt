package com.talralio.guilin.enjoy.base.statics

object Enum {


    /**
     * Tab codes run 1 to 11. They overlap with Content codes, so compare only within one object.
     */
    object NewsTab {

        /**头条*/
        const val HOT_SPOTS = 1
        /**短视频*/
        const val VIDEO = 2
        /**在线视频*/
        const val VIDEO_VOD = 3
        /**视频直播*/
        const val VIDEO_LIVE = 4
        /**广播电台*/
        const val RADIO_STATION = 5
        /**图集*/
        const val IMAGES = 6
        /**图说直播*/
        const val PICTURE_LIVE = 7
        /**专题专栏*/
        const val SPECIAL_TOPIC = 8
        /**投票*/
        const val VOTE = 9
        /**活动*/
        const val ACTIVITIES = 10
        /**廉洁*/
        const val HONEST = 11

    }

    /**
     * Content.VIDEO is 6 while NewsTab.VIDEO is 2, so a code means nothing without its object.
     */
    object Content {



        /**轮播图*/
        const val BANNER = 1
        /**纯文字*/
        const val TEXT = 2
        /**图片*/
        const val IMAGES = 3
        /**图文*/
        const val IMAGE_TEXT = 4
        /**图文新增*/
        const val IMAGE_ADD = 5
        /**视频*/
        const val VIDEO = 6
        /**图文 视频 图文*/
        const val VIDEO_I = 7
        /**文 视频 文*/
        const val VIDEO_TEXT = 8
        /**点播*/
        const val VIDEO_VOD = 9
        /**直播*/
        const val VIDEO_LIVE = 10
        /**广播*/
        const val RADIO = 11
    }


}
