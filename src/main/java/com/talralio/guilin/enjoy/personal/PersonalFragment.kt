/*
 * Drives the personal screen: a header with avatar, name and level text above a four-column grid
 * of TabBean tabs, all switched between a logged-in and a logged-out look. Login state is read
 * from User.userCode and User.self at four points: view parsing, view completion, when the
 * fragment is shown again, and when a started screen returns. Screens opened from here carry
 * request codes: 1 for the information screen, 2 for login and report material, and 3 for news.
 * onActivityResult uses those codes to redraw the header, reset the tabs or post events.
 * updateMessageCount and updateCircleNum push counts into the News tab and the creation count
 * text; the creation count text then decides what the creation row does when tapped.
 */
package com.talralio.guilin.enjoy.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.personal.anko.userCode
import com.talralio.guilin.enjoy.personal.been.TabBean
import com.talralio.guilin.enjoy.personal.recycler.PersonalAdapter
import com.talralio.guilin.enjoy.personal.util.PersonalFileUtil
import com.alribex.library.anko.dip
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.hide
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.anko.toast
import com.alribex.library.anko.underlineText
import com.alribex.library.app.recycler.KRecyclerAdapter
import org.jetbrains.anko.onClick

/**
 * Lifecycle, refresh and grid setup come from CRefreshRecyclerFragment; this class adds header
 * state and routing of tab clicks by login state.
 */
class PersonalFragment : CRefreshRecyclerFragment<TabBean>() {

    private lateinit var mName: TextView
    private lateinit var mImageView: ImageView
    /**
     * Holds the level label chosen from User.self?.uiLevel, not a phone number.
     */
    private lateinit var userPhone: TextView
    /**
     * Header row that opens the information screen with request code 1, made clickable only while
     * a user code exists.
     */
    private lateinit var mToPersonalButton: LinearLayout
    private lateinit var mToLogin: TextView
    private lateinit var mToPersonal: TextView

    /**
     * Arrow on the header row, shown only while logged in so the row looks tappable just when it
     * is.
     */
    private lateinit var mToPersonalImage: View
    private lateinit var mCreation: RelativeLayout
    /**
     * Its text is compared with "0" by every creation-row click handler: "0" gives a toast, and
     * any other text opens the circle list.
     */
    private lateinit var mCreationNum: TextView

    /**
     * Kept so updateMessageCount and the request-code-1 logout path can change items directly; it
     * is lateinit and only set once generateAdapter has run.
     */
    private lateinit var mAdapter: PersonalAdapter

    override fun getCanRefresh() = true

    override fun getRecyclerHasItemDecorationGapMargin() = true
    /**
     * Spacing between grid items is 30 dp, converted to pixels for the current screen density.
     */
    override fun getRecyclerItemDecorationGap() = dip(30)
    override fun getRecyclerOverScrollMode() = View.OVER_SCROLL_NEVER
    override fun getRecyclerUseAnim() = false

    override fun getContentViewResId() = R.layout.fragment_personal

    /**
     * Four tabs per row, scrolling vertically, not reversed.
     */
    override fun generateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

    override fun generateAdapter(): KRecyclerAdapter<TabBean> {
        mAdapter = PersonalAdapter()
        return mAdapter
    }

