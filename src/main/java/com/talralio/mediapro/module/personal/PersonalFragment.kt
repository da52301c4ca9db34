/*
 * Shows the personal screen: a header with avatar, name, phone, grade and creation and score
 * counts, above a refreshable list of entry tabs that each open a route. onParseView binds the
 * header views first. onParseViewComplete then fetches counts, wires clicks, builds the first tab
 * list and calls toUpdateUserInfo. toUpdateUserInfo is where the header and the station-only tabs
 * switch between the logged-out and logged-in states. Pull-to-refresh, login events and
 * user-update events all lead back to toUpdateUserInfo with the user from UserVO.getLocalVO(), so
 * the locally stored user drives what is shown.
 */
package com.talralio.mediapro.module.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.events.LoginedEvent
import com.talralio.mediapro.module.personal.bean.CountResultVO
import com.talralio.mediapro.module.personal.event.UserUpdatedEvent
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.events.TalkingStatisticsUpdateEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.dip
import com.alribex.library.anko.string
import com.alribex.library.anko.svg
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 我的 */
class PersonalFragment : CRefreshRecyclerFragment<PersonalFragment.TabVO>() {

    /**
     * Header views are lateinit and bound in onParseView, so toUpdateUserInfo and toUpdateRecord
     * throw if they run before it.
     */
    private lateinit var mHeaderImgV : ImageView
    private lateinit var mNameT : TextView
    private lateinit var mPhoneT : TextView

    private lateinit var mInfoLayout : LinearLayout
    private lateinit var mUserGradeT : TextView

    private lateinit var mCreationLayout: RelativeLayout
    private lateinit var mCreationCountT : TextView

    private lateinit var mScoreLayout: RelativeLayout
    private lateinit var mScoreCountT : TextView

    /**
     * Binds one TabVO row to its icon, name and badge views; a tap on the whole row is reported
     * through postClick.
     */
    inner class InnerHolder(itemView: View) : KRecyclerHolder<TabVO>(itemView) {

        private val mIconImgView: ImageView = itemView.findViewById(R.id.icon_img)
        private val mNameTextView: TextView = itemView.findViewById(R.id.name_txt)
        private val mNumberTextView: TextView = itemView.findViewById(R.id.number_txt)

        init {
            itemView.setOnClickListener {
                postClick()
            }
        }

        override fun update(position: Int, bean: TabVO) {
            super.update(position, bean)

            mIconImgView.svg(bean.type.iconId)
            mNameTextView.setText(bean.type.stringId)

            // The badge shows only for a non-zero count: null or 0 hides it, and 3 shows "3".
            // Every tab built in this fragment starts with null, so badges stay hidden until a
            // number is set.
            if (bean.number != null && bean.number != 0) {
                mNumberTextView.text = bean.number.toString()
                mNumberTextView.visibility = View.VISIBLE
            } else {
                mNumberTextView.visibility = View.GONE
            }
        }

    }

