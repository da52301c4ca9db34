/*
 * Keeps one shared moments feed list in memory and turns its request lifecycle into EventBus
 * events that a list screen renders. Callers start with init, which replays the cached state or,
 * on first use or after an initial failure, shows a loading item and fetches after 100 ms. After
 * that, refresh fetches again with no time cursor and loadMore fetches with the last item's update
 * time. All three go through request, whose callbacks update the shared ListData status and
 * contents before posting update, requesting or failed events. Comment and item changes made
 * elsewhere are applied to the cached list and announced as incremental events.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context

import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingInitializedEvent
import com.talralio.mediapro.module.talking.events.TalkingListAddViewEvent
import com.talralio.mediapro.module.talking.events.TalkingListDelViewEvent
import com.talralio.mediapro.module.talking.events.TalkingListFailedEvent
import com.talralio.mediapro.module.talking.events.TalkingListRequestingEvent
import com.talralio.mediapro.module.talking.events.TalkingListUpdateEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.delay
import com.alribex.library.anko.long_
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus

/**
 * As a Kotlin object it has a single instance, so every screen that calls init sees the same
 * status and list, and that state outlives any one screen.
 */
object TalkingCenter {


    /**
     * Starts in STAND_BY with an empty page and list. The list only ever holds real TalkingData,
     * because reset, add and delete take TalkingData. Loading, empty and failed placeholders are
     * built fresh for each event and are never stored here.
     */
    private val mListData: ListData = ListData(
        status = RequestStatusENUM.STAND_BY,
        mPageData = CLoader.Page(),
        list = arrayListOf()
    )

