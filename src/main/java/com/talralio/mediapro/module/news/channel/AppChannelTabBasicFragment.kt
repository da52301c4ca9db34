package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.sql.isRadioLive
import com.talralio.mediapro.core.sql.isScenicArea
import com.talralio.mediapro.core.sql.isSearchAble
import com.talralio.mediapro.core.sql.isTextNav
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.module.news.channel.data.ChannelCenter
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeSuccessEvent
import com.talralio.mediapro.module.news.channel.event.ChannelTabInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelTabInitializeSuccessEvent
import com.talralio.mediapro.module.news.channel.event.isUseAble
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.alribex.library.anko.listAny
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 新闻fragment 公共模块 */
open class AppChannelTabBasicFragment : CFragment() {

    /** tab 标题对象，与当前节点 使用事件模式与数据中心通信 */
    protected open var mChannelSQL: NewsChannelSQL? = null

    /**
     * Assigned in onParseView from R.id.empty_view. Any use before that throws
     * UninitializedPropertyAccessException, so every empty or error display must come after
     * onParseView.
     */
    protected lateinit var mEmptyView: EmptyView

    /**
     * Assigned in onParseView from R.id.loading_view. It is shown while channel data is being
     * fetched and hidden once a matching result event arrives.
     */
    protected lateinit var mLoadingView: PageLoadingView

    override fun getContentViewResId(): Int {
        return R.layout.channel_abstract_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The fragment's root view must already exist here; if view is null an Error is thrown
        // instead of the lateinit fields staying unset.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The channel comes from the fragment's params. When it is missing, mChannelSQL stays
        // null, so onCollectFragments and every event handler return early for this page.
        val channelData = params.serializableAny<NewsChannelSQL>()
        if (channelData == null) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onParseViewComplete 基础数据不存在，初始化基础数据。")
            // Only the loading view is shown, with an empty callback. The channel-less
            // ChannelCenter.initialize below is the only work started for this page.
            mLoadingView.show(0L) {
            }
            ChannelCenter.initialize(context)
            return
        }
        // Stored before any request is made, because the event handlers match incoming results
        // against this value.
        mChannelSQL = channelData


        LogUtil.e("[SUPER] ${javaClass.simpleName} onParseViewComplete 基础数据[ ${channelData.name}, ${channelData.channelId} ]。")


