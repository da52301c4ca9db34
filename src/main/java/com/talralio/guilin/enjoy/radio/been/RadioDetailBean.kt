/*
 * Pairs a radio live detail with its comment list, which may be null.
 */
package com.talralio.guilin.enjoy.radio.been

import com.talralio.guilin.enjoy.base.been.CommentVo

data class RadioDetailBean(
        val radioLive: RadioDetailChildBean,
        val radioLiveCommentVos: ArrayList<CommentVo>?
)
