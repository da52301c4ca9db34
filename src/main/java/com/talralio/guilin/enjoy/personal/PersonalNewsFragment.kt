/*
 * Shows a refreshable, pageable list of the user's personal news and decides on attach whether to
 * send the user to login or post a login event. Row callbacks either post an event (type 4) or
 * open a details screen for a result, and deletes go through a confirmation dialog. mPosition
 * links the two halves: onCallback stores the tapped row, and onActivityResult later marks that
 * row's status as 1 when request code 1 returns. The list data itself comes from PersonalNewsMgr.
 */
package com.talralio.guilin.enjoy.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.anko.personalNewsPosition
import com.talralio.guilin.enjoy.personal.anko.userNewsBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.talralio.guilin.enjoy.personal.recycler.NewsAdapter
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.KToolbar
import com.google.gson.Gson

import org.jetbrains.anko.onClick

class PersonalNewsFragment : CRefreshRecyclerFragment<UserNewsBean>() {
    private lateinit var mPersonalSearch: TextView
    /**adapter*/
    private lateinit var mAdapter: NewsAdapter
    /**position*/
    private var mPosition = -1

    override fun generateAdapter(): KRecyclerAdapter<UserNewsBean> {
        // Stored before returning because the base class only needs the KRecyclerAdapter type.
        mAdapter = NewsAdapter()
        return mAdapter
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The stored copy is read from the default preferences key "user" and is kept only if
        // KJsonUtils accepts the JSON.
        var user: User? = null
        this.context?.apply {
            val userJson = PreferenceManager.getDefaultSharedPreferences(this).getString("user", null)
            userJson?.let {
                if (KJsonUtils.canUse(it)) {
                    user = Gson().fromJson(it, User::class.java)
                }
            }
        }
        // Three cases: nothing stored and nothing in memory opens login, a stored user without one
        // in memory replays the stored one, and both present sends the in-memory User.self. Memory
        // without a stored copy matches no branch, so nothing is posted.
        if (user == null && User.self == null) {//没登录过
            openActivity("app/login/activity")
        } else if (user != null && User.self == null) {//登陆过 但是 内存被收走了
            postEvent("select_login_username_password") {
                user(user!!)
            }
        } else if (user != null && User.self != null) {
            postEvent("select_login_username_password") {
                user(User.self)
            }
        }
    }

    override fun onCallback(type: String, position: Int, bean: UserNewsBean, extra: HashMap<String, Any>) {
        // Read before the dialog is built, so the delete event uses the uiCode from the moment the
        // row was clicked.
        val code = User.self?.uiCode
        when (type) {
            "to_get_personal_news_details" -> {
                // Set for both branches, although only the activity branch returns a result.
                mPosition = position
                if (bean.type == 4) {  // type 4 details are requested through an event
                    postEvent("get_personal_news_details"){
                        personalNews(bean)
                        position(position)
                    }
                } else {        // other types open the details screen for a result
                    openActivity("app/personal/news/activity/personal_news_details", {
                        userNewsBean(bean)
                        personalNewsPosition(position)
                    }, {
                        // Request code 1 is the only code that onActivityResult acts on.
                        withRequestCode(this@PersonalNewsFragment, 1)
                    }, context)
                }
            }
            "to_del_personal_news" -> {
                // dialog may return null (hence this?.show()). The event fires only when the user
                // confirms, and userId is added only if uiCode is non-null.
                with(dialog(R.string.personal_news_del) {
                    postEvent("del_personal_news") {
                        position(position)
                        code?.let { userId(it) }
                        personalNews(bean)
                    }
                }){
                    this?.show()
                }
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return PersonalNewsMgr()
    }

    override val contentViewResId: Int
        get() = R.layout.fragment_personal_news

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The search field is hidden right after lookup, so its click handler set below has
        // nothing visible to tap.
        mPersonalSearch = view?.findViewById<View>(R.id.personal_search) as TextView
        mPersonalSearch.hide()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Toolbar setup runs after the view is parsed, because toolbar is null-safe and may not
        // exist before that.
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_new, KToolbar.Location.Center)
        toolbar?.inflateMenu(R.menu.personal_message)
        mPersonalSearch.onClick { openActivity("app/search/activity") }//搜索
    }

    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        when (id) {
            R.id.personal_message -> {      //全部已读
                // The menu item inflated from R.menu.personal_message posts this event with no
                // payload.
                postEvent("update_personal_message_status")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val message = "************----requestCode=$requestCode,resultCode=$resultCode----------********************"
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        // resultCode is ignored, so returning from details by any means counts. For example,
        // tapping row 3 sets mPosition=3, and on return list[3].status becomes 1. Only that row is
        // redrawn, and only when its status changed.
        if (requestCode == 1 && mPosition != -1) {
            val bean = mAdapter.list[mPosition]
            if (bean.status != 1) {
                bean.status = 1
                mAdapter.notifyItemChanged(mPosition)
            }
        }
    }

    /**
     * Spacing between rows is passed to the base class's item decoration.
     */
    override fun getRecyclerItemDecorationGap() = 20

    override val canLoadMore: Boolean
        get() = true

}