        /** 基础标题 */
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // The navigation icon and a left-aligned title come straight from the channel name.
        toolbar?.setTitle(channelData.name, KToolbar.Location.Left)
        /** 搜索功能 */
        if (channelData.isSearchAble) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onParseViewComplete 栏目[ ${channelData.name}, ${channelData.channelId} ]可进行搜索。")
            // The search menu is added only for channels whose isSearchAble is true. Tapping the
            // search item opens the search route.
            toolbar?.inflateMenu(R.menu.search_menu)
            toolbar?.setMenuItemSelectedCallback {
                if (it.itemId == R.id.search_id) {
                    toOpenActivity("APP.ROUTE.NEWS.SEARCH")
                }
            }
        }
        // Whatever ChannelCenter already holds for this channel decides what is shown first.
        toInitializeData(channelData)

    }

    /** 初始化 数据。 */
    private fun toInitializeData(channelData: NewsChannelSQL) {
        // A lookup by channelId in ChannelCenter. Null means no detail record exists yet, so a
        // fetch has to be started.
        val data = ChannelCenter.toGetDetailData(channelData.channelId)
        if (data == null) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onParseViewComplete 数据中心没有查询到栏目[ ${channelData.name}, ${channelData.channelId} ]详情数据。")

            // Pull-to-refresh and load-more are turned off while there is no content to refresh.
            // The safe calls mean nothing happens if the layout is absent.
            sRefreshLayout?.setEnableRefresh(false)
            sRefreshLayout?.setEnableLoadMore(false)

            // The initialize request is issued from inside the loading view's show callback. The
            // subscribed handlers below then rebuild the page or show an error when a matching
            // event arrives.
            mLoadingView.show(0L) {
                LogUtil.e("[SUPER] ${javaClass.simpleName} onParseViewComplete 开始获取[[ ${channelData.name}, ${channelData.channelId} ]]数据。")
                ChannelCenter.initialize(context, channelData)
            }

        } else {
            /** 存储对象的 状态 */

            when (data.status) {
                // The cached record says the last initialize attempt failed. An error view is
                // shown instead of content.
                RequestStatusENUM.INITIALIZE_FAILED -> {
                    LogUtil.e("${data.javaClass.name} --- ${channelData.parentId}")
                    // For parentId 1, the error view gets only a retry action. For any other
                    // parent it also gets a second action that closes the hosting activity.
                    if (channelData.parentId == 1L) {
                        mEmptyView.error {
                            // A retry sends a new initialize request.
                            ChannelCenter.initialize(context, channelData)
                        }
                    } else {
                        mEmptyView.error({
                            LogUtil.e("${data.javaClass.name} AppChannelTabBasicFragment onParseViewComplete 重新获取栏目[ ${channelData.name}, ${channelData.channelId} ]详细数据获取中。")
                            ChannelCenter.initialize(context, channelData)
                        }, {
                            activity?.finish()
                        })

                    }


                }
                // A request is already running, so only the loading animation is shown. The page
                // waits for the success or failure event.
                RequestStatusENUM.INITIALIZE_ING -> {
                    LogUtil.e("${data.javaClass.name} AppChannelTabBasicFragment onParseViewComplete 栏目[ ${channelData.name}, ${channelData.channelId} ]初始化中，显示加载动画。")
                    mLoadingView.show(0L) {

                    }
                }

                // These statuses all still carry usable subjects and detail. For example, a failed
                // refresh keeps the old data, so the page is built from the cache.
                RequestStatusENUM.SUCCESS, RequestStatusENUM.REFRESH_FAILED, RequestStatusENUM.LOAD_MORE_FAILED -> {
                    /** 初始化数据，构建UI */
                    this.toInitializeView(channelData, data.subjects, data.detail)
                }

                // The page is built from the cached data exactly as for SUCCESS. Only the log
                // message differs.
                RequestStatusENUM.REFRESH_ING -> {
                    /** 初始化数据，构建UI */
                    this.toInitializeView(channelData, data.subjects, data.detail)
                    LogUtil.e("${data.javaClass.name} AppChannelTabBasicFragment onParseViewComplete 栏目[ ${channelData.name}, ${channelData.channelId} ]正在刷新，页面显示刷新动画。")

                }

                // The same cached build as REFRESH_ING. The log mentions load-more instead.
                RequestStatusENUM.LOAD_MORE_ING -> {
                    /** 初始化数据，构建UI */
                    this.toInitializeView(channelData, data.subjects, data.detail)
                    LogUtil.e("${data.javaClass.name} AppChannelTabBasicFragment onParseViewComplete 栏目[ ${channelData.name}, ${channelData.channelId} ]正在刷新，页面显示加载更多动画。")

                }
                else -> {
                    // Any other status falls through with only a log entry. The screen stays as it
                    // is.
                    LogUtil.e("${data.javaClass.name} AppChannelTabBasicFragment onParseViewComplete 栏目[ ${channelData.name}, ${channelData.channelId} ]详细数据获取中，等待数据返回，不做处理。")
                }
            }
        }
    }

    /**
     * Nothing is collected unless both the channel and a NewsChannelSQL list in extra are present.
     */
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        val nav = mChannelSQL ?: return
        /** 集合类型数据 */
        val items = extra.listAny<NewsChannelSQL>() ?: return
        /** 循环绑定 菜单页面 */
        val size = items.size

        // Each item becomes one page. For example, a text-nav channel with 3 items gives 3 pages
        // titled by item name, while one item gives a single untitled page.
        for (i in 0 until size) {
            val content = items[i]
            if (nav.isTextNav) {
                /** 文字导航栏目。 需要新增添加子栏目内容显示  */
                if (items.size > 1) {
                    addCollectFragment(this, collector, content.name, content)
                } else {
                    /** 只有一个节点的情况 */
                    addCollectFragment(this, collector, null, content)
                }
            } else {
                // For a non-text-nav channel, every item is added without a title.
                LogUtil.e("[SUPER] ${javaClass.simpleName} onCollectFragments 添加普通子页面[ ${content.name}, ${content.channelId} ]，理论上不会出现此情况。")
                /** 非文字导航栏，需要单个页面添加 */
                addCollectFragment(this, collector, null, content)
            }
        }

    }

    /**
     * Picks a route per child channel, defaulting to the normal content fragment, and passes the
     * child as a serializable argument.
     */
    private fun addCollectFragment(fragment: AppChannelTabBasicFragment, collector: IKNav.Collector, title: String?, content: NewsChannelSQL) {
        var path = "NEWS.CHANNEL.CHILD.CONTENT_FRAGMENT"
        LogUtil.e("[SUPER] ${fragment.javaClass.simpleName} onCollectFragments 添加电台子栏目[ ${content.name}, ${content.channelId}, ${content.navStyle} ${content.extension} ]。")
        // Radio live is tested first, so a channel flagged as both radio live and scenic area
        // takes the radio route.
        if (content.isRadioLive) {
            LogUtil.e("[SUPER] ${fragment.javaClass.simpleName} onCollectFragments 添加电台子栏目[ ${content.name}, ${content.channelId} ]。")
            path = "APP.ROUTE.NEWS.TAB_RADIO_LIVE"
        } else if (content.isScenicArea) {
            LogUtil.e("[SUPER] ${fragment.javaClass.simpleName} onCollectFragments 添加景区子栏目[ ${content.name}, ${content.channelId} ]。")
            path = "APP.ROUTE.SCENIC.FRAGMENT"

        }else{
            LogUtil.e("[SUPER] ${fragment.javaClass.simpleName} onCollectFragments 添加普通子栏目[ ${content.name}, ${content.channelId} ]。")
        }
        // A non-null title makes the collector use the titled overload. Both branches attach the
        // same content argument.
        if (title != null) {
            collector.onCollect(title, path) {
                it.serializable(content)
            }
        } else {
            collector.onCollect(path) {
                it.serializable(content)
            }
        }

    }


    /** 初始化视图内容 */
    private fun toInitializeView(data: NewsChannelSQL, subjects: List<NewsChannelSQL>, detail: ModuleListVO) {
        // Empty is shown only when both the child list and the module detail are empty. A channel
        // with detail but no children passes this check.
        if (subjects.isEmpty() && detail.isEmpty()) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} toInitializeView 栏目[ ${data.name}, ${data.channelId} ]无可用数据。")
            onEmptyData()
            return
        }

        // A text-nav channel needs child channels even when detail is non-empty. Without them, the
        // empty view is shown.
        if (data.isTextNav) {
            if (subjects.isEmpty()) {
                LogUtil.e("[SUPER] ${javaClass.simpleName} toInitializeView 未发现子页面，显示空数据。 ${data}")
                onEmptyData()
                return
            }
            /** 文字菜单导航页面 */
            toInitializeTab(this, view?.findViewById<View>(R.id.k_tab_layout) as? TabLayout, 1, true) {
                /** 添加页面 */
                it.list(subjects)
            }

        } else {
            // A non-text-nav channel becomes a single page built from the channel itself, wrapped
            // in a one-element list.
            LogUtil.e("[SUPER] ${javaClass.simpleName} toInitializeView 非文字导航栏目 [${data.name}]")
            /** 普通页面 */
            toInitializeTab(this, view?.findViewById<View>(R.id.k_tab_layout) as? TabLayout, 1, true) {
                /** 添加页面 */
                it.list(arrayListOf(data))
            }
        }

    }

    /** 根据子栏目初始化视图 */
    protected fun toInitializeView(data: NewsChannelSQL, subjects: List<NewsChannelSQL>) {

        // This overload is reached from the success event, not from onParseViewComplete, so it
        // adds the search menu itself when isSearchAble is true.
        if (data.isSearchAble) {
            toolbar?.inflateMenu(R.menu.search_menu)
            toolbar?.setMenuItemSelectedCallback {
                if (it.itemId == R.id.search_id) {
                    toOpenActivity("APP.ROUTE.NEWS.SEARCH")
                }
            }
        }

        // The same text-nav rule as the private overload, but there is no detail to check, so the
        // subjects list alone decides.
        if (data.isTextNav) {

            if (subjects.isEmpty()) {
                LogUtil.e("[SUPER] ${javaClass.simpleName} toInitializeView 栏目[ ${data.name}, ${data.channelId} ]为文字导航，未发现子页面，显示空数据。")
                onEmptyData()
                return
            }

            /** 文字菜单导航页面 */
            toInitializeTab(this, view?.findViewById<View>(R.id.k_tab_layout) as? TabLayout, 1, true) {
                /** 添加页面 */
                it.list(subjects)
            }

        } else {
            // A non-text-nav channel gets a single page for itself.
            LogUtil.e("[SUPER] ${javaClass.simpleName} toInitializeView 栏目[ ${data.name}, ${data.channelId} ]为普通页面数据。")
            /** 普通页面 */
            toInitializeTab(this, view?.findViewById<View>(R.id.k_tab_layout) as? TabLayout, 1, true) {
                /** 添加页面 */
                it.list(arrayListOf(data))
            }
        }

    }


    /** 空数据 提示 */
    protected fun onEmptyData() {
        // Both callbacks are empty. Loading is hidden and the empty-data tip string is shown.
        mLoadingView.hide {
        }
        mEmptyView.show(R.string.detail_data_is_empty_tip) {
        }
    }

    /** 服务 错误 */
    protected open fun onServerError(recall: () -> Unit) {
        // The retry action shows the loading view again and passes recall as its callback. The
        // second action finishes the hosting activity.
        mLoadingView.hide {
        }
        mEmptyView.error({
            mLoadingView.show(0L, recall)
        }, {
            activity?.finish()
        })

    }

    /** 监听事件 TAB初始化成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelTabInitializeSuccessEvent(event: ChannelTabInitializeSuccessEvent) {
        // Results are ignored when there is no channel or when isUseAble says the event is not for
        // this page.
        val nav = mChannelSQL ?: return
        if (!event.isUseAble(nav)) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onChannelTabInitializeFailed 当前页面[ ${nav.name}, ${nav.channelId} ] 不满足[ ${event.channelId} ]条件，直接返回。")
            return
        }
        LogUtil.e("[SUPER] ${javaClass.name} onChannelTabInitializeSuccessEvent TAB页面初始化成功。")
        // Loading is hidden before the tabs are built from the event's subjects.
        mLoadingView.hide {
        }

        /** 构建视图 */
        this.toInitializeView(nav, event.subjects)

    }

    /** 监听事件 TAB初始化失败 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelTabInitializeFailed(event: ChannelTabInitializeFailedEvent) {
        // The same guard as the success handler, using isUseAble.
        val nav = mChannelSQL ?: return
        if (!event.isUseAble(nav)) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onChannelTabInitializeFailed 当前页面[ ${nav.name}, ${nav.channelId} ] 不满足[ ${event.channelId} ]条件，直接返回。")
            return
        }
        LogUtil.e("[SUPER] ${javaClass.name} onChannelTabInitializeFailed TAB页面初始化失败。")
        mLoadingView.hide {
        }

        /** 错误处理 */
        this.onServerError {
            LogUtil.e("[SUPER] ${javaClass.name} onChannelTabInitializeFailed TAB页面初始化失败，重新初始化。")
            // A retry goes back through toInitializeData, so it re-reads the ChannelCenter status
            // rather than always sending a new request.
            this.toInitializeData(nav)
        }

    }

    /** 监听事件 普通页面初始化成功 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailInitializeSuccessEvent(event: ChannelNormalDetailInitializeSuccessEvent) {
        // Ignored unless isUseAble accepts the event for this channel.
        val nav = mChannelSQL ?: return
        if (!event.isUseAble(nav)) {
            LogUtil.e("[SUPER] ${javaClass.simpleName} onChannelNormalDetailInitializeSuccessEvent 栏目[ ${nav.name}, ${nav.channelId} ]不满足条件，直接返回。")
            return
        }
        // Loading is hidden, then the page is rebuilt from the event's subjects and detail using
        // the private three-argument overload.
        mLoadingView.hide {
        }

        LogUtil.e("[SUPER] ${javaClass.simpleName} onChannelNormalDetailInitializeSuccessEvent 栏目[ ${nav.name}, ${nav.channelId} ]更新数据。")

        /** 构建视图 */
        this.toInitializeView(nav, event.subjects, event.detail)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailInitializeFailedEvent(event: ChannelNormalDetailInitializeFailedEvent) {
        val nav = mChannelSQL ?: return
        // Unlike the other handlers, this one matches by an exact channelId comparison instead of
        // isUseAble.
        if (nav.channelId != event.channelId) return
        /** 错误处理 */
        this.onServerError {
            // A retry calls ChannelCenter.initialize directly for this channel.
            ChannelCenter.initialize(context, nav)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters after super.onDestroyView, balancing the register in onCreateView so a later
        // onCreateView can register again.
        EventBus.getDefault().unregister(this)
    }


}
