/*
 * Renders the row of underlined action links for one news item, chosen by the item's content
 * status. setup clears the row and refills it, reusing the TextViews from the previous call, so a
 * recycled row does not build new views each time. Each link's click runs an action on the item,
 * such as preview, edit, delete, approval undo or re-submit. When a status yields no links, a
 * plain inoperable label is shown instead and setup returns false.
 */
package com.talralio.mediapro.module.news.making.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.view.children

import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.approval.interfaces.iStatusResetFunc
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.news.making.data.toDeleteData
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class NewsEditActionView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the action TextViews between setup and toAddActionView: setup fills it from the
     * current children, toAddActionView takes from the front, and setup empties what is left at
     * the end.
     */
    private val viewList = mutableListOf<TextView>()

    /**
     * Built once in init and kept out of viewList, so it is never reused as an action link.
     */
    private val inoperableView: TextView
    private var textColor: Int = -1
    private var textGravity: Int = Gravity.START
    /**
     * Declared before init, so this default is already set when init passes it to getDimension as
     * the fallback size.
     */
    private var textSize: Float = context.sp(14).toFloat()

    private val paddingVal = context.dip(2)
    private val spaceVal = context.dip(2)

    /**
     * Sets the colour again before adding the label, because setup removes all children and may
     * add this same view many times.
     */
    private fun toAddInoperableView() {
        inoperableView.run {
            setTextColor(textColor)
            addView(this, toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    //加入编辑操作相关的view
    private fun toAddActionView(@StringRes textResId: Int, clicked: () -> Unit) {
        // Reuse a view kept from the previous setup, otherwise build a new one
        val view = viewList.removeFirstOrNull() ?: TextView(context).apply {
            isClickable = true
            background = getSelectableItemBackground()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@NewsEditActionView.textSize)
            setTextColor(textColor)
            setPadding(paddingVal, paddingVal, paddingVal, paddingVal)
        }
        view.run {
            underlineText(textResId)

            setOnClickListener {
                clicked()
            }
        }
        // Only the first link gets no left margin; three links get margins of 0, 2dp and 2dp.
        addView(view, toGenerateLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            leftMargin = if (childCount > 0) spaceVal else 0
        ))
    }

    /**
     * The route and params come from toPreviewHtmlData's callback; the display type is stored in
     * params before the activity opens, so one detail screen serves both PRODUCT and PREVIEW.
     */
    private fun onViewContentClick(data: NewsMakingVO, type: DetailDisplayTypeENUM) {
        data.toPreviewHtmlData(null) { route, params ->
            params.serializableIII(type)
            toOpenActivity(route, params)
        }
    }

    /**
     * Returns true when at least one action link was added, and false when the inoperable label is
     * shown instead.
     */
    fun setup(bean: NewsMakingVO): Boolean {
        viewList.run {
            clear()
            // Must run before removeAllViews, since it reads the current children. Old listeners
            // are cleared so a reused view cannot fire an action on the previous item.
            addAll(children.mapNotNull {
                (it as? TextView)?.takeIf { view -> view != inoperableView }?.also { textView ->
                    textView.setOnClickListener(null)
                }
            })
        }
        // Removes the inoperable label too; it is added back below only when no link is added.
        removeAllViews()
        when (bean.status) {
            ContentStatusENUM.published -> {
                toAddActionView(R.string.video_live_view_text) {
                    onViewContentClick(bean, DetailDisplayTypeENUM.PRODUCT)
                }
            }
            // These four statuses get the same four actions.
            ContentStatusENUM.rejected, ContentStatusENUM.systemRejected,
            ContentStatusENUM.cancelled, ContentStatusENUM.concelled -> {
                toAddActionView(R.string.video_live_preview_text) {
                    onViewContentClick(bean, DetailDisplayTypeENUM.PREVIEW)
                }
                toAddActionView(R.string.news_making_edit_basic_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_BASIC)
                }
                toAddActionView(R.string.news_making_edit_html_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_HTML)
                }
                toAddActionView(R.string.video_live_delete_text) {
                    bean.toDeleteData(context)
                }
            }
            ContentStatusENUM.editing -> {
                toAddActionView(R.string.video_live_preview_text) {
                    onViewContentClick(bean, DetailDisplayTypeENUM.PREVIEW)
                }
                toAddActionView(R.string.video_live_basic_info_text) {
                    bean.iStatusResetAbleToEditBasicFunc()
                }
                toAddActionView(R.string.video_live_edit_content_text) {
                    bean.iStatusResetAbleToEditHtmlFunc()
                }
                toAddActionView(R.string.video_live_delete_text) {
                    bean.toDeleteData(context)
                }
            }
            ContentStatusENUM.pending -> {
                //待审批
                toAddActionView(R.string.video_live_preview_text) {
                    onViewContentClick(bean, DetailDisplayTypeENUM.PREVIEW)
                }
                toAddActionView(R.string.video_live_approval_undo_text) {
                    bean.iApprovalUndoFunc(context, ApprovalResetENUM.FROM_LIST)
                }
            }
            // Same edit actions as the rejected group, but with re-submit in place of delete.
            ContentStatusENUM.timeout -> {
                LogUtil.e("LiveListFragment::InnerHolder 审批超时")
                toAddActionView(R.string.video_live_preview_text) {
                    onViewContentClick(bean, DetailDisplayTypeENUM.PREVIEW)
                }
                toAddActionView(R.string.news_making_edit_basic_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_BASIC)
                }
                toAddActionView(R.string.news_making_edit_html_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_EDIT_HTML)
                }
                toAddActionView(R.string.news_making_re_approval_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_RE_SUBMIT)
                }
            }
            ContentStatusENUM.abnormal -> {
                toAddActionView(R.string.news_making_re_approval_text) {
                    bean.iStatusResetFunc(context, EditStatusNextTypeENUM.FOR_RE_SUBMIT)
                }
            }
            else -> {

            }
        }

        // Pooled views that were not reused are dropped here, so the next setup does not keep
        // them.
        viewList.clear()
        return if (childCount == 0) {
            toAddInoperableView()
            false
        } else {
            true
        }
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    init {
        // The array is recycled right after the three attributes are read. The textColor and
        // textGravity fallbacks match the defaults of those fields.
        context.obtainStyledAttributes(attrs, R.styleable.NewsEditActionView).apply {
            textColor = getColor(R.styleable.NewsEditActionView_android_textColor, -1)
            textGravity = getInt(R.styleable.NewsEditActionView_android_gravity, Gravity.START)
            textSize = getDimension(R.styleable.NewsEditActionView_android_textSize, textSize)
        }.recycle()
        orientation = HORIZONTAL
        gravity = textGravity
        // Styled once here from the attribute values; toAddInoperableView only sets its colour
        // again.
        inoperableView = TextView(context).apply {
            setText(R.string.video_live_inoperable_text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@NewsEditActionView.textSize)
            setTextColor(textColor)
        }
        // Shows the label in the layout editor preview, where setup is never called.
        if (isInEditMode) {
            toAddInoperableView()
        }
    }

}
