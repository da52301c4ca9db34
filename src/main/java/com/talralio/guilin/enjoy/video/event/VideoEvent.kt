/*
 * Constant string keys for video events; CHANGE_PRAISE, ADD_COMMENT_TO_COMMENT and DEL_COMMENT
 * share their text with the like-named VodEvent keys, and two of them also with LiveEvent keys, so
 * matching the string alone cannot tell these objects apart.
 */
package com.talralio.guilin.enjoy.video.event

object VideoEvent {

    //视频按照类型查看
    const val SHOW_VIDEO_BY_TYPE = "show_video_by_type"

    //改变视频类型获取视频列表
    const val ON_VIDEO_TYPE_SELECTED = "on_video_type_selected"

    //视频评论的点赞改变
    const val CHANGE_PRAISE = "change_praise"

    //添加视频评论
    const val ADD_VIDEO_COMMENT = "add_video_comment"

    //评论回复一条评论，添加评论
    const val ADD_COMMENT_TO_COMMENT = "add_comment_to_comment"

    //删除评论
    const val DEL_COMMENT = "del_comment"

    //分享视频
    const val SHAREVIDEO = "share_video"

    //取消分享视频
    const val CANCLEVIDEOSHARE = "cancle_video_share"

    //关注视频
    const val COLLECTION_VIDEO = "collection_video"

    //获取视频关注列表
    const val GETCOLLECTIONVIDEOLIST = "get_collection_video_list"

}
