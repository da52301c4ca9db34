/*
 * Shows a pull-to-refresh list of the users in one live room, filtered by one online-user status,
 * and lets the viewer mute, unmute, kick out or restore each user. Call setup before the view is
 * attached: attaching registers the view with EventBus and asks DataCenter to initialize the list
 * with the stored live id and status. Refresh and load-more gestures call DataCenter the same way.
 * List data then arrives as EventBus events handled on the main thread, and each event replaces,
 * appends, inserts, removes or patches rows in the adapter. Each row's holder picks which action
 * links to show from that user's status.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.setUnderlineText
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.core.ankos2021.toast
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.data.LiveKickOutData
import com.talralio.mediapro.module.videoLive.data.LiveMuteData
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserData
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserStatus
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserSuccessEvent
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserWaitingEvent
import com.talralio.mediapro.module.videoLive.events.LiveResetUserStatusEvent
import com.talralio.mediapro.module.videoLive.personal.events.UserListAddEvent
import com.talralio.mediapro.module.videoLive.personal.events.UserListDelEvent
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import com.alribex.library.glide.load
import com.alribex.library.widget.refresh.RefreshENUM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 每次进入房间后的在线人数列表
 **/
class UserListSubjectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {
    /**
     * Binds one user row. Rows are recycled, so every bind sets the visibility, alpha and click
     * handler of all four action links again, and no state is left over from the previous user.
     */
    inner class InnerListHolder(itemView: View) :
        KRecyclerHolder<VideoLiveOnlineUserData>(itemView) {
        private val mIconImgView: ImageView
        private val mUsernameTextView: TextView
        private val mMuteClickView: TextView
        private val mUnmuteClickView: TextView
        private val mKickOutClickView: TextView
        private val mUnKickOutClickView: TextView

        /**
         * Views are looked up once per holder. Each action link gets its underlined label and
         * ripple background here, so a bind only has to change its visibility, alpha and listener.
         */
        init {
            mIconImgView = itemView.findViewById(R.id.icon_image)
            mUsernameTextView = itemView.findViewById(R.id.username_text)

            mMuteClickView = itemView.findViewById<TextView>(R.id.mute_click_view).apply {
                isClickable = true
                setUnderlineText(R.string.video_live_mute_text)
                background = getSelectableItemBackground()
            }
            mUnmuteClickView = itemView.findViewById<TextView>(R.id.muted_click_view).apply {
                isClickable = true
                setUnderlineText(R.string.video_live_unmute_text)
                background = getSelectableItemBackground()
            }
            mKickOutClickView = itemView.findViewById<TextView>(R.id.kick_out_click_view).apply {
                isClickable = true
                setUnderlineText(R.string.video_live_kick_out_text)
                background = getSelectableItemBackground()
            }
            mUnKickOutClickView =
                itemView.findViewById<TextView>(R.id.un_kick_out_click_view).apply {
                    isClickable = true
                    setUnderlineText(R.string.video_live_un_kick_out_text)
                    background = getSelectableItemBackground()
                }
        }

        override fun update(position: Int, bean: VideoLiveOnlineUserData) {
            super.update(position, bean)
            LogUtil.e("UserListSubjectView update(position: $position, bean: $bean)")
            // Offline users are dimmed to 30% on both the avatar and the name, while online users
            // are drawn fully opaque.
            val value = if (bean.online) 1f else .3f
            mIconImgView.alpha = value
            mUsernameTextView.alpha = value
            mIconImgView.load(Url.source(bean.userPic), R.drawable.user_gray, true)
            mUsernameTextView.text = bean.fullname

            // When the row is the logged-in user, mute and kick-out stay visible at 0.3 alpha but
            // only show a toast. Unmute and restore are hidden, the name turns blue, and the
            // return skips the status switch. If there is no local user, the row falls through to
            // the normal status handling.
            UserVO.localVO.takeIf { it != null && it.id == bean.userId }?.let {
                mMuteClickView.reset(alpha = .3f) {
                    context.toast(R.string.video_live_toast_mute_self)
                }
                mUnmuteClickView.reset()
                mKickOutClickView.reset(alpha = .3f) {
                    context.toast(R.string.video_live_toast_kick_out_self)
                }
                mUnKickOutClickView.reset()
                mUsernameTextView.text =
                    bean.fullname.spannable().foreground(context, R.color.app_blue)
                return
            }
            // With status enable, both kick-out and mute are shown. With disableSendMsg only
            // unmute is shown, and with disable only restore is shown. The last argument of
            // LiveKickOutData and LiveMuteData is true for kick-out and mute, and false for
            // restore and unmute.
            when (bean.status) {
                VideoLiveOnlineUserStatus.enable -> {
                    mKickOutClickView.reset {
                        DataCenter.toApplyKickOut(
                            context, LiveKickOutData(bean.liveId, bean.userId, bean.username, bean.userPic, true)
                        )
                    }
                    mMuteClickView.reset {
                        DataCenter.toApplyUserMute(
                            context,
                            LiveMuteData(bean.liveId, bean.userId, bean.username, bean.userPic, bean.online, true)
                        )
                    }
                    mUnKickOutClickView.reset()
                    mUnmuteClickView.reset()
                }
                VideoLiveOnlineUserStatus.disableSendMsg -> {
                    mUnmuteClickView.reset {
                        DataCenter.toApplyUserMute(
                            context,
                            LiveMuteData(bean.liveId, bean.userId, bean.username, bean.userPic, bean.online, false)
                        )
                    }
                    mUnKickOutClickView.reset()
                    mKickOutClickView.reset()
                    mMuteClickView.reset()
                }
                VideoLiveOnlineUserStatus.disable -> {
                    mUnKickOutClickView.reset {
                        DataCenter.toApplyKickOut(
                            context,
                            LiveKickOutData(bean.liveId, bean.userId, bean.username, bean.userPic, false)
                        )
                    }
                    mUnmuteClickView.reset()
                    mKickOutClickView.reset()
                    mMuteClickView.reset()
                }
                else -> LogUtil.e("全部")
            }
        }

        /**
         * Passing a handler shows the view and wires the click to it. Passing none sets the view
         * to GONE and clears its listener. Alpha defaults to 1, so a view dimmed by the self-row
         * case on an earlier bind becomes opaque again.
         */
        private fun View.reset(alpha: Float = 1f, clicked: (() -> Unit)? = null) {
            this.visibility = if (clicked != null) View.VISIBLE else View.GONE
            this.alpha = alpha
            if (clicked == null) {
                setOnClickListener(null)
            } else setOnClickListener { clicked() }
        }
    }

