/*
 * Constant string keys for vod events; SHOW_VOD_BY_TYPE and the share and collection keys appear
 * only here, while the comment and praise keys repeat the text used in VideoEvent.
 */
package com.talralio.guilin.enjoy.video.event

object VodEvent {

    //视频按照类型查看
    const val SHOW_VOD_BY_TYPE = "show_vod_by_type"

    //视频评论的点赞改变
    const val CHANGE_PRAISE = "change_praise"

    //添加视频评论
    const val ADD_VOD_COMMENT = "add_vod_comment"

    //评论回复一条评论，添加评论
    const val ADD_COMMENT_TO_COMMENT = "add_comment_to_comment"

    //删除评论
    const val DEL_COMMENT = "del_comment"

    //分享视频
    const val SHAREVOD = "share_vod"

    //取消分享视频
    const val CANCLEVODSHARE = "cancle_vod_share"

    //关注视频
    const val COLLECTION_VOD = "collection_vod"
}
