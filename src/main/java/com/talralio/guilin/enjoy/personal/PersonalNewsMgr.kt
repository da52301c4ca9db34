/*
 * Runs a personal message list screen by turning events and list callbacks into backend requests,
 * then passing the results to a PersonalNewsFragment. Most paths read the signed-in user's uiCode
 * from User.self and send nothing when it is null. Each onComplete looks up the view again through
 * theView() and stops if it is null, so a response that arrives after the view is gone is dropped.
 * Updating message status posts "get_personal_news", which handleEvent turns into a fresh Refresh
 * request.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.ankos.loginBean
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.personal.anko.messageResultBean
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.anko.personalNewsIds
import com.talralio.guilin.enjoy.personal.anko.userNewsList
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.anko.elementString
import com.alribex.library.anko.openActivity
import com.alribex.library.events.KEvent

class PersonalNewsMgr : CFragmentMgr() {
    /**
     * Adds these names to the superclass's list; handleEvent only acts on the names in its when
     * branches.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        with(types){
            add("del_personal_news")
            add("get_personal_news")
            add("get_personal_news_details")
            add("update_personal_message_status")
            add("select_login_username_password")
        }
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        // When no user is set, only the auto-login and delete branches still send a request.
        val userId = User.self?.uiCode
        when (type) {
            "select_login_username_password" -> request("Launch.AutoLogin") {
                withParams { user((param as HashMap<String, Any?>).user()) }
                onComplete { res ->
                    (res as HashMap<String, Any?>).loginBean()?.let {
                        // Refreshes with the id returned by the login response rather than
                        // User.self.
                        requstPersonalNews(it.userId, 5, RequestState.Refresh)
                    }
                }
            }

            "get_personal_news_details" -> userId?.let { getPersonalNewsDetails((param as HashMap<String, Any?>).personalNews(), it) }
            "update_personal_message_status" -> userId?.let { updateMessageStatus(it) }
            "get_personal_news" -> userId?.let { requstPersonalNews(it, 5, RequestState.Refresh)}
            "del_personal_news" -> delPersonalNews(param, (param as HashMap<String, Any?>).position())
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val userId = User.self?.uiCode
        userId?.let { requstPersonalNews(it, 5, RequestState.Refresh) }
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        val userId = User.self?.uiCode
        userId?.let { requstPersonalNews(it, 5, RequestState.LoadMore) }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val userId = User.self?.uiCode
        userId?.let { requstPersonalNews(it, 5, RequestState.Refresh) }
    }

    /**
     * Every caller in this class passes 5 as pageNum.
     */
    fun requstPersonalNews(userId: String,
        pageNum: Int,
        state: RequestState) {
        val fragment = theView() as PersonalNewsFragment? ?: return

        // On load more, send the ids of the last five items in reverse order
        val msgIdArray = ArrayList<Long>()
        // Example: ids 10 to 16 in the list give 12,13,14,15,16 from takeLast, reversed to
        // 16,15,14,13,12. A list with fewer than five items sends all of its ids, and a Refresh
        // sends an empty array.
        if (state == RequestState.LoadMore) {
            // map is used only for the side effect of add; its result is discarded.
            fragment.list.takeLast(5).map { msgIdArray.add(it.id)}
            msgIdArray.reverse()
        }

        request("Personal.getUserNews") {
            withParams {
                userId(userId)
                pageNum(pageNum)
                personalNewsIds(msgIdArray.elementString())
            }
            onComplete { res ->
                val view = theView() as PersonalNewsFragment? ?: return@onComplete
                // Passes the same state that built the request, so the fragment gets the list
                // along with whether it came from Refresh or LoadMore.
                view.changeList(state, (res as HashMap<String, Any?>).userNewsList())
            }
        }
    }

    /**
     * The whole event param is sent as the request parameters; position is used only to remove the
     * row once the request completes.
     */
    fun delPersonalNews(param: KEvent.Param, position : Int){
        request("Personal.delPersonalNews") {
            withParams(param as HashMap<String,Any?>)
            onComplete {
                (theView() as PersonalNewsFragment?)?.apply {
                    // The row is removed only in onComplete, so it stays in the list while the
                    // request is pending.
                    removeItem(position)
                }
            }
        }
    }

    fun getPersonalNewsDetails(userNewsBean : UserNewsBean, userId : String){
        request("Personal.getPersonalNewsDetails") {
            withParams {
                personalNews(userNewsBean)
                userId(userId)
            }
            onComplete { result ->
                val newsBean  = (result as HashMap<String, Any?>).messageResultBean().result as UserNewsBean
                val fragment = theView() as PersonalNewsFragment? ?: return@onComplete
                // Opens the content screen with a ContentBeanI that names the News.* requests for
                // reading, comments, praise, sharing and collecting, with the title defaulting to
                // an empty string. Request code 1 is tied to the fragment.
                openActivity("common/content/activity", {
                    val title = newsBean.title?:""
                    val news =
                        IndexNews( newsBean.content!!, null, 0,
                        title, newsBean.create_time, null, newsBean.msg_id!!)
                    contentBeanI(ContentBeanI("News.ReadDetail","News.ReadComment","News.ToCommentContent","News.ToReplyComment","News.ToDeleteComment","News.ChangePraise","News.ToShare","News.CollectionKey",title,newsBean.create_time,news))
                }, {
                    // Navigation is skipped above if the view is gone when the response arrives.
                    withRequestCode(fragment,1)
                }, fragment?.context)
            }
        }
    }

    /**
     * On completion it posts "get_personal_news", so handleEvent reloads the list as a Refresh.
     */
    fun updateMessageStatus(userId : String){
        request("Personal.updateMessageStatus") {
            withParams {
                userId(userId)
            }
            onComplete {
                (theView() as PersonalNewsFragment?)?.apply {
                    postEvent("get_personal_news")
                }
            }
        }
    }
}
