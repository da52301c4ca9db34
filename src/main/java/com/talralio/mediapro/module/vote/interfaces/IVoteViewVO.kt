/*
 * Tags a detail item with one of four vote view kinds, each pairing a span, 2 for TITLE and WORD
 * and 1 for VIDEO and PIC, with a resource ID key.
 */
package com.talralio.mediapro.module.vote.interfaces

import com.talralio.mediapro.R
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO

/** vote 中各项内容数据 */

interface IVoteViewVO : IDetailItemVO {

    val iVoteViewTypeENUM : TypeENUM

    enum class TypeENUM(val span:Int, val key :Int) {

        TITLE(2, R.id.vote_view_type_title_tag),
        VIDEO(1, R.id.vote_view_type_video_tag),
        WORD (2, R.id.vote_view_type_word_tag),
        PIC  (1, R.id.vote_view_type_pic_tag );

    }

}
