/*
 * Holds one comment on a scenic spot, with links to the comment it replies to, praise counts and
 * author names; only comment can be reassigned and only uiImageFace may be null.
 */
package com.talralio.guilin.enjoy.scenic.been

data class ScenicSpotComments(
    val id: Long,
    val scenicSpot_id: String,
    val comment_user: String,
    var comment: String,
    val create_time: String,
    val topic_comment_id: Long,
    val topic_comment_user: String,
    val praise_count: Int,
    val uiImageFace: String?,
    val unpraise_count: Int,
    val topice_comment_rootId: Long,
    val comment_userName: String,
    val praiseStatus: Int,
    val topic_comment_userName: String
)
