/*
 * Two HashMap extensions store and read a ScenicSpotCommentVo under one shared fixed key.
 */
package com.talralio.guilin.enjoy.scenic.been

import java.util.HashMap

fun HashMap<String, Any>.scenicCommentBean(value: ScenicSpotCommentVo?) =
        value?.let { this.put("_scenic_comment_bean__", value) }
fun HashMap<String, Any>.scenicCommentBean() : ScenicSpotCommentVo = this.get("_scenic_comment_bean__") as ScenicSpotCommentVo