    /**
     * Replays the current state to a newly attached view, choosing the event by status. Only
     * STAND_BY and INITIALIZE_FAILED with an empty list start a network request. Every other
     * status just reposts what is cached, and statuses not listed post nothing.
     */
    fun init(context: Context?) {

        when(mListData.status){

            RequestStatusENUM.STAND_BY,
            RequestStatusENUM.INITIALIZE_FAILED -> {

                LogUtil.e("TalkingCenter 当处于 STAND_BY 或 INITIALIZE_FAILED 状态时，请求最新数据。状态值：${mListData.status}。")

                // Status is set before the delayed request, so a second init during the wait takes
                // the INITIALIZE_ING branch and does not schedule another fetch.
                mListData.status = RequestStatusENUM.INITIALIZE_ING

                if (mListData.isEmpty()) {

                    EventBus.getDefault().post(
                        TalkingListUpdateEvent(
                            refreshType = RefreshENUM.REFRESH,
                            hasNext = mListData.hasNext,
                            list = arrayListOf(LoadingData())
                        )
                    )

                    if (context != null) {

                        // The fetch is scheduled 100 ms later through the library's delay
                        // extension on the context. With a null context no fetch is scheduled.
                        context.delay(100) {

                            request(
                                context = context,
                                time = null,
                                success = { page, list ->

                                    request_success(page = page, list = list)

                                },
                                failed = {

                                    request_failed()

                                },
                            )

                        }

                    }

                } else {

                    // A cached list already exists, so it is marked SUCCESS and reposted without a
                    // network call. The event gets a new ArrayList, so later reset or add calls do
                    // not change the list a subscriber received.
                    mListData.status = RequestStatusENUM.SUCCESS

                    EventBus.getDefault().post(
                        TalkingListUpdateEvent(
                            refreshType = RefreshENUM.REFRESH,
                            hasNext = mListData.hasNext,
                            list = arrayListOf<ITalkingViewData>().apply { addAll(mListData.list) }
                        )
                    )

                }

            }

            // A first fetch is already pending, so no request is made here. The view only gets the
            // loading placeholder again, with hasNext forced to false.
            RequestStatusENUM.INITIALIZE_ING -> {

                LogUtil.e("TalkingCenter 正在初始化列表。状态值：${mListData.status}")

                if (mListData.isEmpty()) {

                    LogUtil.e("TalkingCenter 暂无数据。发送刷新列表事件，在列表中添加 LOADING 组件。等待数据请求完成。")

                    EventBus.getDefault().post(
                        TalkingListUpdateEvent(
                            refreshType = RefreshENUM.REFRESH,
                            hasNext = false,
                            list = arrayListOf(LoadingData())
                        )
                    )

                } else {

                    LogUtil.e("TalkingCenter 有数据。发送请求中事件，将当前已有数据添加页面中，此时页面需要做刷新动画显示。（理论上在初始过程时不可能有数据，需要检查逻辑。）")

                    EventBus.getDefault().post(
                        TalkingListRequestingEvent(
                            requestingType = RefreshENUM.REFRESH,
                            list = arrayListOf<ITalkingViewData>().apply { addAll(mListData.list) }
                        )
                    )

                }

            }

            // A refresh is pending, so the view gets a requesting event with a copy of the cached
            // items and can show its refresh indicator until refresh_success or refresh_failed
            // posts the outcome.
            RequestStatusENUM.REFRESH_ING -> {

                LogUtil.e("TalkingCenter 正在刷新列表。状态值：${mListData.status}")

                if (mListData.isEmpty()) {

                    LogUtil.e("TalkingCenter 暂无数据。发送刷新列表事件，在列表中添加 LOADING 组件。（理论上空数据时刷新功能已被屏蔽，不应该存在刷新相关状态，请检查逻辑。）")

                    EventBus.getDefault().post(
                        TalkingListUpdateEvent(
                            refreshType = RefreshENUM.REFRESH,
                            hasNext = mListData.hasNext,
                            list = arrayListOf(LoadingData())
                        )
                    )

                } else {

                    LogUtil.e("TalkingCenter 有数据。发送正在请求数据事件，将当前已有数据添加页面中，此时页面需要做刷新动画显示。（在刷新成功/失败后再做后续处理。）")

                    EventBus.getDefault().post(
                        TalkingListRequestingEvent(
                            requestingType = RefreshENUM.REFRESH,
                            list = arrayListOf<ITalkingViewData>().apply { addAll(mListData.list) }
                        )
                    )

                }

            }

            // Same as the refresh case, but requestingType is LOAD_MORE so the view can show its
            // load-more indicator instead.
            RequestStatusENUM.LOAD_MORE_ING -> {

                LogUtil.e("TalkingCenter 正在加载更多数据。状态值：${mListData.status}")

                if (mListData.isEmpty()) {

                    LogUtil.e("TalkingCenter 暂无数据。发送刷新列表事件，在列表中添加 LOADING 组件。（理论上空数据时加载更多数据功能已被屏蔽，不应该存在加载更多相关状态，需要检查。）")

                    EventBus.getDefault().post(
                        TalkingListUpdateEvent(
                            refreshType = RefreshENUM.REFRESH,
                            hasNext = mListData.hasNext,
                            list = arrayListOf(LoadingData())
                        )
                    )

                } else {

                    LogUtil.e("TalkingCenter 有数据。发送数据请求中事件，将当前已有数据添加页面中，此时页面需要做加载更多动画显示。（在加载更多成功/失败后再做后续处理。）")

                    EventBus.getDefault().post(
                        TalkingListRequestingEvent(
                            requestingType = RefreshENUM.LOAD_MORE,
                            list = arrayListOf<ITalkingViewData>().apply { addAll(mListData.list) }
                        )
                    )

                }

            }

            // After a failed refresh or load more, the cached items are replayed as a plain
            // REFRESH update. The failure message was posted as a TalkingListFailedEvent when the
            // failure happened and is not repeated here.
            RequestStatusENUM.REFRESH_FAILED,
            RequestStatusENUM.LOAD_MORE_FAILED -> {

                LogUtil.e("TalkingCenter 刷新/加载更多数据失败。状态值：${mListData.status}")

                val data: ArrayList<ITalkingViewData> = arrayListOf()

                if (mListData.isEmpty()) {

                    LogUtil.e("TalkingCenter 暂无数据。将 FAILED 数据添加到列表中。（理论上空数据时刷新/加载更多数据功能已被屏蔽，不应该存在相关状态，需要检查逻辑。）")

                    data.add(FailedData())

                } else {

                    LogUtil.e("TalkingCenter 有数据。将已有数据添加到列表中。")

                    data.addAll(mListData.list)

                }

                LogUtil.e("TalkingCenter 发送刷新列表事件，不需要描述。")

                EventBus.getDefault().post(
                    TalkingListUpdateEvent(
                        refreshType = RefreshENUM.REFRESH,
                        hasNext = mListData.hasNext,
                        list = data
                    )
                )

            }

            // For a settled list, an empty cache is shown as a single EmptyData item and a
            // non-empty cache is shown in full.
            RequestStatusENUM.SUCCESS -> {

                LogUtil.e("TalkingCenter 初始化/刷新/加载更多数据成功。状态值：${mListData.status}")

                val data: ArrayList<ITalkingViewData> = arrayListOf()

                if (mListData.isEmpty()) {

                    LogUtil.e("TalkingCenter 暂无数据。发送刷新列表事件，在列表中添加 EMPTY 组件。")

                    data.add(EmptyData())

                } else {

                    LogUtil.e("TalkingCenter 有数据。发送刷新列表事件，将当前已有数据添加页面中，不需要描述。")

                    data.addAll(mListData.list)

                }

                EventBus.getDefault().post(
                    TalkingListUpdateEvent(
                        refreshType = RefreshENUM.REFRESH,
                        hasNext = mListData.hasNext,
                        list = data
                    )
                )

            }

            else -> {
            }

        }

    }

