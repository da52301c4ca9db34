/*
 * String keys for scenic events such as adding footprints or comments, changing praise, deleting
 * or listing comments, and fetching banner images.
 */
package com.talralio.mediapro.module.scenic.events

object ScenicEvent {

    const val ADD_SCENIC_FOOT = "add_scenic_foot"

    const val ADD_SCENIC_COMMENT = "add_scenic_comment"

    const val CHANGE_PRAISE = "add_unpraise"

    const val DEL_COMMENT = "delComment"

    const val ALL_COMMENT = "allComment"

    const val COMMENT_TO_COMMENT = "comment_to_comment"

    /**
     * 获取banner图片
     */
    const val GET_BANNER_IMAGE = "getBannerImage"
}
