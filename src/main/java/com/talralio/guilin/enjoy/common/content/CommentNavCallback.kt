/*
 * Routes comment-bar events, keyed by a string type, to actions on the content detail fragment.
 * The share, collect and comment types post a named event that carries the content bean and its
 * matching key. The message type opens the comment activity instead. Unknown types are ignored.
 */
package com.talralio.guilin.enjoy.common.content

import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.text
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.imagegroup.bean.commentDeleteKey
import com.talralio.guilin.enjoy.imagegroup.bean.commentListKey
import com.talralio.guilin.enjoy.imagegroup.bean.commentReplyKey
import com.talralio.guilin.enjoy.imagegroup.bean.contentCommentKey
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.alribex.library.anko.message
import com.alribex.library.anko.openActivity

/**
 * Implemented as a function type so an instance can be passed directly as a (String, HashMap)
 * listener; the fragment and bean are fixed when it is built.
 */
internal class CommentNavCallback(
    private val fragment: ContentDetailFragment,
    private val bean: ContentBeanI
) : (String, HashMap<String, Any>) -> Unit {

    override fun invoke(type: String, params: HashMap<String, Any>) {
        when (type) {
            "comment_nav_on_share_click"     -> fragment.postEvent("to_share_content") {
                readerKey(bean.shareKey)
                contentBeanI(bean)
                shareType(params.shareType())
            }
            "comment_nav_on_collect_click"   -> fragment.postEvent("to_collection") {
                readerKey(bean.collectionKey)
                contentBeanI(bean)
            }
            // Attention clicks are recognised but trigger nothing.
            "comment_nav_on_attention_click" -> {
            }
            "comment_nav_to_comment"         -> fragment.postEvent("to_comment") {
                readerKey(bean.contentCommentKey)
                contentBeanI(bean)
                // Only this branch and the share branch read params; the others ignore it.
                message(params.text())
            }
            "comment_nav_on_message_click"   -> {
                // Unlike the other branches, this navigates directly instead of posting an event,
                // passing the list, delete, reply and comment keys along with the bean.
                fragment.openActivity("app/comment/activity") {
                    serializable(bean.any)
                    contentBeanI(bean)
                    commentListKey(bean.commentListKey)
                    commentDeleteKey(bean.commentDeleteKey)
                    commentReplyKey(bean.commentReplyKey)
                    contentCommentKey(bean.contentCommentKey)
                }
            }

        }
    }
}
