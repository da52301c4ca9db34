/*
 * Drives the radio details page: once its fragment has parsed its view, it loads the details of
 * the chosen radio and pushes them into the fragment. It then handles the fragment's comment,
 * praise, reply, delete, reward and share events, sending each as a named request and applying the
 * response to the fragment if it is still attached. All event names that handleEvent reacts to are
 * added in listEventTypes. After a non-empty reward result it reloads the current user and stores
 * it in preferences and in User.self.
 */
package com.talralio.guilin.enjoy.radio

import android.util.Log
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.talralio.guilin.enjoy.radio.anko.radio
import com.talralio.guilin.enjoy.radio.anko.radioCommentVo
import com.talralio.guilin.enjoy.radio.anko.radioDetailBean
import com.talralio.guilin.enjoy.radio.anko.radioId
import com.talralio.guilin.enjoy.radio.been.Radio
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

/**
 * Logs the given values, joined by "|||| ", between trace markers with the current thread id.
 */
private fun trace(tag: Any?, vararg values: Any?) {
    // Stays null until the first value, so no separator comes first; with no values the log shows
    // "null".
    var text: String? = null
    for (value in values) {
        // A null first value becomes "null" through the elvis, and later nulls print as "null" by
        // concatenation, so values (1, null) give "1|||| null".
        text = if (text == null) value?.toString() ?: "null" else text + "|||| " + value
    }
    Log.i(tag.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${text ?: "null"})))   -->>  trace end  <<--")
}

class RadioListDetailsPageMgr : CFragmentMgr() {
    /**
     * Each name added here is matched by a branch in handleEvent.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_comment")
        types.add("to_share_content")
        types.add("comment.to_thumbs_down")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_reply_root")
        types.add("comment.to_delete_root")
        types.add("to_reward")
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        //在这里请求页面数据
        val radioId = theView<RadioListDetailsPageFragment>()?.params?.radio()?.id
        if (radioId != null) {
            getRadioDetails(radioId)
        }
    }

    private fun getRadioDetails(radioId: Long) {
        request("Radio.ReadDetail") {
            withParams {
                // With no logged-in user, userId gets null.
                val user = User.self
                userId(user?.uiCode)
                radioId(radioId)
            }

            onComplete {
                trace(this@request, "///////////***********---it.radioDetailBean()=${it.radioDetailBean()}----------------***********")
                val radio = it.radioDetailBean().radioLive//台详情
                val datas = it.radioDetailBean().radioLiveCommentVos//底部评论
                // The header is updated before the comment list is replaced; both calls are
                // skipped if the fragment has gone.
                theView<RadioListDetailsPageFragment>()?.update(radio)//更新ui
                theView<RadioListDetailsPageFragment>()?.changeList(datas)//设置数据


            }
        }

    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)

        when (type) {
            //发表评论
            "to_comment" -> {
                val radio = param.radio()
                val content = param.message()
                addComment(radio, content)
            }
            //点赞
            "comment.to_thumbs_up", "comment.to_thumbs_down" -> {
                val radio = param.radio()
                val commentVo = param.commentVo()
                val position = param.position()
                val praiseType = param.praiseType()

                trace(this, "***************-----praiseType=${praiseType}--------*********")

                request("Radio.ToChangePraise") {
                    withParams {
                        radio(radio)
                        commentVo(commentVo)
                        position(position)
                        praiseType(praiseType)
                    }
                    onComplete {
                        val praiseBean = it.praiseBean()
                        // praiseStatus is read from the commentVo taken from the event when the
                        // response arrives, not from the response.
                        theView<RadioListDetailsPageFragment>()?.changPraise(position, praiseBean, commentVo.praiseStatus, praiseType)
                    }
                }


            }

            //回复评论 {radio,message,commentVo}
            "comment.to_reply_root" -> {
                val radio = param.radio()
                val content = param.message()
                val commentVo = param.commentVo()
                request("Radio.ToReplyComment") {
                    withParams {
                        radio(radio)
                        message(content)
                        commentVo(commentVo)
                    }
                    onComplete {
                        // The commentVo from the response is shown, not the one that was sent.
                        theView<RadioListDetailsPageFragment>()?.replyComment(commentVo = it.commentVo())
                    }
                }

            }
            //删除评论
            "comment.to_delete_root" -> {
                val commentBean = param.commentBean()
                request("Radio.ToDeleteComment") {
                    withParams {
                        commentBean(commentBean)
                    }
                    onComplete {
                        // Unlike replies, the fragment is updated with the commentVo held by the
                        // event's commentBean, not with response data.
                        theView<RadioListDetailsPageFragment>()?.updateComment(commentVo = commentBean.commentVo)
                    }
                }

            }

            //打赏
            "to_reward" -> {
                val radioId = param.radioId()
                val vedioScore = param.rewardScore()
                request("Radio.ToReward") {
                    withParams {
                        radioId(radioId)
                        rewardScore(vedioScore)
                    }
                    onComplete {
                        // Nothing happens on an empty result; otherwise the user is reloaded so
                        // the changed data is fetched again, and the result is shown as a toast.
                        if (it.result() != "") {
                            // Requires User.self with a uiCode and a numeric User.userCode,
                            // otherwise this line throws.
                            requestUserInformation(UserLoginBean(User.self?.uiCode!!, User.userCode?.toLong()!!))//登陆
                            toast(it.result())
                        }

                    }
                }

            }

            //分享
            "to_share_content" -> {
                val radio = param.radio()
                val shareType = param.shareType()
                request("Radio.ToShare") {
                    withParams {
                        radio(radio)
                        shareType(shareType)
                    }
                    onComplete {

                    }
                }

            }


        }
    }

    /**
     * 添加评论
     * @param radio
     * @param content
     */
    private fun addComment(radio: Radio, content: String) {
        // Shares the replyComment display path with comment.to_reply_root, so a new top-level
        // comment is shown the same way as a reply.
        request("Radio.ToCommentContent") {
            withParams {
                radio(radio)
                message(content)
            }

            onComplete {
                trace(this@request, "***************----it.radioCommentVo()=${it.radioCommentVo()}------------*************")
                val data = it.commentVo()
                theView<RadioListDetailsPageFragment>()?.replyComment(data)
            }
        }

    }

    //登陆
    internal fun requestUserInformation(userLoginBean: UserLoginBean) {

        request("Login.GetUserInformation") {
            withParams {
                // Targets the params of the outer request, since inside withParams a bare call
                // could bind to a different receiver.
                this@request.params.userLoginBean(userLoginBean)
            }
            onComplete {
                val signinResultBean = it.user()
                // The returned user takes its userCode from the login bean, as a string.
                signinResultBean?.userCode = userLoginBean.userCode.toString()
                // A stored phone token, when present, replaces the returned token.
                if (User.mPhoneToken != null && signinResultBean != null) {
                    signinResultBean.token = User.mPhoneToken!!
                }

                val fragment = theView<RadioListDetailsPageFragment>()
                //let's write to preferences
                if (signinResultBean != null) {
                    fragment?.writeToPreferences("user", signinResultBean)
                    User.self = signinResultBean
                }
            }
        }
    }

}
