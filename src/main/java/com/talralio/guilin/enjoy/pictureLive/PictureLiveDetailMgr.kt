/*
 * Drives the picture-live detail screen. It turns three event types into share, comment and reward
 * requests, and loads the detail list for its fragment. onParseViewComplete, onRefresh and
 * onLoadMore all go through requestData, which reads the live bean from the fragment's params and
 * hands the returned items, plus the banner on refresh, back to the fragment. A reward that
 * returns a result text triggers requestUserInformation, which re-fetches the logged-in user and
 * stores it in preferences and in User.self.
 */
package com.talralio.guilin.enjoy.pictureLive

import android.util.Log

import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.circleIds
import com.talralio.guilin.enjoy.circle.anko.commentUserId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveDetailBannerList
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveDetailBeanList
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveTile
import com.talralio.guilin.enjoy.pictureLive.anko.sort
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentRootId
import com.talralio.guilin.enjoy.pictureLive.anko.topicCommentUser
import com.talralio.guilin.enjoy.pictureLive.anko.withBanner
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveDetailBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.elementString
import com.alribex.library.anko.message
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.anko.writeToPreferences
import com.alribex.library.events.KEvent

import java.util.ArrayList
import java.util.HashMap

/**
 * 评论的数据管理器
 */

class PictureLiveDetailMgr : CFragmentMgr() {
    /**
     * Adds this manager's three event names to those registered by the base class, so that
     * handleEvent receives them.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("picture_live_reward")
        types.add("to_share_picture_live")
        types.add("add_picture_live_comment")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        // Read once per event; the comment branch acts only when both the current user's code and
        // name are non-null, otherwise the event is silently dropped.
        val uiCode = User.self?.uiCode
        val uiName = User.self?.uiName

        when(type) {
            "to_share_picture_live" -> {
                // The bean and share type are read from the event map before the request block, so
                // the params lambda uses these captured values.
                val map = param as HashMap<String, Any>
                val bean = pictureLiveBean(map)
                val shareTypeValue = shareType(map)
                request("PictureLive.ToShare"){
                    withParams {
                        pictureLiveBean(bean)
                        shareType(shareTypeValue)
                    }
                    onComplete {
                    }
                }
            }
            "add_picture_live_comment" -> {
                if (uiCode != null && uiName != null) {
                    val map = param as HashMap<String, Any>
                    // A top-level comment: all three topic_comment values are null, so addComment
                    // adds no reply fields to the request.
                    addComment(id = pictureLiveId(map), comment_user = uiCode,
                            comment = message(map), topic_comment_user = null,
                            topic_comment_id = null, topic_comment_rootId = null,
                            userName = uiName, position = position(map))
                }
            }
            "picture_live_reward" ->{
                val map = param as HashMap<String, Any>
                request("PictureLive.ToReward"){
                    withParams {
                        // Each value is read from the event map and written under the same helper
                        // name into the request params.
                        rewardPictureLiveId(rewardPictureLiveId(map))
                        rewardPictureLiveTile(rewardPictureLiveTile(map))
                        rewardScore(rewardScore(map))
                    }
                    onComplete {
                        val resultMap = it as HashMap<String, Any>
                        if (result(resultMap) != "") {
                            // After a reward, the user's profile is fetched again using the
                            // current uiCode and user code, then the server's result text is shown
                            // as a toast.
                            val userLoginBean = UserLoginBean(User.self?.uiCode!!, User.userCode!!.toLong())
                            requestUserInformation(userLoginBean)
                            toast(this@PictureLiveDetailMgr, result(resultMap))
                        }
                    }
                }
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // Initial load, pull-to-refresh and load-more all pass pageNum 10 and descending sort;
        // only the RequestState differs.
        requestData(10, RequestState.Refresh, PictureLiveDetailBean.Sort.Desc)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        requestData(10, RequestState.Refresh, PictureLiveDetailBean.Sort.Desc)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        requestData(10, RequestState.LoadMore, PictureLiveDetailBean.Sort.Desc)
    }

    /**
     * Does nothing when the fragment is gone or its params carry no picture-live bean; otherwise
     * it sends one ReadDetail request and feeds the reply to the fragment.
     */
    private fun requestData(pageNum: Int, state: RequestState, sort: PictureLiveDetailBean.Sort) {
        (theView() as PictureLiveDetailFragment?)?.let { view ->
            //拿到传递的图片和文字直播
            val bean = pictureLiveBean(view.params)

            if (bean != null) {

                var withBannerValue = true
                val ids = ArrayList<Long>()
                // On load-more the banner is not requested, and the ids of the last five shown
                // items are sent newest-first. For example, list ids 1..8 give takeLast(5) =
                // [4,5,6,7,8], reversed to [8,7,6,5,4].
                if (state == RequestState.LoadMore) {
                    withBannerValue = false
                    view.list.takeLast(5).forEach { bean1 ->
                        ids.add(bean1.id)
                    }
                    ids.reverse()
                }

                request("PictureLive.ReadDetail") {
                    withParams {
                        pageNum(pageNum)
                        circleIds(elementString(ids))
                        withBanner(withBannerValue)
                        pictureLiveBean(bean)
                        sort(sort.value)
                    }
                    onComplete { result ->
                        if (withBannerValue) {
                            val resultMap = result as HashMap<String, Any>
                            println("bannerList:" + pictureLiveDetailBannerList(resultMap))
                            view.updateBanner(pictureLiveDetailBannerList(resultMap))
                        }
                        // The state is passed with the new items so the fragment receives both the
                        // mode and the list for this page.
                        view.changeList(state, pictureLiveDetailBeanList(result as HashMap<String, Any>))
                    }
                }
            }

        }
    }

    /**
     * Sends a comment or reply for one picture-live item; the position given by the caller is
     * passed through unchanged to the request.
     */
    fun addComment(id: String, comment_user: String,
                   comment: String, userName: String,
                   topic_comment_id :String?,
                   topic_comment_user: String?,
                   topic_comment_rootId :String?,
                   position :Int) {
        val traceMessage = "-****************************--request 请求--------------"
        Log.i(toString(), " -->>  trace start thread=" + Thread.currentThread().id +
                "  <<--  (((" + traceMessage + ")))   -->>  trace end  <<--")
        request("PictureLive.ReadDetailToCommentContent"){
            withParams {
                pictureLiveId(id)
                commentUserId(comment_user)
                position(position)
                message(comment)
                username(userName)
                // Reply fields are added only when supplied, so a top-level comment request
                // carries none of them.
                if (topic_comment_id != null) topicCommentId(topic_comment_id)
                if (topic_comment_rootId != null) topicCommentRootId(topic_comment_rootId)
                if (topic_comment_user != null) topicCommentUser(topic_comment_user)
            }
            onComplete {

            }
        }
    }

    /**
     * Fetches the user for the given login bean and, on success, makes it the current user and
     * saves it under the "user" preference key.
     */
    internal fun requestUserInformation(userLoginBean: UserLoginBean) {
        request("Login.GetUserInformation") {
            withParams {
                params.userLoginBean(userLoginBean)
            }
            onComplete {
                val user = user(it as HashMap<String, Any>)
                // The returned user's code is overwritten with the code from the login bean used
                // for the request.
                user?.userCode = userLoginBean.userCode.toString()

                val token = User.mPhoneToken
                // The phone token kept in User is copied onto the fresh user object when both
                // exist.
                if (token != null && user != null)
                    user.token = token

                val view = theView() as PictureLiveDetailFragment?
                if (user != null) {
                    view?.writeToPreferences("user", user)
                    User.self = user
                }
            }
        }
    }
}
