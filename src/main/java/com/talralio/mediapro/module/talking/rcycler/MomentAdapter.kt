/*
 * Shows moments and empty placeholders in one RecyclerView and starts scroll-driven autoplay when
 * attached. getItemViewType reads each item's iTalkingViewVoTYPE and passes it to
 * getItemViewLayoutResId, toConvertView and toCreateViewHolder, so all three must accept the same
 * two values. Items that report NormalVO must be MomentVO instances, because their holder is cast
 * to the list's element type and its update receives a MomentVO. The adapter-level type changes
 * only how the empty placeholder behaves.
 */
package com.talralio.mediapro.module.talking.rcycler

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.data.MomentVO
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.events.AddMomentClickEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

import org.greenrobot.eventbus.EventBus

/**
 * item分类
 * 1. [MomentTypeENUM.LIST]
 * 2. [MomentTypeENUM.CREATION]
 */
class MomentAdapter(val type: MomentTypeENUM = MomentTypeENUM.LIST) :
    KRecyclerAdapter<ITalkingViewVO>() {
    companion object {
        const val tag: String = "MomentAdapter"
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        // Any type other than NormalVO or EmptyVO throws an Error, so a new enum value needs a
        // branch here and in toCreateViewHolder.
        return when (viewType) {
            TalkingViewTypeENUM.NormalVO.type -> TalkingViewTypeENUM.NormalVO.layoutId
            TalkingViewTypeENUM.EmptyVO.type -> TalkingViewTypeENUM.EmptyVO.layoutId
            else -> throw Error()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val current = this.mList[position]
        return current.iTalkingViewVoTYPE.type
    }

    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        // The inflated item view is nested inside the child_layout container of a wrapper.
        // NormalVO gets the moment wrapper and every other type gets the card wrapper.
        return if (viewType == TalkingViewTypeENUM.NormalVO.type) {
            LayoutInflater.from(parent.context).inflate(
                R.layout.moment_item_parent_layout,
                parent,
                false
            ).apply {
                val childLayout = this.findViewById<ViewGroup>(R.id.child_layout)
                childLayout.addView(view)
            }
        } else {
            LayoutInflater.from(parent.context).inflate(
                R.layout.cardview_item_parent_layout,
                parent,
                false
            ).apply {
                val childLayout = this.findViewById<ViewGroup>(R.id.child_layout)
                childLayout.addView(view)
            }
        }
    }

    override fun toCreateViewHolder(
        itemView: View,
        viewType: Int
    ): KRecyclerHolder<ITalkingViewVO> {
        return when (viewType) {
            // This unchecked cast works only while NormalVO rows hold MomentVO objects.
            TalkingViewTypeENUM.NormalVO.type -> InnerNormalHolder(itemView) as KRecyclerHolder<ITalkingViewVO>
            TalkingViewTypeENUM.EmptyVO.type -> InnerEmptyHolder(itemView)
            else -> throw Error()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // 自动播放事件
        recyclerView.autoVideo(tag) { mode, holder ->
            if (holder is InnerNormalHolder) {

                Log.e(tag, "自动播放 $mode ${holder.bindingAdapterPosition}")
                when (mode) {
                    RecyclerAuto.VIDEO_CLOSE -> {

                    }
                    RecyclerAuto.VIDEO_PLAY -> {

                    }
                }
            }
        }

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops and releases every Jzvd player once the list is detached.
        Jzvd.releaseAllVideos()
    }

    inner class InnerNormalHolder(itemView: View) : KRecyclerHolder<MomentVO>(itemView) {
        private val mLayout = itemView.findViewById<TalkingItemView>(R.id.moment_item_ui)

        init {
            Log.e(tag, "InnerNormalHolder, 播放视频事件")
        }

        override fun update(position: Int, bean: MomentVO) {
            super.update(position, bean)
            // Passes the whole bean to the TalkingItemView found in the item layout for display.
            mLayout.update(bean)
        }

    }

    /**
     * 空列表项
     */
    inner class InnerEmptyHolder(itemView: View) : KRecyclerHolder<ITalkingViewVO>(itemView) {
        private val mDescTextView = itemView.findViewById<TextView>(R.id.describe_text)

        init {
            // This is set once per holder because the adapter's type is fixed. CREATION shows a
            // tip text, and any other type makes a tap post AddMomentClickEvent on the default
            // EventBus.
            if (type == MomentTypeENUM.CREATION) {
                mDescTextView.setText(R.string.creation_tip_empty)
            } else {
                itemView.setOnClickListener {
                    EventBus.getDefault().post(AddMomentClickEvent())
                }
            }

        }

    }
}
