/*
 * Turns each registered event type into a server request, then sends the result to the attached
 * fragment or shows it as a toast. Most request names come from keys on the content bean carried
 * in the event, so each content kind picks its own endpoint; the barrage, reward and
 * user-information calls use fixed names. Values are read from the event param into locals before
 * each request is built, and its onComplete lambda uses those. A successful reward triggers
 * requestUserInformation, which refreshes the stored user.
 */
package com.talralio.guilin.enjoy.common.content

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.content.util.addDanmaku
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.liveMTableId
import com.talralio.guilin.enjoy.video.anko.liveTitle
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

class ContentDetailMgr : CFragmentMgr<ContentDetailFragment>() {

    /**
     * Each string added here has a matching branch in handleEvent; calling super first keeps the
     * base class's own types.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_read_content_detail")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_thumbs_down")
        types.add("to_share_content")
        types.add("to_collection")
        types.add("comment.to_reply_root")
        types.add("to_comment")
        types.add("comment.to_delete_root")
        types.add("to_reward")
        types.add("ADD_DAN_MU")
        types.add("exit_barrage")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {

            "ADD_DAN_MU" -> {//弹幕
                // The barrage is sent only while a view is attached, and that view is captured so
                // the message is drawn into its own danmakuContext and danMaKuView.
                theView()?.let { view ->
                    val msg = param.message()
                    request("Live.ToAddBarrage") {
                        withParams { message(msg); liveMTableId(param.liveMTableId()) }
                        onComplete {
                            // A result of "-5" shows the add_barrage_error5 toast instead of
                            // drawing; any other result, including an empty one, draws the message
                            // locally with the flag set to true.
                            if (it.result() != "-5")
                                addDanmaku(param.message(), true, view.danmakuContext, view.danMaKuView, view)
                            else
                                toast(R.string.add_barrage_error5)
                        }
                    }
                }
            }

            "exit_barrage" -> {
                // 弹幕 - 退出直播
                var comment =
                    "**********EXIT_BARRAGE*****----param.liveMTableId()=${param.liveMTableId()}----------***********"
                // Logs the calling thread id and the live table id; the exit request below is sent
                // either way.
                Log.i(
                    toString(), " -->>  trace start thread=${Thread.currentThread().id}" +
                            "  <<--  (((${comment}))) " +
                            "  -->>  trace end  <<--"
                )
                // No onComplete is given, so nothing on screen changes after leaving the barrage.
                request("Live.ToExitBarrage") { withParams { liveMTableId(param.liveMTableId()) } }
            }

            "to_reward" -> {//打赏
                val msg = param.rewardScore()
                val m = param.liveMTableId()
                val t = param.liveTitle()
                request("Live.ToReward") {
                    withParams { liveTitle(t); rewardScore(msg); liveMTableId(m) }
                    onComplete {
                        // Any non-empty result counts as success: the stored user is refreshed and
                        // the result text itself is shown as the toast.
                        if (it.result() != "") {
                            // Builds the login bean from User.self's uiCode and User.userCode
                            // parsed to Long; the !! operators throw if either is null.
                            val bean = UserLoginBean(User.self?.uiCode!!, User.userCode?.toLong()!!)
                            requestUserInformation(bean)
                            toast(it.result())
                        }
                    }
                }
            }

            "to_read_content_detail" ->

                request(param.contentBeanI().detailKey) {
                    // The whole event param is forwarded as the request parameters.
                    withParams(param)
                    onComplete {
                        theView()?.updateDetail(it.contentDetail())
                    }
                }

            "comment.to_thumbs_up",
            "comment.to_thumbs_down" ->
                param.apply {
                    // Thumbs-up and thumbs-down share this branch; praiseType tells them apart,
                    // and position lets the view update the right row.
                    val comment = commentVo()
                    val b = contentBeanI()
                    val type = praiseType()
                    val index = position()
                    request(b.changePraiseKey) {
                        withParams { commentVo(comment); praiseType(type) }
                        onComplete {
                            val praise = it.praiseBean()
                            // comment.praiseStatus is read when the response arrives, from the
                            // same comment object that was sent.
                            theView()?.changPraise(
                                index,
                                praise,
                                comment.praiseStatus,
                                type
                            )
                        }
                    }
                }

            "to_collection" -> {
                val bean = param.contentBeanI()
                request(bean.collectionKey) {
                    // The bean's any payload is sent as the serializable, and the serializable in
                    // the response drives changeCollection.
                    withParams { serializable(bean.any); contentBeanI(bean) }
                    onComplete {
                        toast(it.result())
                        theView()?.changeCollection(it.serializable())
                    }
                }
            }

            "to_share_content" -> {
                val bean = param.contentBeanI()
                val type = param.shareType()
                request(bean.shareKey) {
                    withParams { contentBeanI(bean); serializable(bean.any); shareType(type) }
                    // The empty onComplete leaves the screen unchanged after sharing.
                    onComplete { }
                }
            }

            "to_comment" -> {
                val bean = param.contentBeanI()
                val c = param.message()
                request(bean.contentCommentKey) {
                    withParams {
                        serializable(bean.any)
                        content(c)
                    }
                    onComplete {
                        // The new comment comes from the response, so the view shows what the
                        // server stored rather than the local text.
                        val reply = it.commentVo()
                        theView()?.replyComment(reply)
                    }
                }
            }

            "comment.to_reply_root" -> {
                val bean = param.contentBeanI()
                val c = param.message()
                val comment = param.commentVo()
                request(bean.commentReplyKey) {
                    // Differs from to_comment only in also sending the parent commentVo being
                    // replied to.
                    withParams { serializable(bean.any); content(c); commentVo(comment) }
                    onComplete {
                        val reply = it.commentVo()
                        theView()?.replyComment(reply)
                    }
                }
            }

            "comment.to_delete_root" -> {
                val comment = param.commentVo()
                request(param.contentBeanI().commentDeleteKey) {
                    withParams { commentVo(comment) }
                    onComplete {
                        // The view is updated with the locally held comment, not with response
                        // data.
                        theView()?.updateComment(comment)
                    }
                }
            }
        }
    }

    /**
     * Fetches the user for the given login bean, restores its userCode and phone token, then saves
     * it in preferences under "user" and sets it as User.self; the save needs an attached
     * fragment, but User.self is set whenever a user comes back.
     */
    internal fun requestUserInformation(userLoginBean: UserLoginBean) {
        request("Login.GetUserInformation") {
            withParams { params.userLoginBean(userLoginBean) }
            onComplete {
                val user = it.user()
                // userCode is overwritten with the code from the login bean, converted to a
                // string.
                user?.userCode = "${userLoginBean.userCode}"
                // The phone token is copied only when one is present, otherwise the returned token
                // is kept.
                User.mPhoneToken?.let { user?.token = it }
                val fragment = theView()
                if (user != null) {
                    fragment?.writeToPreferences("user", user)
                    User.self = user
                }
            }
        }
    }
}
