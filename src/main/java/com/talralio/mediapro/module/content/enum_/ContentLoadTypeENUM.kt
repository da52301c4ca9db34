/*
 * Pairs each loading state of picture-live content and comments with a display string and a coarse
 * LoadResENUM status, so one status check can drive the UI.
 */
package com.talralio.mediapro.module.content.enum_

import com.talralio.mediapro.R

/**
 * 内容的加载状态
 */
enum class ContentLoadTypeENUM(var resId: Int, val status: LoadResENUM){
    /**
     * resId is declared var, so reassigning it changes the text for every user of that constant.
     */
    PictureLiveContentLoading(R.string.picture_live_contents_loading, LoadResENUM.Loading),      //图文直播的加载中
    PictureLiveContentFailed(R.string.picture_live_contents_loading_failed, LoadResENUM.Failed),//图文直播加载失败
    PictureLiveContentMore(R.string.picture_live_contents_loading_more_click, LoadResENUM.More),        //点击加载更多
    PictureLiveContentLoadingMore(R.string.picture_live_contents_loading_more, LoadResENUM.Loading),    //加载更多

    CommentLoading(R.string.comment_load_ing, LoadResENUM.Loading),                             //评论的加载中
    CommentLoadingFailed(R.string.comment_load_failed, LoadResENUM.Failed);                     //评论的加载失败
}
