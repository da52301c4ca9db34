/*
 * Enumerates the kinds of row a detail list can hold, each paired with an Android resource ID in
 * key. The row interfaces in this package return one of these constants from
 * getIDetailItemTypeENUM to say which kind of row they are.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.R

/**
 * key holds a generated R.id integer, not the ordinal, so reordering the constants does not change
 * any key.
 */
enum class DetailItemTypeENUM(val key:Int) {
    HTML(R.id.basic_content_type_html),
    COMMENT(R.id.basic_content_type_comment),
    MOMENT(R.id.basic_content_type_moment),
    COMMENT_EMPTY(R.id.basic_content_type_comment_empty),
    TITLE(R.id.basic_content_type_title),
    GOODS_TITLE(R.id.basic_content_goods_title),
    SUBTITLE(R.id.basic_content_type_subtitle),
    NEWS(R.id.basic_content_type_news),
    ACTIVITY_PICTURE_LIVE(R.id.basic_content_type_activity_picture_live),
    ACTIVITY_VIDEO_LIVE(R.id.basic_content_type_activity_video_live),
    PICTURE_LIVE_CONTENT(R.id.basic_content_type_picture_live_content),
    VOTE_TITLE(R.id.basic_content_type_vote_title),
    VOTE_VIDEO(R.id.basic_content_type_vote_video),
    VOTE_WORD(R.id.basic_content_type_vote_word),
    VOTE_PIC(R.id.basic_content_type_vote_pic),
    VOTE_LINK(R.id.basic_content_type_vote_link),
    LOADING(R.id.basic_content_type_loading),
    PRODUCT(R.id.basic_content_type_product),
}