    /**
     * There is a single view type, so every tab row inflates the same item layout.
     */
    inner class InnerAdapter : KRecyclerAdapter<TabVO>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.personal_list_item_i
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<TabVO> {
            return InnerHolder(itemView)
        }
    }

    /**
     * These recycler hooks turn off item animation and overscroll, and keep gap-margin decoration
     * with a gap of 0.
     */
    override fun getRecyclerUseAnim(): Boolean {
        return false
    }

    override fun getRecyclerOverScrollMode(): Int {
        return View.OVER_SCROLL_NEVER
    }

    override fun getRecyclerHasItemDecorationGapMargin(): Boolean {
        return true
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return 0
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_personal
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<TabVO> {
        return InnerAdapter()
    }

    /**
     * Each lookup throws Error when the fragment has no view, so this must run after the content
     * view exists.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        (view ?: throw Error()).findViewById<TextView>(R.id.member_text).paint.isFakeBoldText = true

        mInfoLayout = (view ?: throw Error()).findViewById(R.id.personal_info_layout)

        mHeaderImgV = (view ?: throw Error()).findViewById(R.id.role_img)
        mNameT = (view ?: throw Error()).findViewById(R.id.user_name)
        mPhoneT = (view ?: throw Error()).findViewById(R.id.phone_text)

        mUserGradeT = (view ?: throw Error()).findViewById(R.id.grade)

        mCreationLayout = (view ?: throw Error()).findViewById(R.id.my_creation)
        mCreationCountT = (view ?: throw Error()).findViewById(R.id.number_creation)

        mScoreLayout = (view ?: throw Error()).findViewById(R.id.score_layout)
        mScoreCountT = (view ?: throw Error()).findViewById(R.id.score_txt)

        // When scoring is disabled, the score block and its divider are hidden; the Shop tab is
        // also left out of the list below for the same flag.
        if (!Platform.isScoreAble) {
            mScoreLayout.visibility = View.GONE
            (view ?: throw Error()).findViewById<View>(R.id.center_line).visibility = View.GONE
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toFitSystemWindow(R.id.top_view)

        // Content touches are disabled while a refresh is running.
        sRefreshLayout?.setDisableContentWhenRefresh(true)

        // The user is read once here; counts are fetched only when someone is logged in.
        val user = UserVO.getLocalVO()
        if (null != user) {
            loader("Personal.Count") { helper ->
                helper.completion {
                    // The response is parsed into CountResultVO and stored on the user via setup.
                    // The header then shows the user's creation and score fields, not the vo's
                    // fields directly.
                    it.bean<CountResultVO>().let { vo ->
                        user.setup(vo.creation, vo.record, vo.score)
                        toUpdateRecord(user.creation, user.score)
                    }
                }.request()
            }
        }

        // Both header blocks open their screen from inside the UserVO.login callback, not
        // directly.
        mCreationLayout.setOnClickListener {
            UserVO.login(context) {
                toOpenActivity("APP.ROUTE.PERSONAL.CREATE.ACTIVITY")
            }
        }

        mScoreLayout.setOnClickListener {
            UserVO.login(context) {
                toOpenActivity("APP.ROUTE.PERSONAL.SCORE.ACTIVITY")
            }
        }

        // Builds the list order. A station user with city service and scoring enabled gets
        // NewsMaking, Live, Collection, Service, BreakingNews, Shop, About. A logged-out user with
        // both flags off gets Collection, BreakingNews, About.
        val list = ArrayList<TabVO>().apply {
            if (user != null && user.isStation) {
                add(TabVO(TabENUM.NewsMaking, null))
                add(TabVO(TabENUM.Live, null))
            }

            add(TabVO(TabENUM.Collection, null))

            if (Platform.isCityServiceAble) {
                add(TabVO(TabENUM.Service, null))
            }

            add(TabVO(TabENUM.BreakingNews, null))

            if (Platform.isScoreAble) add(TabVO(TabENUM.Shop, null))

            add(TabVO(TabENUM.About, null))
        }

        toChangeList(list)

        // This runs after toChangeList, so its add and remove of station tabs act on the filled
        // list. Tabs already present are skipped.
        toUpdateUserInfo(user)

        // Covers the logged-out case too, where toUpdateUserInfo does not refresh the tip point
        // itself.
        toUpdateCreationTipPoint()
    }

    // 是台长 - 更新 UI
    private fun toAddListItem(type: TabENUM) {
        // Checks by type so a tab is never added twice. A new tab is inserted at position 0, so
        // adding NewsMaking then Live leaves Live above NewsMaking, the reverse of the first
        // build.
        list.find { it.type == type }?.let {
            // 有了不处理
            return
        }

        toAddItem(TabVO(type, null), 0)
    }

    // 不是台长 - 更新 UI
    private fun toDelListItem(type: TabENUM) {
        // Removes only the first tab of that type and does nothing if none is found.
        list.find { it.type == type }?.let {
            toRemoveItem(it)
            return
        }
    }

    // 未登录的刷新
    // 登录后的刷新
    // 更新用户信息 & 更新列表 UI
    internal fun toUpdateUserInfo(user: UserVO?) {

        // 高度不足 100dp 时, 额外加上 100dp 的高度
        mInfoLayout.layoutParams.let {
            // The 100dp is added only while the height is below 100dp, so repeated calls stop
            // growing it. For example, 80dp becomes 180dp, and a later call leaves 180dp
            // unchanged.
            if (it.height < dip(100)) {
                it.height += dip(100)
                mInfoLayout.layoutParams = it
            }
        }

        LogUtil.e("PersonalFragment toUpdateUserInfo $user")

        // The logged-out state disables refresh, hides phone and grade, shows the default avatar
        // and zero counts, and removes the station-only tabs.
        if (user == null) {
            sRefreshLayout?.setEnableRefresh(false)

            mPhoneT.visibility = View.GONE

            mUserGradeT.visibility = View.GONE

            mNameT.underlineText(R.string.click_to_login)

            mHeaderImgV.load(R.drawable.user_login_big, true)

            toUpdateRecord(0, 0)

            mInfoLayout.isClickable = true
            // A header tap starts login, and the success callback runs this method again with the
            // returned user, switching to the logged-in branch.
            mInfoLayout.setOnClickListener {
                UserVO.login(context, false) {
                    // 登录成功后的刷新
                    toUpdateUserInfo(it)
                }
            }

            toDelListItem(TabENUM.NewsMaking)
            toDelListItem(TabENUM.Live)

        }

        //加载用户信息
        else {

            // Keeps the two station tabs in step with the current role, adding or removing them as
            // the user's role changes.
            if (user.isStation) {
                toAddListItem(TabENUM.NewsMaking)
                toAddListItem(TabENUM.Live)
            } else {
                toDelListItem(TabENUM.NewsMaking)
                toDelListItem(TabENUM.Live)
            }

            sRefreshLayout?.setEnableRefresh(true)

            toUpdateRecord(user.creation, user.score)


            mInfoLayout.isClickable = true
            mInfoLayout.setOnClickListener {
                // 进入个人信息.
                toOpenActivity("APP.ROUTE.HOME.PERSONAL.INFORMATION.ACTIVITY")
            }

            mPhoneT.visibility = View.VISIBLE
            mNameT.text = user.nickname
            mHeaderImgV.load(user.userPic, R.drawable.user_login_big, true)
            mPhoneT.text = string(R.string.personal_phone, user.phone)

            // 没有等级名称时隐藏等级
            mUserGradeT.visibility = if (user.grade?.name != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

            mUserGradeT.text = string(R.string.personal_grade, user.grade?.name)

            toUpdateCreationTipPoint()
        }
    }

    /**
     * 更新个人信息的数据内容.
     * */
    internal fun toUpdateRecord(creation : Int, score : Int) {
        // Only writes the two counters and does not touch the user object.
        mCreationCountT.text = creation.toString()
        mScoreCountT.text = score.toString()
    }

    override fun toRefreshContent() {
        // On success, the refresh is ended and the header is rebuilt from the locally stored user,
        // not from the response itself. On failure, only the refresh indicator is stopped with
        // false.
        loader("User.Information") { helper ->
            helper.failed { _, _ ->
                toStopRefreshOrLoadMore(false, false)
            }.completion {
                // 更新个人信息
                toStopRefreshOrLoadMore(true, false)
                // 更新 header UI
                toUpdateUserInfo(UserVO.getLocalVO())
            }
                .request()
        }
    }

    override fun onCallback(type: String, position: Int, bean: TabVO, extra: HashMap<String, Any>) {

        // Covers all seven tabs. Collection, NewsMaking and Live open their screens only from
        // within the UserVO.login callback.
        when(bean.type) {

            TabENUM.BreakingNews -> toOpenActivity("APP.ROUTE.NEWS.BREAKING.ACTIVITY")

            TabENUM.Service -> toOpenActivity("APP.ROUTE.SERVICE.ACTIVITY")

            TabENUM.Collection -> {
                UserVO.login(context) {
                    toOpenActivity("APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY")
                }
            }

            TabENUM.About -> toOpenActivity("APP.ROUTE.PERSONAL.ABOUT.ACTIVITY")

            TabENUM.Shop -> toOpenActivity("APP.ROUTE.SHOP.ACTIVITY")

            TabENUM.NewsMaking -> {
                UserVO.login(context) {
                    toOpenActivity("APP.ROUTE.NEWS.MAKING.ACTIVITY")
                }
            }

            TabENUM.Live -> {
                UserVO.login(context) {
                    toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY")
                }
            }
        }
    }

    /**
     * number is mutable and feeds the row badge; null and 0 both hide it.
     */
    data class TabVO(val type: TabENUM, var number : Int?)

    /**
     * The display order comes from the list built in onParseViewComplete, not from this
     * declaration order. Live and NewsMaking use the same icon.
     */
    enum class TabENUM(val stringId: Int, val iconId: Int) {

        // 直播列表
        // 登录后才看到的列表
        Live(R.string.personal_subtitle_live, R.drawable.personal_edit),

        // 收藏列表
        // 需登录
        Collection(R.string.personal_subtitle_collect, R.drawable.personal_collection),

        // 市民服务
        Service(R.string.city_service, R.drawable.personal_service),

        // 爆料
        BreakingNews(R.string.to_report_material, R.drawable.personal_report_material),

        // 关于
        About(R.string.personal_subtitle_about, R.drawable.personal_about),

        // 积分商城
        Shop(R.string.use_score_shop, R.drawable.personal_score_shop),

        // 新闻制作列表
        // 登录后才看到
        NewsMaking(R.string.news_making_title, R.drawable.personal_edit)
    }

    /**
     * 更新 资讯制作 模块 tip point.
     */
    private fun toUpdateCreationTipPoint() {
        // The point is hidden first, then shown only for a logged-in user whose stored statistics
        // exist and have a non-null describe.
        val tipPoint = (view ?: throw Error()).findViewById<View>(R.id.creation_tip_point)
        tipPoint.visibility = View.GONE

        UserVO.getLocalVO()?.let { user ->

            val userId = user.id

            val vo = TalkingStatisticsLocalData.read(userId)

            if (vo != null && vo.describe != null) {
                tipPoint.visibility = View.VISIBLE
            } else {
                tipPoint.visibility = View.GONE
            }

        }
    }

    //region 订阅事件
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 我的 模块 - 订阅事件
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Unregistering here pairs with registering in onCreateView, so a recreated view registers
     * again without a double registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // 登录状态变更.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginedEvent(event: LoginedEvent) {
        // The three subscribers run on the main thread because each one updates views.
        toUpdateUserInfo(UserVO.getLocalVO())
    }

    // 用户资料更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdatedEvent(event: UserUpdatedEvent) {
        toUpdateUserInfo(UserVO.getLocalVO())
    }

    // 资讯制作统计
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingStatisticsUpdateEvent(event: TalkingStatisticsUpdateEvent) {
        toUpdateCreationTipPoint()
    }

    //endregion 订阅事件

}
