/*
 * Shows the user's collected items in a list that can be refreshed and paged, filtered by module
 * type and time range. Two spinners hold the current filters in mModuleTypeENUM and
 * mTimeFilterENUM. Every refresh, load-more or retry passes both filters to CollectionDataCenter.
 * Results come back as EventBus events handled on the main thread. A waiting event disables both
 * spinners; success or failure re-enables them, updates the list and chooses between the loading
 * view, the empty view or a toast. Registering in onCreateView and unregistering in onDestroyView
 * limit when these events reach the fragment.
 */
package com.talralio.mediapro.module.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos.SpinnerAdapter
import com.talralio.mediapro.core.ankos.setup
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.collection.data.CollectionDataCenter
import com.talralio.mediapro.module.collection.events.CollectionCancelEvent
import com.talralio.mediapro.module.collection.events.CollectionListRequestFailedEvent
import com.talralio.mediapro.module.collection.events.CollectionListRequestSuccessEvent
import com.talralio.mediapro.module.collection.events.CollectionListRequestWaitingEvent
import com.talralio.mediapro.module.collection.interfaces.ICollectionVO
import com.talralio.mediapro.module.collection.recycler.CollectionAdapter
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.personal.bean.TimeFilterENUM
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.dip
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的收藏 - 收藏列表
 *
 */
class CollectionFragment  : CRefreshRecyclerFragment<ICollectionVO>() {

    /**
     * These views are bound in onParseView and must not be touched before it runs.
     */
    private lateinit var mLoadingView:PageLoadingView
    private lateinit var mEmptyView:EmptyView
    private lateinit var mModuleSpinnerAdapter:SpinnerAdapter<ModuleTypeENUM>
    private lateinit var mTimeSpinnerAdapter:SpinnerAdapter<TimeFilterENUM>
    private lateinit var mModuleSpinnerUI:Spinner
    private lateinit var mTimeSpinnerUI:Spinner

    /**
     * 当前用户选中的时间过滤
     */
    var mTimeFilterENUM = TimeFilterENUM.all
    /**
     * 当前用户选中的模块类型
     */
    var mModuleTypeENUM = ModuleTypeENUM.all

