package com.talralio.mediapro.module.comment.interfaces

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.data.CommentVO
import java.io.Serializable
import java.util.ArrayList

/**
 * 评论数据列表表单
 */
interface ICommentListData : Serializable {

    /**
     * 当前评论绑定的业务对象
     */
    val iCommentAble: ICommentAble

    /**
     * 评论数据内容列表
     */
    val iCommentList: ArrayList<CommentVO>

    /**
     * 当前分页信息
     */
    val iCommentListPage: CLoader.Page
}
