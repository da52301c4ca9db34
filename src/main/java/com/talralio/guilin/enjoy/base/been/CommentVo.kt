/*
 * CommentVo holds one comment record with snake_case fields and presents it through IComment by
 * mapping each interface property onto one of them. The author fields are comment_user and
 * comment_userName. The reply fields link the comment to the one it answers and to its thread
 * root. praise_count and unpraise_count surface as thumbsUp and thumbsDown.
 */
package com.talralio.guilin.enjoy.base.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * id goes to Bean. praiseStatus directly overrides the IComment property.
 */
class CommentVo(
        id: Long,
        val msg_id: String,
        val type: Int,


        /**
         * 用户字段：用户的key,用户名
         */
        val comment_user: String,
        var comment_userName: String,

        /**
         * 公共字段：评论，创建时间，
         */
        val comment: String,
        val create_time: String,

        /**
         * 回复字段
         */
        var topic_comment_id: Long,
        var topic_comment_userName: String?,//被回复的用户名
        val topic_comment_rootId: Long,
        val topic_comment_user: String?,

        /**
         * 操作请求
         */
        var praise_count: Int,
        var unpraise_count: Int,
        val uiImageFace: String?,//头像链接
        override var praiseStatus: Int
) :Bean(id),IComment{
    override val message: String
        get() = comment
    override val userKey: String
        get() = comment_user
    override val userName: String
        get() = comment_userName
    /**
     * A null uiImageFace gives null. A value containing "http" anywhere is returned as is. Any
     * other value, such as "face/1.png", goes through UrlI.mergeImageUrl.
     */
    override val userImage:String?
          get() = uiImageFace?.run {
              if (indexOf("http")>=0){
                  this
              }else{
                  UrlI.mergeImageUrl(this)
              }
          }
    override val time: String
        get() =create_time
    /**
     * This is the id of the comment being replied to. The thread's top comment is rootId.
     */
    override val parentId: Long
        get() = topic_comment_id
    override val parentUserKey: String?
        get() = topic_comment_user
    override val parentUserName: String?
        get() = topic_comment_userName
    override val rootId: Long
        get() = topic_comment_rootId
    override val thumbsDown: Int
        get() = unpraise_count
    override val thumbsUp: Int
        get() = praise_count

}
