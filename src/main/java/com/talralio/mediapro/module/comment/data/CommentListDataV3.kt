/*
 * Serializable holder pairing a mutable comment list with its paging state, defaulting to an empty
 * list and a new CLoader.Page.
 */
package com.talralio.mediapro.module.comment.data

import com.talralio.mediapro.core.network.CLoader
import java.io.Serializable
import java.util.ArrayList

data class CommentListDataV3(
    val list: ArrayList<CommentVO> = arrayListOf(),
    val page: CLoader.Page = CLoader.Page()
) : Serializable