    /**
     * Marks REFRESH_ING so an init during the wait replays the list with a refresh indicator. It
     * then fetches with a null time, and refresh_success replaces the whole list with the result.
     */
    fun refresh(context: Context?) {

        mListData.status = RequestStatusENUM.REFRESH_ING

        request(
            context = context,
            time = null,
            success = { page, list ->

                refresh_success(page = page, list = list)

            },
            failed = {

                refresh_failed()

            }
        )

    }

    /**
     * Uses the current last item's updateTime as the cursor. For example, if the list ends with an
     * item whose updateTime is 5000, long_(5000) is sent. With an empty list lastTime is null,
     * which sends the same parameters as refresh.
     */
    fun loadMore(context: Context?) {

        mListData.status = RequestStatusENUM.LOAD_MORE_ING

        request(
            context = context,
            time = mListData.lastTime,
            success = { page, list ->

                loadMore_success(page = page, list = list)

            },
            failed = {

                loadMore_failed()

            }
        )

    }

    /**
     * Shared by init, refresh and loadMore. It sends the list request with the given time and
     * hands the page info plus the merged item list to success, or calls failed on error. When
     * context is null no request is sent and neither callback runs.
     */
    private fun request(
        context: Context?,
        time: Long?,
        success: (page: CLoader.Page, list: ArrayList<TalkingData>) -> Unit,
        failed: () -> Unit
    ) {

        if (context != null) {

            context.loader(connectionTag = "MOMENT.LIST_1") { helper ->

                helper.params {

                    bean(MomentTypeENUM.LIST)
                    // time is null for init and refresh, and is the last item's update time for
                    // loadMore.
                    long_(time)

                }.failed { _, _ ->

                    failed()

                }.completion { result ->

                    val data = result.bean<TalkingListData>()

                    // The page object carries hasNext, which the success handlers pass on in their
                    // events and store through reset or add.
                    val page = data.page

                    // Pinned items come first, followed by the regular list
                    val list = arrayListOf<TalkingData>().apply {

                        // For example, a response with 2 pinned and 10 regular items yields 12
                        // entries, with the pinned ones at indices 0 and 1. On load more, that
                        // page's topList entries are appended along with its regular items.
                        addAll(data.topList)
                        addAll(data.list)

                    }

                    success(page, list)

                }.request()

            }

        }

    }

