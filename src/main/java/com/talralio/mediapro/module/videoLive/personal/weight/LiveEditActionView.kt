/*
 * Shows, for one live-stream approval item, a horizontal row of clickable text actions chosen by
 * the item's status. If the status offers no action, it shows a single "inoperable" label instead.
 * Text colour, gravity and size are read once from XML attributes in init and applied to every
 * label. setup is the only entry point: it pulls the previous action views into a reuse pool,
 * empties the layout, rebuilds the actions through toAddActionView and then drops any pooled views
 * left over. Each action either opens a routed screen or calls a status, approval or data function
 * on LiveEditVO or LiveDataCenter.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.children
import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.interfaces.iApprovalCollectData
import com.talralio.mediapro.core.approval.interfaces.iStatusResetFunc
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.data.LiveDataCenter
import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.anko2021.selectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.dip

/**
 * 直播审批列表 功能操作
 */
class LiveEditActionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * With null attrs, every style read in init falls back to its default: white text, START
     * gravity and 14 sp.
     */
    constructor(context: Context) : this(context, null, 0)

    /**
     * Pool of TextViews left from the previous setup call, which toAddActionView reuses before
     * creating new ones. It is filled only inside setup and emptied again at its end, so it holds
     * nothing between calls.
     */
    private val mViewList = mutableListOf<TextView>()
    /**
     * Both values are 2 dp: mPaddingVal pads all four sides of each action, and mSpaceVal is the
     * left margin between neighbouring actions.
     */
    private val mPaddingVal = context.dip(2)
    private val mSpaceVal = context.dip(2)
    private var mTextColor: Int = Color.WHITE
    private var mGravity: Int = Gravity.START
    /**
     * Held in sp units, not pixels, because it is passed to setTextSize with COMPLEX_UNIT_SP.
     */
    private var mTextSize: Float = 14F
    /**
     * 不可操作 提示
     */
    private val mInoperableView: TextView

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LiveEditActionView)
        mTextColor =
            array.getColor(R.styleable.LiveEditActionView_android_textColor, Color.WHITE)
        mGravity = array.getInt(R.styleable.LiveEditActionView_android_gravity, Gravity.START)
        // getDimension returns pixels, so the default is converted to pixels and the result is
        // divided back to sp. For example, with scaledDensity 3, an XML size of 16sp reads as
        // 48px, and 48 / 3 gives 16. With no attribute, (14 * 3) / 3 gives 14.
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        mTextSize =
            array.getDimension(R.styleable.LiveEditActionView_android_textSize, mTextSize * scaledDensity) / scaledDensity
        // Recycling must come after all the reads, because the TypedArray cannot be used once
        // recycled.
        array.recycle()
        orientation = HORIZONTAL
        gravity = mGravity
        // Built once and kept for the life of the view. setup never pools or strips it and only
        // re-adds it when no action was produced.
        mInoperableView = TextView(context).apply {
            setText(R.string.video_live_inoperable_text)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@LiveEditActionView.mTextSize)
            setTextColor(mTextColor)
        }
        // In the layout editor no setup call happens, so the label is added to give the preview
        // visible content.
        if (isInEditMode) {
            toAddInoperableView()
        }
    }

    /**
     * 添加 不可操作 提示
     */
    private fun toAddInoperableView() {
        mInoperableView.setTextColor(mTextColor)
        addView(
            mInoperableView,
            toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * 添加 布局
     * @param id Int 文字ID
     * @param clicked () -> Unit 点击回调
     */
    private fun toAddActionView(
        @StringRes id: Int,
        clicked: () -> Unit
    ) {
        // Reused views keep the click, background, size, colour and padding set when they were
        // first created. Only the label and the listener change on each bind.
        val render = mViewList.removeFirstOrNull() ?: TextView(context).apply {
            isClickable = true
            background = selectableItemBackground
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize)
            setTextColor(mTextColor)
            setPadding(mPaddingVal, mPaddingVal, mPaddingVal, mPaddingVal)
        }
        render.underlineText(id)
        // The listener is replaced on every bind, so a reused view cannot fire the callback of the
        // item it showed before.
        render.setOnClickListener {
            clicked()
        }
        // childCount is read before this view is added, so the first action gets no margin and
        // each later one is spaced mSpaceVal from the previous one. For example, the third action
        // sees childCount 2 and gets the 2 dp margin.
        addView(
            render,
            toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                leftMargin = if (childCount > 0) mSpaceVal else 0
            )
        )
    }

    /**
     * 打开 内容预览 界面
     * @param data LiveEditVO
     */
    private fun onViewContentClick(
        data: LiveEditVO,
        type: DetailDisplayTypeENUM
    ) {
        // The route opens the detail screen with the item, the display type and a second route
        // string as extras. The preview actions pass PREVIEW, while the waiting and ended states
        // pass PRODUCT.
        toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY_II") {
            serializable(data)
            serializableIII(type)
            stringIII("APP.ROUTE.VIDEO_LIVE.DETAIL2023")
        }
    }

    /**
     * 装载数据 生成功能按钮
     * @param bean LiveEditVO
     */
    fun setup(bean: LiveEditVO): Boolean {
        // 清理原有数据
        mViewList.clear()
        // children is a lazy sequence over the current views. addAll consumes it here, which must
        // happen before removeAllViews empties the layout, or the pool would stay empty.
        val childs = children
        mViewList.addAll(childs.map {
            // Only TextViews other than mInoperableView are pooled, and their old listeners are
            // cleared. The inoperable label is handled separately after the rebuild.
            if (it is TextView && it != mInoperableView) {
                it.setOnClickListener(null)
                it
            } else null
        }.filterNotNull())
        // Pooled views are detached here so toAddActionView can add them again without them
        // already having a parent.
        removeAllViews()
        // The order of the toAddActionView calls in each branch sets the left-to-right order of
        // the buttons. Statuses not listed fall to the empty else branch and end up with the
        // inoperable label.
        when (bean.status) {
            LiveSTATUS.timeout -> {
                // 审批超时
                LogUtil.e("LiveListFragment::InnerHolder 审批超时")
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PREVIEW
                    )
                }
                // Reset and submit are offered only for timed-out items, next to the preview.
                toAddActionView(R.string.video_live_reset_text) {
                    // 重置
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_NONE)
                }
                toAddActionView(R.string.video_live_approval_submit_text) {
                    // 去审核流程
                    bean.iApprovalCollectData(context)
                }
            }

            // Both spellings of the waiting status get the same two actions.
            LiveSTATUS.waiting, LiveSTATUS.wating -> {
                // 待开播
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PRODUCT
                    )
                }
                toAddActionView(R.string.video_live_start_text) {
                    // 开播
                    toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP") {
                        serializable(bean)
                    }
                }
            }

            // Continue and start both open the personal setup screen with the item. Pause asks
            // LiveDataCenter to move the item to suspended, passing FROM_LIST and the "pausing"
            // string.
            LiveSTATUS.running -> {
                // 直播中
                toAddActionView(R.string.video_live_goon_text) {
                    // 继续
                    toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP") {
                        serializable(bean)
                    }
                }
                toAddActionView(R.string.video_live_pause_text) {
                    // 暂停
                    LiveDataCenter.reset(
                        context,
                        bean.id,
                        LiveSTATUS.suspended,
                        ApprovalResetENUM.FROM_LIST,
                        R.string.video_live_pause_ing
                    )
                }
                toAddActionView(R.string.video_live_stop_text) {
                    // 停止
                    LiveDataCenter.stopLive(context, bean)
                }
            }

            // A suspended stream keeps continue and stop but has no pause.
            LiveSTATUS.suspended -> {
                // 暂停
                toAddActionView(R.string.video_live_goon_text) {
                    // 继续
                    toOpenActivity("APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP") {
                        serializable(bean)
                    }
                }
                toAddActionView(R.string.video_live_stop_text) {
                    // 停止
                    LiveDataCenter.stopLive(context, bean)
                }
            }

            // For the two cancelled spellings, both edit actions go through iStatusResetFunc with
            // context, differing only in the next-step type.
            LiveSTATUS.cancelled, LiveSTATUS.concelled -> {
                //已拒绝 待重新推流
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PREVIEW
                    )
                }
                toAddActionView(R.string.video_live_basic_info_text) {
                    //编辑基础信息
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_BASIC)
                }
                toAddActionView(R.string.video_live_edit_content_text) {
                    // 编辑图文详情
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_HTML)
                }
                toAddActionView(R.string.video_live_delete_text) {
                    // 删除
                    LiveDataCenter.delete(context, bean)
                }
            }

            // In the editing state, the edit actions call the AbleToEdit functions, which take no
            // context, instead of iStatusResetFunc.
            LiveSTATUS.editing -> {
                // 编辑中
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PREVIEW
                    )
                }
                toAddActionView(R.string.video_live_basic_info_text) {
                    // 编辑基础信息
                    bean.iStatusResetAbleToEditBasicFunc()
                }
                toAddActionView(R.string.video_live_edit_content_text) {
                    // 编辑图文详情
                    bean.iStatusResetAbleToEditHtmlFunc()
                }
                toAddActionView(R.string.video_live_delete_text) {
                    // 删除
                    LiveDataCenter.delete(context, bean)
                }
            }

            // While approval is pending, only preview and undo are offered. Undo passes FROM_LIST
            // as its source.
            LiveSTATUS.pending -> {
                // 审核中 暂不支持编辑
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    LogUtil.e("LiveListFragment::InnerHolder 点击预览")
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PREVIEW
                    )
                }
                toAddActionView(R.string.video_live_approval_undo_text) {
                    // 撤回申请
                    bean.iApprovalUndoFunc(context, ApprovalResetENUM.FROM_LIST)
                }
            }

            // Both rejection statuses allow only the preview.
            LiveSTATUS.rejected, LiveSTATUS.systemRejected -> {
                // 已拒绝
                toAddActionView(R.string.video_live_preview_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PREVIEW
                    )
                }
            }

            // Ended streams use the view label rather than the preview label.
            LiveSTATUS.end -> {
                // 已结束
                toAddActionView(R.string.video_live_view_text) {
                    // 查看
                    onViewContentClick(
                        data = bean,
                        type = DetailDisplayTypeENUM.PRODUCT
                    )
                }
            }
            else -> {
            }
        }
        // Pooled views that no branch needed are dropped here rather than re-added.
        mViewList.clear()
        // Zero children means the chosen branch added no action. The label is shown instead and
        // false tells the caller the item has no actions.
        if (childCount == 0) {
            // 无功能
            toAddInoperableView()
            return false
        }
        return true
    }
}
