/*
 * Shows a radio live page that loads radio data once its view is parsed and reacts to EventBus
 * events by switching between a loading view, an empty or retry view, and a tab strip. The
 * fragment is registered on the bus from onCreateView to onDestroyView, so the four handlers run
 * on the main thread only while its view exists. The complete event stores the item count in
 * mTabCount and passes the item list and detail to toInitializeTab. onCollectFragments turns each
 * item into one detail-fragment route, and onTabItemInit sizes each tab's cover view from
 * mTabCount.
 */
package com.talralio.mediapro.module.radio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.radio.data.RadioDataCenter
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.talralio.mediapro.module.radio.events.RadioInitializeCompleteEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeEmptyEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeFailedEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeWaitingEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.dip
import com.alribex.library.anko.list
import com.alribex.library.anko.listAny
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAnyIII
import com.alribex.library.anko.serializableII
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.IKNav
import com.alribex.library.glide.load
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

class RadioLiveFragment : CFragment() {

    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    /**
     * Size of the last completed list, 0 until the first complete event; onTabItemInit treats 1
     * and 3 as special cases.
     */
    private var mTabCount = 0

    override fun getContentViewResId(): Int {
        return com.talralio.mediapro.R.layout.module_radio_fragment_i
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView; EventBus throws if the same object
        // registers twice, so a recreated view depends on that pairing.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if no view exists yet, so this relies on onParseView running after the content
        // view is created.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
    }

    override fun onTabItemInit(tab: TabLayout.Tab, bean: IKNav.TabBean) {
        // A single tab keeps the default tab item; the tab strip is hidden later anyway.
        if (mTabCount == 1) {
            super.onTabItemInit(tab, bean)
            return
        }
        val context = context ?: return
        val metrics = context.resources.displayMetrics
        // Default tab size is 110dp wide with a 16:9 height, so at density 3 it is 330 by 185
        // pixels.
        var width = dip(110)
        if (mTabCount == 3) {
            // With three tabs the screen is split evenly: at 1080px wide and density 3, (1080 -
            // 3*6*2)/3 - 3*2 = 342px wide, giving a height of 192.
            width =
                (metrics.widthPixels - mTabCount * dip(2) * 2) / mTabCount - dip(1) * 2
        }
        val height = (width * 9F / 16F).toInt()
        var tabView = tab.customView as? RadioTabItemView
        // Size is set only when the view is created, so a reused custom view keeps its first width
        // and height.
        if (tabView == null) {
            tabView = RadioTabItemView(context)
            tabView.layoutParams = ViewGroup.MarginLayoutParams(width, height)
            tab.customView = tabView
        }
        tabView.setup(bean.extra?.serializableAnyIII<ModuleItemVO>())
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Runs RadioDataCenter.initialize through the loading view's callback; the result comes
        // back as one of the events below.
        mLoadingView.show(0L) { RadioDataCenter.initialize(context) }
        LogUtil.e("RadioLiveFragment onParseViewComplete")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInitializedFailedEvent(event: RadioInitializeFailedEvent) {
        mLoadingView.hide {}
        // Tapping the failure view hides it and starts initialization again behind a fresh loading
        // view.
        mEmptyView.show(R.string.radio_failed_tip, null) {
            mEmptyView.hide {}
            mLoadingView.show { RadioDataCenter.initialize(context) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInitializedWaitingEvent(event: RadioInitializeWaitingEvent) {
        mLoadingView.show {}
        mEmptyView.hide {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInitializedEmptyEvent(event: RadioInitializeEmptyEvent) {
        mLoadingView.hide {}
        mEmptyView.show(R.string.radio_empty_tip) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInitializedCompleteEvent(event: RadioInitializeCompleteEvent) {
        mLoadingView.hide {}
        val list = event.list
        // Set before toInitializeTab so onTabItemInit sizes tabs for this list.
        mTabCount = list.size
        LogUtil.e("RadioLiveFragment ${list.size}")
        val tabLayout = (view ?: throw Error()).findViewById<TabLayout>(R.id.tab_layout)
        toInitializeTab(this, tabLayout, 0, true) {
            it.list(list)
            it.bean(event.detail)
        }
        val size = tabLayout.tabCount
        // One tab needs no strip; returning here also skips the margin loop.
        if (size == 1) {
            tabLayout.visibility = View.GONE
            return
        }
        // Up to three tabs are fixed so they share the width; more tabs keep the layout's own
        // mode.
        if (size <= 3) {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        val padding = dip(2)
        for (i in 0 until size) {
            //这里可能有个坑，如果单个TabView内视图层级变了，后面可能会出问题
            val list0 = tabLayout.getChildAt(0) as ViewGroup
            val item = list0.getChildAt(i)
            // The cast requires MarginLayoutParams; each tab gets dip(2) as both margin and
            // padding on every side.
            val params = item.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(padding, padding, padding, padding)
            item.layoutParams = params
            item.setPadding(padding, padding, padding, padding)
            item.requestLayout()
        }
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // A missing or empty list collects no fragments, leaving nothing to show as tabs.
        val list = extra.listAny<ModuleItemVO>() ?: return
        val detail = extra.beanAny<RadioDetailVO>()
        if (list.isEmpty()) {
            return
        }
        val size = list.size
        for (i in 0 until size) {
            // Each item becomes one route titled by the item, and all routes share the same
            // detail.
            collector.onCollect(
                list[i].title,
                "APP.ROUTE.RADIO.DETAIL.FRAGMENT_I"
            ) {
                // The item is stored in both the first and third slots, with the detail in the
                // second.
                it.serializable(list[i])
                it.serializableII(detail)
                it.serializableIII(list[i])
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("RadioLiveFragment onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.e("RadioLiveFragment onPause")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Tab content that fills its frame with a center-cropped cover image.
     */
    private class RadioTabItemView(context: Context) : FrameLayout(context) {

        private val mImageView: AppCompatImageView
        private val mPaddingVal: Int

        init {
            val imageView = AppCompatImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageView = imageView
            mPaddingVal = dip(1)
            addView(mImageView, toGenerateLayoutParams())
        }

        fun setup(data: ModuleItemVO?) {
            // Uses the first cover's preview URL; a null item, cover list or URL yields null,
            // which is loaded with the 16:9 placeholder.
            val coverURL = data?.covers?.firstOrNull()?.previewURL
            mImageView.load(coverURL, R.drawable.image_placeholder_16_9)
        }
    }
}
