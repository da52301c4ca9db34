/*
 * Lets a business object take part in comments by exposing its count, permission, ID, module type,
 * optional related IDs and loaded child comments. The default iCommentAbleSubmit runs the posting
 * flow: it goes through UserVO.login, stops with a toast for blocked users or targets that refuse
 * comments, prompts with input, and sends the text through a loader request. On completion the
 * reply is recorded in TalkingCenter and posted as a CommentAddedEvent, and only then is it handed
 * to the caller's callback.
 */
package com.talralio.mediapro.module.comment.interfaces

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.anko.input
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.complaint.interfaces.IComplaintAble
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.ArrayList

/**
 * 评论类型接口，凡实现这个接口的业务对象都可以有评论功能
 */
interface ICommentAble : Serializable, IComplaintAble {

    /**
     * 评论数量
     */
    var iCommentCount: Int

    /**
     * 是否可以评论
     */
    val iCommentAbleCan: Boolean

    /**
     * 当前业务id
     */
    val iCommentAbleID: Long

    /**
     * 资源模型枚举类型
     */
    val iCommentAbleModuleTypeENUM: ModuleTypeENUM

    /**
     * 当前业务--子ID
     */
    val iCommentAbleChildID: Long?
        get() = null

    /**
     * 当前业务--父ID
     */
    val iCommentAbleParentID: Long?
        get() = null

    /**
     * 当前业务--根父级ID
     */
    val iCommentAbleParentRootID: Long?
        get() = null

    /**
     * 评论副标题
     */
    val iCommentSubtitleResID: Int
        get() = R.string.content_comment_subtitle

    /**
     * 子评论列表
     */
    val iCommentAbleChildLIST: ArrayList<CommentVO>

    /**
     * 发送评论
     */
    fun iCommentAbleSubmit(view: View?, callback: (CommentVO) -> Unit) {

        // With no view there is no context for login, toasts or the prompt, so the submit does
        // nothing and the callback never runs.
        if (view == null) {
            return
        }

        LogUtil.e("ICommentAble " + this)

        // The remaining checks run inside the login callback, where it is the user.
        UserVO.login(view.context) {

            // 如果被拉黑了
            if (it.block) {
                // A blocked user gets a toast and never reaches the input prompt.
                view.toast(R.string.user_block)
                return@login
            }

            // 判断是否有权限评论
            if (!this.iCommentAbleCan) {
                // Permission is checked per target after login, so a refused target still requires
                // login first.
                view.toast(R.string.toast_comment_can_not)
                return@login
            }

            // 输入评论内容
            view.input({ message ->
                view.context.loader(
                        stringResID = R.string.comment_reply_loading,
                        tag = "COMMENT.REPLY") { helper ->

                    helper
                            .params {
                                // Sent in this order: target ID, nullable child ID, the module
                                // type's value string, then the typed message.
                                long_(iCommentAbleID)
                                longI(iCommentAbleChildID)
                                string(iCommentAbleModuleTypeENUM.value)
                                stringI(message)
                            }
                            .completion {
                                // The response body becomes the new CommentVO; TalkingCenter and
                                // EventBus subscribers see it before the caller's callback does.
                                val vo: CommentVO = it.bean()
                                // 更改记录，并发布添加评论事件
                                TalkingCenter.added(target = vo)
                                EventBus
                                        .getDefault()
                                        .post(CommentAddedEvent(comment = vo))
                                // 触发回调
                                callback(vo)
                            }
                            .request()
                }
            })
        }
    }
}