    /**
     * Routes a tab click. With a user code, each tab type opens its route; News uses request code
     * 3 so that returning fetches the message count. ReportMaterial uses request code 2, which
     * onActivityResult handles exactly like a return from login. Other types are ignored. Without
     * a user code, only About opens and every other tab shows the login toast.
     */
    override fun onCallback(type: String, position: Int, bean: TabBean, extra: HashMap<String, Any>) {
        if (User.userCode != null) {
            when (bean.type) {
                TabBean.PersonalType.Score -> openActivity("app/personal/activity/score")
                TabBean.PersonalType.News -> openActivity(
                    "app/personal/activity/news",
                    finishCurrentActivity = {},
                    extraTo = {
                        withRequestCode(
                            this@PersonalFragment,
                            3
                        )
                    },
                    context = context
                )

                TabBean.PersonalType.Activity -> openActivity("app/personal/activity/activity")
                TabBean.PersonalType.Collection -> openActivity("app/collection/activity")
                TabBean.PersonalType.Service -> openActivity("app/service/activity/service")
                TabBean.PersonalType.About -> openActivity("app/personal/activity/about")
                TabBean.PersonalType.PaymentRecord -> openActivity("app/personal/activity/payment")
                TabBean.PersonalType.ReportMaterial -> openActivity(
                    "app/circle/activity_circle_report_material",
                    finishCurrentActivity = {},
                    extraTo = { withRequestCode(this@PersonalFragment, 2) },
                    context = context
                )
                else -> {
                }
            }
        } else {
            when (bean.type) {
                // About is the one tab that needs no login.
                TabBean.PersonalType.About -> openActivity("app/personal/activity/about")
                else -> toast(R.string.to_login)
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = PersonalMgr()

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("CommitPrefEdits")
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mToPersonalButton = view?.findViewById<View>(R.id.personal_info_layout) as LinearLayout
        mImageView = view?.findViewById<View>(R.id.role_img) as ImageView
        mName = view?.findViewById<View>(R.id.user_name) as TextView
        userPhone = view?.findViewById<View>(R.id.phone_text) as TextView

        mToPersonalImage = view?.findViewById<View>(R.id.to_personal_image) as View
        if (User.userCode == null) {
            hide(mToPersonalImage)
            mToPersonalButton.isClickable = false
        } else {
            show(mToPersonalImage)
            mToPersonalButton.isClickable = true
        }

        mToLogin = view?.findViewById<View>(R.id.to_login) as TextView
        mToPersonal = view?.findViewById<View>(R.id.to_personal) as TextView
        if (User.userCode != null) {
            hide(mToLogin)
            show(mToPersonal)
            show(mName)
            show(userPhone)
        } else {
            show(mToLogin)
            hide(mToPersonal)
            hide(mName)
            hide(userPhone)
            // Login opens with request code 2, so a successful login is picked up by
            // onActivityResult without rebuilding the fragment.
            mToLogin.setOnClickListener {
                openActivity(
                    "app/login/activity",
                    finishCurrentActivity = {},
                    extraTo = { withRequestCode(this@PersonalFragment, 2) },
                    context = context
                )
            }

        }

        // The creation row gets no click handler here; onParseViewComplete or onActivityResult
        // attach one only once a user is logged in.
        mCreation = view?.findViewById<View>(R.id.my_creation) as RelativeLayout
        mCreationNum = view?.findViewById<View>(R.id.number_mine1) as TextView
    }


    /**
     * Fills the header for a user who is already logged in; a logged-out header keeps the state
     * set in onParseView.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // 设置偏移量
        fitSystemWindow(R.id.personal_info_layout)
        if (User.userCode != null) {
            load(mImageView, User.self?.headerImg, R.drawable.user_gray)

            mName.text = User.self?.uiName
            // Levels 0 and 1 share uiLevel_1. Any other value, including null, 4 or 5, leaves the
            // text as it was, so a level of 4 keeps whatever the layout or an earlier call set.
            when (User.self?.uiLevel) {
                0 -> userPhone.setText(R.string.uiLevel_1)
                1 -> userPhone.setText(R.string.uiLevel_1)
                2 -> userPhone.setText(R.string.uiLevel_2)
                3 -> userPhone.setText(R.string.uiLevel_3)
                6 -> userPhone.setText(R.string.uiLevel_6)
            }

            mToPersonalButton.setOnClickListener {
                openActivity(
                    path = "app/personal/activity/information",
                    finishCurrentActivity = {},
                    extraTo = {
                        withRequestCode(this@PersonalFragment, 1)
                    },
                    context = context
                )
            }

            // A text of "0", as written by updateCircleNum(0), gives a toast. Any other text,
            // including the layout's initial one, opens the circle list.
            mCreation.onClick {
                when (User.self) {
                    null -> toast(R.string.to_login)
                    else -> {
                        when (mCreationNum.text) {
                            "0" -> toast(R.string.personal_circle_creation)
                            else -> openActivity(path = "app/personal/circle/activity")
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the header each time the fragment becomes visible. It keys on User.self, not
     * User.userCode, so a user code with no loaded profile takes the logged-out branch. The user
     * and its codes are read once at the start, so the event lambdas below use these snapshots.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val self = User.self
        val uiCode = User.self?.uiCode
        val selfUserCode = User.self?.userCode
        Log.i(
            this.toString(),
            " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + "***********----boolean=" + hidden + "---------*************" + ")))   -->>  trace end  <<--"
        )
        if (!hidden) {
            when (self) {
                null -> {
                    // The logged-out branch only rewrites the name and avatar; the visibility of
                    // the login link and labels is left as it was.
                    underlineText(mName, R.string.to_login)
                    load(mImageView, R.drawable.user_gray)
                }
                else -> {
                    hide(mToLogin)
                    show(mToPersonal)
                    show(mName)
                    show(userPhone)
                    Log.i(
                        this.toString(),
                        " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + "****************--User.self?.headerImg=" + User.self?.headerImg + "-----------------*******************" + ")))   -->>  trace end  <<--"
                    )
                    Log.i(
                        this.toString(),
                        " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + "User.self?.headerImg" + ")))   -->>  trace end  <<--"
                    )
                    load(mImageView, User.self?.headerImg, R.drawable.user_gray)
                    mName.text = User.self?.uiName
                    when (User.self?.uiLevel) {
                        0 -> userPhone.setText(R.string.uiLevel_1)
                        1 -> userPhone.setText(R.string.uiLevel_1)
                        2 -> userPhone.setText(R.string.uiLevel_2)
                        3 -> userPhone.setText(R.string.uiLevel_3)
                        6 -> userPhone.setText(R.string.uiLevel_6)
                    }

                    show(mToPersonalImage)
                    mToPersonalButton.isClickable = true
                    mToPersonalButton.setOnClickListener {
                        openActivity(
                            path = "app/personal/activity/information",
                            finishCurrentActivity = {},
                            extraTo = {
                                withRequestCode(this@PersonalFragment, 1)
                            },
                            context = context
                        )
                    }

                    // The list refresh is posted only for a loaded user, with uiCode added through
                    // userId when it is non-null.
                    postEvent("refresh_list") {
                        if (uiCode != null) {
                            userId(
                                this as HashMap<String, Any>,
                                uiCode
                            )
                        }
                    }

                }
            }
            //刷新个人界面用户信息
            postEvent("get_personal_information") {
                if (uiCode != null) userId(
                    this as HashMap<String, Any>,
                    uiCode
                )
                if (selfUserCode != null) userCode(
                    this as HashMap<String, Any>,
                    selfUserCode
                )
            }
        }
    }

    /**
     * Runs for every request code and ignores resultCode, so each branch relies only on the
     * current User state. Clearing mWXcode whenever no user code exists comes first, so it also
     * happens for returns that match no branch below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("***************----requestCode=" + requestCode + "-----resultCode=" + resultCode + "-------***************")
        println("***************----User.userCode=" + User.userCode + "-----resultCode=" + resultCode + "-------***************")
        if (User.userCode == null) {
            User.mWXcode = null
        }
        // Read after the returned screen may have logged in, so the refresh events carry the new
        // user's code.
        val uiCode = User.self?.uiCode
        //2-登录界面
        if (requestCode == 2 && User.userCode != null) {

            hide(mToLogin)
            show(mToPersonal)
            show(mName)
            show(userPhone)

            load(mImageView, User.self?.headerImg, R.drawable.user_gray)

            mName.text = User.self?.uiName

            when (User.self?.uiLevel) {
                0 -> userPhone.setText(R.string.uiLevel_1)
                1 -> userPhone.setText(R.string.uiLevel_1)
                2 -> userPhone.setText(R.string.uiLevel_2)
                3 -> userPhone.setText(R.string.uiLevel_3)
                6 -> userPhone.setText(R.string.uiLevel_6)
            }

            show(mToPersonalImage)
            mToPersonalButton.isClickable = true
            mToPersonalButton.setOnClickListener {
                openActivity(
                    "app/personal/activity/information",
                    finishCurrentActivity = {},
                    extraTo = {
                        withRequestCode(this@PersonalFragment, 1)
                    },
                    context = context
                )
            }

            postEvent("refresh_list") { if (uiCode != null) userId(this as HashMap<String, Any>, uiCode) }


            // Attached here because onParseViewComplete skips the creation row when nobody was
            // logged in at start-up.
            mCreation.onClick {
                when (User.self) {
                    null -> toast(R.string.to_login)
                    else -> {
                        when (mCreationNum.text) {
                            "0" -> toast(R.string.personal_circle_creation)
                            else -> openActivity(path = "app/personal/circle/activity")
                        }
                    }
                }
            }
        }

        //点击用户头像跳转回来时激活
        if (requestCode == 1 && User.userCode == null) {
            show(mToLogin)
            hide(mToPersonal)

            load(mImageView, R.drawable.user_gray)

            mToLogin.setOnClickListener { view ->
                openActivity(
                    path = "app/login/activity",
                    finishCurrentActivity = {},
                    extraTo = {
                        withRequestCode(this@PersonalFragment, 2)
                    },
                    context = context
                )
            }

            hide(mName)
            hide(userPhone)
            hide(mToPersonalImage)
            mToPersonalButton.isClickable = false
            // Replaces the grid with a fixed set of six tabs. Activity and PaymentRecord are not
            // in it, and any earlier News number is lost because each tab gets null.
            val list = ArrayList<TabBean>()
            list.add(TabBean(TabBean.PersonalType.Score, null))
            list.add(TabBean(TabBean.PersonalType.News, null))
            list.add(TabBean(TabBean.PersonalType.Collection, null))
            list.add(TabBean(TabBean.PersonalType.Service, null))
            list.add(TabBean(TabBean.PersonalType.ReportMaterial, null))
            list.add(TabBean(TabBean.PersonalType.About, null))

            mAdapter.changeList(list)
        }
        if (requestCode == 1 && User.userCode != null) {
            hide(mToLogin)
            show(mToPersonal)
            show(mName)
            show(userPhone)

            // A new image URL from the information screen takes priority over the stored face.
            var face = User.mUserImageUrl ?: User.self?.uiImageFace

            when {
                face.isNullOrEmpty() -> load(mImageView, R.drawable.user_gray)
                face != null -> {
                    // Values starting with "http" are already full URLs; anything else is a stored
                    // relative path. A face shorter than four characters is treated as a
                    // relative path.
                    when (face.take(4)) {
                        "http" -> load(mImageView, face, R.drawable.user_gray)
                        else -> {
                            // When face equals the stored uiImageFace, the returned Intent is
                            // checked for a picked image: a data Uri is resolved to a file and
                            // shown as a bitmap, and without one the relative path is merged into
                            // a full URL.
                            when (face) {
                                User.self?.uiImageFace -> {
                                    val dataUri = data?.data
                                    val filePath =
                                        PersonalFileUtil.getRealFilePathFromUri(context, dataUri)
                                    // The bitmap is decoded before the Uri check but is used only
                                    // when a Uri is present.
                                    val photoBitmap = BitmapFactory.decodeFile(filePath)
                                    if (dataUri != null) {
                                        mImageView.setImageBitmap(photoBitmap)
                                    } else {
                                        face = UrlI.mergeImageUrl(face)
                                        load(mImageView, face, R.drawable.user_gray)
                                    }
                                }
                                else -> {
                                    // Takes the text between the first pair of double quotes; for
                                    // example, a face of "img/a.jpg" with its quotes becomes
                                    // img/a.jpg, which is then merged into a URL.
                                    face = face.split('"')[1]
                                    when {
                                        face.isEmpty() -> load(mImageView, R.drawable.user_gray)
                                        else -> {
                                            face = UrlI.mergeImageUrl(face)
                                            load(mImageView, face, R.drawable.user_gray)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Attached again because this path can be the first time a logged-in user returns
            // here.
            mCreation.onClick {
                when (User.self) {
                    null -> toast(R.string.to_login)
                    else -> {
                        when (mCreationNum.text) {
                            "0" -> toast(R.string.personal_circle_creation)
                            else -> openActivity(path = "app/personal/circle/activity")
                        }
                    }
                }
            }

            mName.text = User.self?.uiName
            when (User.self?.uiLevel) {
                0 -> userPhone.setText(R.string.uiLevel_1)
                1 -> userPhone.setText(R.string.uiLevel_1)
                2 -> userPhone.setText(R.string.uiLevel_2)
                3 -> userPhone.setText(R.string.uiLevel_3)
                6 -> userPhone.setText(R.string.uiLevel_6)
            }
            show(mToPersonalImage)
            mToPersonalButton.isClickable = true
            mToPersonalButton.setOnClickListener {
                openActivity(
                    path = "app/personal/activity/information",
                    finishCurrentActivity = {},
                    extraTo = {
                        withRequestCode(this@PersonalFragment, 1)
                    },
                    context = context
                )
            }

            // Only this branch and the login branch refresh the list; the logged-out branch above
            // replaces it directly.
            postEvent("refresh_list") { if (uiCode != null) userId(this as HashMap<String, Any>, uiCode) }

        }

        //3-消息界面返回，获取消息个数
        if (requestCode == 3) {
            // Posted with no parameters, whatever the result of the news screen.
            postEvent("Personal.TO_GET_MESSAGE_COUNT")
        }
    }

    /**
     * Finds the first News tab in the current list, sets its badge number and redraws only that
     * item. first throws NoSuchElementException if no News tab is present. In the six-tab list
     * built on logout, News is at index 1, so notifyItemChanged(1) is called.
     */
    fun updateMessageCount(count: Int) {
        val list = this.getList()
        val bean = list.first { it.type == TabBean.PersonalType.News }
        bean.number = count
        mAdapter.notifyItemChanged(list.indexOf(bean))
    }

    //更新圈子个数
    fun updateCircleNum(count: Long) {
        mCreationNum.setText(count.toString())
    }
}