    /**
     * reset sets status to SUCCESS and replaces the cached items. The view then gets either the
     * full list or one EmptyData item, with hasNext taken from the new page.
     */
    private fun request_success(page: CLoader.Page, list: ArrayList<TalkingData>) {

        LogUtil.e("TalkingCenter 请求数据成功。")

        mListData.reset(page, list)

        val data: ArrayList<ITalkingViewData> = arrayListOf()

        if (mListData.isEmpty()) {

            LogUtil.e("TalkingCenter 暂无数据。在列表中添加 EMPTY 组件。")

            data.add(EmptyData())

        } else {

            LogUtil.e("TalkingCenter 有数据。将当前已有数据添加页面中。")

            data.addAll(mListData.list)

        }

        LogUtil.e("TalkingCenter 发送事件更新列表。")

        EventBus.getDefault().post(
            TalkingListUpdateEvent(
                refreshType = RefreshENUM.REFRESH,
                hasNext = page.hasNext,
                list = data
            )
        )

        // Posted only on the init path. refresh_success does not post it.
        EventBus.getDefault().post(TalkingInitializedEvent())

    }

    /**
     * INITIALIZE_FAILED makes the next init call retry the fetch. The cached list is untouched,
     * and the view's loading placeholder is replaced by a single FailedData item.
     */
    private fun request_failed() {

        mListData.status = RequestStatusENUM.INITIALIZE_FAILED

        LogUtil.e("TalkingCenter 初始化请求数据失败。状态值：${mListData.status}。发送事件更新列表，在列表中添加 FAILED 组件。")

        EventBus.getDefault().post(
            TalkingListUpdateEvent(
                refreshType = RefreshENUM.REFRESH,
                hasNext = mListData.hasNext,
                list = arrayListOf(FailedData())
            )
        )

    }

    /**
     * Works like request_success, replacing the cache and posting a full REFRESH update, but
     * without the initialized event.
     */
    private fun refresh_success(page: CLoader.Page, list: ArrayList<TalkingData>) {

        mListData.reset(page, list)

        LogUtil.e("TalkingCenter 刷新数据成功。状态值：${mListData.status}")

        val data: ArrayList<ITalkingViewData> = arrayListOf()

        if (mListData.isEmpty()) {

            LogUtil.e("""TalkingCenter 暂无数据。发送事件刷新列表，在列表中添加 EMPTY 组件。（理论上空数据时刷新数据功能已被屏蔽，不应该存在刷新相关状态，需要检查。""")

            data.add(EmptyData())

        } else {

            LogUtil.e("TalkingCenter 有数据。发送刷新列表事件，类型为 LOAD_MORE，将当前已有数据添加页面中，不需要描述。")

            data.addAll(mListData.list)

        }

        EventBus.getDefault().post(
            TalkingListUpdateEvent(
                refreshType = RefreshENUM.REFRESH,
                hasNext = page.hasNext,
                list = data
            )
        )

    }

    /**
     * The cached list is kept. With items present, the view keeps its rows and only gets a failed
     * event carrying the refresh-failed string resource. With no items it gets an EmptyData
     * placeholder.
     */
    private fun refresh_failed() {

        mListData.status = RequestStatusENUM.REFRESH_FAILED

        if (mListData.isEmpty()) {

            LogUtil.e("TalkingCenter 暂无数据。发送事件刷新列表，在列表中添加 EMPTY 组件。（理论上空数据时刷新数据功能已被屏蔽，不应该存在刷新相关状态，需要检查。）")

            EventBus.getDefault().post(
                TalkingListUpdateEvent(
                    refreshType = RefreshENUM.REFRESH,
                    hasNext = mListData.hasNext,
                    list = arrayListOf(EmptyData())
                )
            )

        } else {

            LogUtil.e("TalkingCenter 有数据。发送失败事件，添加刷新数据失败相关描述。")

            EventBus.getDefault().post(
                TalkingListFailedEvent(
                    hasNext = mListData.hasNext,
                    msg = R.string.refresh_failed_toast
                )
            )

        }

    }

