/*
 * Feeds a moments list in which each item reports its own view type and stable id. The type picks
 * a layout, NORMAL rows are wrapped in a shared parent layout, and a matching holder is created.
 * Loading rows show a fixed message. EMPTY and FAILED rows show text and post an EventBus event
 * when tapped, to add a moment or to reload the list. The constructor's type switches empty rows
 * to a creation tip.
 */
package com.talralio.mediapro.module.talking.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.events.AddMomentClickEvent
import com.talralio.mediapro.module.talking.events.TalkingListReInitializeEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.greenrobot.eventbus.EventBus

/**
 * 说说适配器
 */
class TalkingAdapter(val type: MomentTypeENUM = MomentTypeENUM.LIST) :
    KRecyclerAdapter<ITalkingViewData>() {

    /**
     * Any type other than NORMAL or LOADING, FAILED included, falls back to the EMPTY layout,
     * which InnerEmptyHolder handles.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return when (viewType) {
            TalkingViewTypeENUM.NORMAL.type -> TalkingViewTypeENUM.NORMAL.layoutId
            TalkingViewTypeENUM.LOADING.type -> TalkingViewTypeENUM.LOADING.layoutId
            else -> TalkingViewTypeENUM.EMPTY.layoutId
        }
    }

    /**
     * The type comes from the item itself, so one list can mix status placeholders with normal
     * moments.
     */
    override fun getItemViewType(position: Int): Int {
        return mList[position].iTalkingViewTYPE.type
    }

    /**
     * Only for NORMAL is the given view nested inside child_layout of talking_item_parent_layout,
     * with the wrapper returned in its place. InnerNormalHolder still finds talking_item_view
     * because findViewById searches through the wrapper.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        // 区分 状态 <LOADING/EMPTY/FAILED 不需要区分> 普通的 说说需要
        if (viewType == TalkingViewTypeENUM.NORMAL.type) {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.talking_item_parent_layout, parent, false)
            val layout = v.findViewById<ViewGroup>(R.id.child_layout)
            // 添加子view
            layout.addView(view)
            return v
        }
        return view
    }

    override fun toCreateViewHolder(
        itemView: View,
        viewType: Int,
    ): KRecyclerHolder<ITalkingViewData> {
        if (viewType == TalkingViewTypeENUM.NORMAL.type) {
            // This cast is unchecked because InnerNormalHolder binds TalkingData, so every NORMAL
            // item must really be a TalkingData or update will throw a ClassCastException.
            return InnerNormalHolder(itemView) as KRecyclerHolder<ITalkingViewData>
        } else if (viewType == TalkingViewTypeENUM.LOADING.type) {
            return InnerLoadingHolder(itemView)
        }
        // Every type other than NORMAL or LOADING, FAILED included, gets the empty holder,
        // matching getItemViewLayoutResId.
        return InnerEmptyHolder(itemView)
    }


    init {
        // With stable ids, getItemId must return a distinct id for each item that does not change.
        // Duplicate iTalkingViewItemID values would break RecyclerView's change tracking and
        // animations.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return mList[position].iTalkingViewItemID
    }

    // 空或者错误占位图，空白占位图
    inner class InnerEmptyHolder(itemView: View) :
        KRecyclerHolder<ITalkingViewData>(itemView) {

        private val mEmptyView: EmptyView =
            itemView.findViewById(R.id.empty_view)

        override fun update(position: Int, bean: ITalkingViewData) {
            super.update(position, bean)
            // In CREATION mode the tip replaces both the empty and the failed text, and this
            // branch sets no click listener.
            if (type == MomentTypeENUM.CREATION) {
                mEmptyView.setText(R.string.creation_tip_empty)
                return
            }
            val iTalkingViewTYPE = bean.iTalkingViewTYPE
            when (iTalkingViewTYPE) {
                TalkingViewTypeENUM.EMPTY -> {
                    mEmptyView.setText(R.string.moment_empty_describe)
                    mEmptyView.setOnClickListener { EventBus.getDefault().post(AddMomentClickEvent()) }
                }
                TalkingViewTypeENUM.FAILED -> {
                    mEmptyView.setText(R.string.moment_list_request_failed)
                    mEmptyView.setOnClickListener { EventBus.getDefault().post(TalkingListReInitializeEvent()) }

                }
                else -> {
                    // This is reached for any type that falls into this holder other than EMPTY or
                    // FAILED; it only logs and leaves the view as it was.
                    LogUtil.e("不会走这里的")
                }
            }

        }


    }


    // 首次加载的画面
    inner class InnerLoadingHolder(itemView: View) :
        KRecyclerHolder<ITalkingViewData>(itemView) {

        private val mLoadingView: PageLoadingView =
            itemView.findViewById(R.id.loading_view)


        /**
         * The message is set once, at creation. The loading holder has no update override, so
         * binding it changes nothing.
         */
        init {
            // 展示 请求网络中 默认
            mLoadingView.setMessage(R.string.moment_list_request_ing)
        }

    }


    inner class InnerNormalHolder(itemView: View) :
        KRecyclerHolder<TalkingData>(itemView) {

        private val mLayout: TalkingItemView =
            itemView.findViewById(R.id.talking_item_view)

        /**
         * All rendering of a moment is delegated to TalkingItemView.
         */
        override fun update(position: Int, bean: TalkingData) {
            super.update(position, bean)
            mLayout.update(bean)
        }


    }


}
