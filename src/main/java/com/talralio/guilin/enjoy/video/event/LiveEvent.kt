/*
 * Constant string keys for live events; CHANGE_PRAISE and DEL_COMMENT hold the same text as the
 * like-named keys in VideoEvent and VodEvent, so a match on the string alone cannot tell them
 * apart.
 */
package com.talralio.guilin.enjoy.video.event

object LiveEvent {

    //直播查看详情界面的弹幕
    const val ADD_BARRAGE = "ADD_DAN_MU"
    //退出弹幕
    const val EXIT_BARRAGE = "exit_barrage"

    //直播按照类型查看
    const val SHOW_LIVE_BY_TYPE = "show_live_by_type"

    //视频评论点赞改变
    const val CHANGE_PRAISE = "change_praise"

    //添加评论
    const val ADD_LIVE_COMMENT = "add_live_comment"

    //删除评论
    const val DEL_COMMENT = "del_comment"

    //点击进入详情界面
    const val GO_INTO_DETAILS = "go_into_details"
}