    /**
     * add appends the new page to the cache and stores its page info. For example, 12 cached items
     * plus 10 new ones leave 22 cached, but the LOAD_MORE event carries only the 10 new items so
     * the view appends them.
     */
    private fun loadMore_success(page: CLoader.Page, list: ArrayList<TalkingData>) {

        mListData.add(page, list)

        LogUtil.e("TalkingCenter 加载更多数据成功。状态值：${mListData.status}")

        val data: ArrayList<ITalkingViewData> = arrayListOf()

        if (mListData.isEmpty()) {

            LogUtil.e("TalkingCenter 暂无数据。发送事件刷新列表，在列表中添加 EMPTY 组件。（理论上空数据时加载更多数据功能已被屏蔽，不应该存在加载更多相关状态，需要检查。）")

            data.add(EmptyData())

        } else {

            LogUtil.e("TalkingCenter 加载更多数据成功。")

            // This uses the parameter list, meaning only the newly loaded items, not the whole
            // cache.
            data.addAll(list)

        }

        LogUtil.e("发送添加列表事件，类型为 LOAD_MORE，将新增数据列表添加到页面中。")

        EventBus.getDefault().post(
            TalkingListUpdateEvent(
                refreshType = RefreshENUM.LOAD_MORE,
                hasNext = page.hasNext,
                list = data
            )
        )

    }

    /**
     * The cached items and page info are kept, so hasNext still reflects the last successful page.
     * A later loadMore retries from the same lastTime.
     */
    private fun loadMore_failed() {

        mListData.status = RequestStatusENUM.LOAD_MORE_FAILED

        LogUtil.e("TalkingCenter 加载更多数据失败。状态值：${mListData.status}")

        if (mListData.isEmpty()) {

            LogUtil.e("TalkingCenter 暂无数据。发送事件刷新列表，在列表中添加 EMPTY 组件。（理论上空数据时加载更多数据功能已被屏蔽，不应该存在加载更多相关状态，需要检查。）")

            EventBus.getDefault().post(
                TalkingListUpdateEvent(
                    refreshType = RefreshENUM.REFRESH,
                    hasNext = mListData.hasNext,
                    list = arrayListOf(EmptyData())
                )
            )

        } else {

            LogUtil.e("TalkingCenter 有数据。发送失败事件，添加加载更多数据失败相关描述。")

            EventBus.getDefault().post(
                TalkingListFailedEvent(
                    hasNext = mListData.hasNext,
                    msg = R.string.load_more_failed_toast
                )
            )

        }

    }



    /**
     * Applies a newly posted comment to its feed item. Only comments whose iTalkingVoType is
     * moments are handled, and the item is located by iTalkingVoRootID. If no cached item matches,
     * it returns without posting.
     */
    fun added(target: CommentVO) {

        when(target.iTalkingVoType){

            ModuleTypeENUM.moments -> {

                val data = mListData.find(id = target.iTalkingVoRootID) ?: return

                // iCommentAbleAddChild changes the cached TalkingData in place, and the event then
                // passes that same object to subscribers.
                data.iCommentAbleAddChild(target)

                EventBus.getDefault().post(TalkingCommentUpdateEvent(talking = data))

            }

            else -> {}
        }

    }

    /**
     * Mirrors added for comments, but stops without an event when iCommentAbleDelChild returns
     * false.
     */
    fun deleted(target: CommentVO) {

        when(target.iTalkingVoType){

            ModuleTypeENUM.moments -> {

                val data = mListData.find(id = target.iTalkingVoRootID) ?: return

                if (!data.iCommentAbleDelChild(target)) {

                    return

                }

                EventBus.getDefault().post(TalkingCommentUpdateEvent(talking = data))

            }

            else -> {}
        }

    }



    /**
     * Only TalkingData is inserted, at the position chosen by ListData.add. That index is posted
     * so the view can insert its row at the same position. Other ITalkingVO types are ignored.
     */
    fun added(target: ITalkingVO) {

        when(target){

            is TalkingData -> {

                val index = mListData.add(target)

                EventBus.getDefault().post(TalkingListAddViewEvent(target, index))

            }

        }

    }

    /**
     * Removes a moments-type TalkingData from the cache. The event is posted only when a matching
     * item was found, carrying its former index so the view can remove that row.
     */
    fun deleted(target: ITalkingVO) {

        when(target){

            is TalkingData -> {

                when(target.iTalkingVoType){

                    ModuleTypeENUM.moments -> {

                        val index = mListData.delete(target)

                        if (index != null) {

                            EventBus.getDefault().post(TalkingListDelViewEvent(index))

                        }

                    }

                    else -> {}
                }

            }

        }

    }