    override fun onParseView(savedInstanceState:Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = requireView().findViewById(R.id.loading_view)
        mEmptyView = requireView().findViewById(R.id.empty_view)
        // The empty view starts hidden and is shown only once a result or a cancel leaves the list
        // empty.
        mEmptyView.hide {  }
        mTimeSpinnerUI = requireView().findViewById(R.id.time_spinner)
        // Picking the value already selected returns early, so it sends no request. On a real
        // change, an empty list shows the full-page loading view and starts the refresh from its
        // show callback. A list that already has items keeps them on screen while it refreshes.
        mTimeSpinnerAdapter = mTimeSpinnerUI.setup { _, data->
            if(mTimeFilterENUM == data) {
                return@setup
            }
            mTimeFilterENUM = data
            mEmptyView.hide {  }
            if(list.isEmpty()) {
                mLoadingView.show { CollectionDataCenter.refresh(context,mModuleTypeENUM,mTimeFilterENUM.value) }
            } else {
                CollectionDataCenter.refresh(context,mModuleTypeENUM,mTimeFilterENUM.value)
            }
        }
        mTimeSpinnerAdapter.toChangeList(TimeFilterENUM.getList())
        mModuleSpinnerUI = requireView().findViewById(R.id.module_spinner)
        // Works like the time spinner callback but for module type; the current time filter is
        // kept, so both filters always apply together.
        mModuleSpinnerAdapter = mModuleSpinnerUI.setup { _, data->
            if(mModuleTypeENUM == data) {
                return@setup
            }
            mModuleTypeENUM = data
            mEmptyView.hide {  }
            if(list.isEmpty()) {
                mLoadingView.show { CollectionDataCenter.refresh(context,mModuleTypeENUM,mTimeFilterENUM.value) }
            } else {
                CollectionDataCenter.refresh(context,mModuleTypeENUM,mTimeFilterENUM.value)
            }
        }
        // The spinner shows the module types in the order of this list.
        mModuleSpinnerAdapter.toChangeList(arrayListOf(
                ModuleTypeENUM.all,
                ModuleTypeENUM.news,
                ModuleTypeENUM.vote,
                ModuleTypeENUM.activity,
                ModuleTypeENUM.pictureStory,
                ModuleTypeENUM.pictureLive,
                ModuleTypeENUM.features,
                ModuleTypeENUM.scenicArea,
                ModuleTypeENUM.radioLive,
                ModuleTypeENUM.moments,
                ModuleTypeENUM.features,
                ModuleTypeENUM.live))

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The first load calls initialize rather than refresh, using the current filters, which
        // are both all by default.
        CollectionDataCenter.initialize(context,mModuleTypeENUM,mTimeFilterENUM.value)
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // The shown list changes only when the success event arrives, not here.
        CollectionDataCenter.refresh(context,mModuleTypeENUM,mTimeFilterENUM.value)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // Asks for the next page under the same filters; whether more remains comes back as
        // hasMore in the success event.
        CollectionDataCenter.loadmore(context,mModuleTypeENUM,mTimeFilterENUM.value)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<ICollectionVO> {
        return CollectionAdapter()
    }

    override fun getContentViewResId(): Int {
        return R.layout.collection_fragment
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return dip(1)
    }

    override fun getRecyclerUseAnim(): Boolean {
        return false
    }

    override fun getCanLoadMore(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This pairs with the unregister in onDestroyView; EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionCancelEvent(event: CollectionCancelEvent) {
        // An item matches only when both its id and its type equal the event's.
        val index = list.indexOfFirst { it.iCollectionAbleId == event.id && it.iCollectionAbleType == event.type }
        toRemoveItem(index)
        if(list.isEmpty()) {
            // With the all filter the general empty text is shown; any other module filter shows
            // the per-type text.
            mEmptyView.show(if(mModuleTypeENUM == ModuleTypeENUM.all) R.string.collection_empty_list else R.string.collection_empty_list_in_type) {  }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionListRequestSuccessEvent(event: CollectionListRequestSuccessEvent) {
        mModuleSpinnerUI.isEnabled = true
        mTimeSpinnerUI.isEnabled = true
        // hasMore decides whether load-more stays available, and event.type is passed on as the
        // change mode for the new items.
        toStopRefreshOrLoadMore(true,event.hasMore)
        toChangeList(event.list,event.type)
        mLoadingView.hide {  }
        if(list.isEmpty()) {
            mEmptyView.show(if(mModuleTypeENUM == ModuleTypeENUM.all) R.string.collection_empty_list else R.string.collection_empty_list_in_type) {  }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionListRequestFailedEvent(event: CollectionListRequestFailedEvent) {
        mModuleSpinnerUI.isEnabled = true
        mTimeSpinnerUI.isEnabled = true
        mLoadingView.hide {  }
        if(list.isEmpty()) {
            // When the list is empty, the empty view offers a retry that shows the loading view
            // and calls initialize again. When items are already shown, they stay and only a toast
            // appears.
            mEmptyView.show(R.string.collection_list_failed ,null){ mLoadingView.show { CollectionDataCenter.initialize(context,mModuleTypeENUM,mTimeFilterENUM.value) }  }
        } else {
            toast(R.string.collection_list_failed_toast)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionListRequestWaitingEvent(event: CollectionListRequestWaitingEvent) {
        // The spinners stay disabled until a success or failure event, so the filters cannot
        // change while a request is running.
        mModuleSpinnerUI.isEnabled = false
        mTimeSpinnerUI.isEnabled = false
        // While refreshing or initializing, the waiting event changes nothing on screen. For any
        // other status, a non-empty list carried by the event replaces the shown list, and an
        // empty one leaves the current items in place.
        if(event.type == RequestStatusENUM.REFRESH_ING || event.type == RequestStatusENUM.INITIALIZE_ING) {
        } else {
            if(event.list.isEmpty()) {
                return
            }
            toChangeList(event.list,RefreshENUM.REFRESH)
        }
    }
}