    /**
     * A single vertical list, which the init block adds as this layout's only content view.
     */
    private val mRecyclerView: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
    }
    private val mListAdapter = object : KRecyclerAdapter<VideoLiveOnlineUserData>() {
        override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.video_live_user_list_item_view
        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<VideoLiveOnlineUserData> {
            return InnerListHolder(itemView)
        }
    }

    // 直播间ID
    private var mLiveId = 0L

    // 在线用户展示范围
    private var mUserStatus = VideoLiveOnlineUserStatus.all

    /**
     * Only stores the values. They are read at attach time and again on each refresh or load-more
     * gesture, so calling setup after the view is attached does not reload the current list.
     */
    fun setup(liveId: Long, status: VideoLiveOnlineUserStatus) {
        mLiveId = liveId
        mUserStatus = status
    }

    // 获取在线用户列表成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoLiveOnlineUserSuccessEvent(event: VideoLiveOnlineUserSuccessEvent) {
        // An event for another status is dropped, so panels set up with different statuses do not
        // take each other's data.
        if (mUserStatus != event.status) return
        // A refresh replaces the whole list. An empty result ends with the no-more-data state and
        // turns load-more off, while a non-empty one turns load-more back on. A load-more page is
        // appended instead. An empty page shows a toast and marks the footer as having no more
        // data, and does not touch the list.
        if (event.type == RefreshENUM.REFRESH) {
            mListAdapter.toChangeList(event.list)
            if (mListAdapter.toGetList().isEmpty()) {
                finishRefreshWithNoMoreData()
                setEnableLoadMore(false)
            } else {
                finishRefresh(true)
                setEnableLoadMore(true)
            }
        } else {
            if (event.list.isEmpty()) {
                toast(R.string.video_live_user_empty)
                finishLoadMoreWithNoMoreData()
            } else {
                mListAdapter.toAddList(event.list, true)
                finishLoadMore(true)
            }
        }
        // This empty-list check only writes a log line.
        if (mListAdapter.toGetList().isEmpty()) {
            LogUtil.e("UserListSubjectView onVideoLiveOnlineUserSuccessEvent $mUserStatus 获取数据成功，但是列表中无数据，显示无数据组件")
        }
    }

    // 加载数据中
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoLiveOnlineUserWaitingEvent(event: VideoLiveOnlineUserWaitingEvent) {
        if (mUserStatus != event.status) return
        when (event.state) {
            RequestStatusENUM.INITIALIZE_ING -> LogUtil.e("UserListSubjectView 初始化中 显示初始化LOADING组件")
            // While a refresh is running, any cached list is shown right away.
            // autoRefreshAnimationOnly plays only the header animation and does not fire the
            // refresh listener, so no second request is started.
            RequestStatusENUM.REFRESH_ING -> {
                if (event.list.isEmpty()) {
                    LogUtil.e("UserListSubjectView 刷新中 1、列表中无数据，显示初始化LOADING组件")
                } else {
                    LogUtil.e("UserListSubjectView 刷新中，2、内存中有数据，显示数据并使用刷新动画")
                    mListAdapter.toChangeList(event.list, true)
                    autoRefreshAnimationOnly()
                }
            }
            // During load-more the whole list is replaced with the cached one (toChangeList, not
            // toAddList), and then only the footer animation is played.
            RequestStatusENUM.LOAD_MORE_ING -> {
                LogUtil.e("UserListSubjectView 加载更多中，通常情况下内存中已经有数据")
                if (event.list.isEmpty()) {
                    LogUtil.e("UserListSubjectView 刷新中 1、列表中无数据，显示初始化LOADING组件")
                } else {
                    LogUtil.e("UserListSubjectView 刷新中，2、内存中有数据，显示数据并使用刷新动画")
                    mListAdapter.toChangeList(event.list, true)
                    autoLoadMoreAnimationOnly()
                }
            }
            else -> LogUtil.e("UserListSubjectView 加载数据中（初始化、刷新、加载更多、），理论上绝对不会出现以上三种情况之外的状态 ${event.state}")
        }
    }

    // 列表新增用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserListAddEvent(event: UserListAddEvent) {
        // A panel with status all accepts a user of any status. Any other panel accepts only users
        // whose status equals its own.
        if (mUserStatus != VideoLiveOnlineUserStatus.all && event.user.status != mUserStatus) return
        val array = mListAdapter.toGetList()
        // A user already in the list, matched by userId, is ignored. New users are inserted at the
        // top (position 0).
        if (array.indexOfFirst { it.userId == event.user.userId } >= 0) return
        mListAdapter.toAddItem(event.user, 0)
    }

    // 列表移除用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserListDelEvent(event: UserListDelEvent) {
        // Unlike the add handler, removal requires the event status to equal this panel's status
        // exactly, so a panel set to all only handles events whose status is all.
        if (event.status != mUserStatus) return
        val array = mListAdapter.toGetList()
        // A row matches only when userId, type and deviceToken all agree, so a row for the same
        // user with a different token stays. Only the first matching row is removed.
        val user = array.firstOrNull { it.userId == event.userId && it.type == event.type && it.deviceToken == event.token }
            ?: return
        mListAdapter.toRemoveItem(user)
    }

    // 用户状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveResetUserStatusEvent(event: LiveResetUserStatusEvent) {
        LogUtil.e("UserListDelEvent onLiveResetUserStatusEvent $event")
        // This event is filtered by live id rather than by status. Every row with the same userId
        // and type is updated in place and redrawn by its index. A row stays in the list even if
        // its new status no longer matches the panel's filter.
        if (event.liveId != mLiveId) return
        val array = mListAdapter.toGetList()
        array.filter { it.userId == event.userId && it.type == event.type }.forEach {
            it.status = event.status
            it.online = event.online
            mListAdapter.notifyItemChanged(array.indexOf(it))
        }
    }

    /**
     * The view registers with EventBus before requesting data, so events posted as a result of the
     * initialization can reach it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        DataCenter.toInitializeLiveAudienceList(context, mLiveId, mUserStatus)
    }

    /**
     * Clearing the list means a later reattach starts empty and loads again through
     * onAttachedToWindow. Unregistering stops events from reaching a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mListAdapter.toChangeList(emptyList())
        EventBus.getDefault().unregister(this)
    }

    /**
     * Content is blocked while loading or refreshing. Auto load-more is turned off, so load-more
     * needs an explicit pull.
     */
    init {
        addView(mRecyclerView, toGenerateLayoutParams())
        mRecyclerView.adapter = mListAdapter
        setDisableContentWhenLoading(true)
        setDisableContentWhenRefresh(true)
        setEnableAutoLoadMore(false)
        // The listeners read mLiveId and mUserStatus when the gesture happens, so values given to
        // setup after construction are the ones used.
        setOnRefreshListener {
            DataCenter.toRefreshLiveAudienceList(context, mLiveId, mUserStatus)
        }
        setOnLoadMoreListener {
            DataCenter.toLoadMoreLiveAudienceList(context, mLiveId, mUserStatus)
        }
    }
}