    /**
     * status records the last request phase, and mPageData holds the page info from the last
     * success. list is a val that reset clears and refills in place, so the same MutableList
     * instance is kept for the object's lifetime.
     */
    private data class ListData(
        var status: RequestStatusENUM,
        private var mPageData: CLoader.Page,
        val list: MutableList<TalkingData>
    ) {

        /**
         * Reflects only the most recently stored page, whether from reset or add.
         */
        val hasNext: Boolean
            get() = mPageData.hasNext

        /** Update time of the last loaded item, used as the cursor for loading more */
        val lastTime: Long?
            get() = list.lastOrNull()?.updateTime

        fun isEmpty(): Boolean = list.isEmpty()

        /**
         * Clears the list before adding, so any item from the previous list that is absent from
         * the new page is dropped.
         */
        fun reset(page: CLoader.Page, list: List<TalkingData>) {

            status = RequestStatusENUM.SUCCESS
            mPageData = page
            this.list.clear()
            this.list.addAll(list)

        }

        /**
         * Appends without comparing ids with the items already cached.
         */
        fun add(page: CLoader.Page, list: List<TalkingData>) {

            status = RequestStatusENUM.SUCCESS
            mPageData = page
            this.list.addAll(list)

        }

        /**
         * Linear scan by id that returns the first match, or null when none matches.
         */
        fun find(id: Long): TalkingData? = list.firstOrNull { it.id == id }

        /** Inserts right after the last pinned item, or at the head when none is pinned; returns the position */
        fun add(target: TalkingData): Int {

            // For example, with pinned items at 0 and 1, index is 1, so the target goes in at 2
            // and 2 is returned. With no pinned items, indexOfLast returns -1 and the target goes
            // to position 0.
            val index = list.indexOfLast { it.iTalkingVoIsTop }

            return if (index >= 0) {

                list.add(index + 1, target)

                index + 1

            } else {

                list.add(0, target)

                0

            }

        }

        /** Removes the item with the same id; returns its former position, or null if absent */
        fun delete(target: TalkingData): Int? {

            // Matches on iTalkingVoID and removes only the first match. Items after it shift down
            // by one.
            val index = list.indexOfFirst { it.iTalkingVoID == target.iTalkingVoID }

            if (index < 0) {

                return null

            }

            list.removeAt(index)

            return index

        }

    }

    /**
     * A placeholder row shown alone when the first fetch fails. With its default parameter, all
     * instances are equal.
     */
    private data class FailedData(
        override val iTalkingViewTYPE: TalkingViewTypeENUM = TalkingViewTypeENUM.FAILED
    ) : ITalkingViewData {

        /**
         * The ID comes from the enum constant, so every FailedData reports the same item ID.
         */
        override val iTalkingViewItemID: Long
            get() = TalkingViewTypeENUM.FAILED.id

    }

    /**
     * A placeholder row shown alone when a settled list has no items.
     */
    private data class EmptyData(
        override val iTalkingViewTYPE: TalkingViewTypeENUM = TalkingViewTypeENUM.EMPTY
    ) : ITalkingViewData {

        /**
         * The ID is fixed by the EMPTY enum constant, so every EmptyData reports the same item ID.
         */
        override val iTalkingViewItemID: Long
            get() = TalkingViewTypeENUM.EMPTY.id

    }

    /**
     * A placeholder row shown alone while the first fetch is pending.
     */
    private data class LoadingData(
        override val iTalkingViewTYPE: TalkingViewTypeENUM = TalkingViewTypeENUM.LOADING
    ) : ITalkingViewData {

        /**
         * The ID is fixed by the LOADING enum constant, so every LoadingData reports the same item
         * ID.
         */
        override val iTalkingViewItemID: Long
            get() = TalkingViewTypeENUM.LOADING.id

    }

    private data class BackgroundData(var status: RequestStatusENUM)

}
