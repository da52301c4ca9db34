/*
 * String keys naming scenic actions such as comments, praise, footprints and banners; the constant
 * names need not match their values, as CHANGE_PRAISE shows.
 */
package com.talralio.guilin.enjoy.scenic.events

object ScenicEvent {

    const val ADD_SCENIC_COMMENT = "add_scenic_comment"
    const val GET_BANNER_IMAGE = "getBannerImage"
    const val ALL_COMMENT = "allComment"
    const val DEL_COMMENT = "delComment"
    const val COMMENT_TO_COMMENT = "comment_to_comment"
    const val ADD_SCENIC_FOOT = "add_scenic_foot"
    const val CHANGE_PRAISE = "add_unpraise"

}
