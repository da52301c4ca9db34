/*
 * Loads one page of comments for a commentable object through the "COMMENT.LIST" loader. The
 * result is reported only by posting a CommentListUpdateEvent on the default EventBus, so callers
 * must subscribe to get it, since request returns nothing.
 */
package com.talralio.mediapro.module.comment.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.events.CommentListUpdateEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.app.page
import org.greenrobot.eventbus.EventBus

object CommentCenter {

    /**
     * 请求评论列表
     */
    fun request(context: Context, page: CLoader.Page, iCommentAble: ICommentAble) {
        // Parameters go in this order: the object's ID, its module type value, then the page.
        // Success and failure both echo back the same object and page with the event.
        context.loader("COMMENT.LIST") { helper ->
            helper
                .params {
                    // 业务ID
                    long_(iCommentAble.iCommentAbleID)
                    // 业务Type
                    string(iCommentAble.iCommentAbleModuleTypeENUM.value)
                    // 分页信息
                    page(page)
                }
                .failed { _, _ -> // 请求失败时
                    EventBus.getDefault().post(
                        CommentListUpdateEvent(iCommentAble, page, null) // 返回相同的评论对象与分页, 不带列表数据
                    )
                }
                .completion { // 请求成功时
                    // On success the event's third slot holds the response parsed as
                    // CommentListVO, whereas the failure branch above passes null there.
                    EventBus.getDefault().post(
                        CommentListUpdateEvent(iCommentAble, page, it.beanAny<CommentListVO>()) // 返回相同的评论对象与分页 并 关联评论列表数据
                    )
                }
                .request()
        }
    }

}
