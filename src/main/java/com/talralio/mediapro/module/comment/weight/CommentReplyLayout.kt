/*
 * Shows a comment's replies as reply rows with an optional "show all" link below them. setup
 * filters the replies, picks how many rows to show, reuses rows already in mSubjectLayout and
 * inflates missing ones, then binds each row. operable is pushed to the rows when it changes and
 * again on each setup, and it also gates the link's click, which opens CommentListDialogView for
 * the parent.
 */
package com.talralio.mediapro.module.comment.weight

import android.view.ViewGroup
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.alribex.library.anko.color
import com.alribex.library.anko2021.getSelectableItemBackground

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * 回复的小组件
 */
@SuppressLint("RestrictedApi")
class CommentReplyLayout  : LinearLayout {
    private val mSubjectLayout: LinearLayout
    /**
     * Added after mSubjectLayout, so the link always sits below the rows; it stays GONE until
     * setup finds more replies than it shows.
     */
    private val mMoreClickV: View

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL

        mSubjectLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            this@CommentReplyLayout.addView(this, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        mMoreClickV = TextView(context).apply {
            isClickable = true
            gravity = Gravity.CENTER
            setPadding(0, context.dip(3), 0, context.dip(3))
            setText(R.string.comment_show_all)
            setTextColor(this.color(R.color.base_blue))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(12).toFloat())
            background = getSelectableItemBackground()
            addView(this, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, context.dip(5), 0, 0) })
        }
        mMoreClickV.visibility = View.GONE
        setBackgroundColor(ContextCompat.getColor(context, R.color.comment_reply_background))

        // Layout preview only: shows the link and three empty rows on a distinct background so the
        // design editor has something to draw.
        if (isInEditMode) {
            mMoreClickV.visibility = View.VISIBLE
            val dpValue8 = context.dip(8)
            val dpValue12 = context.dip(12)
            setPadding(dpValue12, dpValue8, dpValue12, dpValue8)
            setBackgroundColor(ContextCompat.getColor(context, R.color.moment_edit_mode_background))
            for (index in 0..2) {
                mSubjectLayout.addView(CommentReplyItem(context), LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, 0)
    constructor(context: Context) : this(
        context, null, 0)

    /**
     * Changing this updates only rows already present; rows bound later pick it up in setup.
     */
    var operable: Boolean = true
        set(value) {
            field = value
            mSubjectLayout.run {
                repeat(childCount) {
                    (getChildAt(it) as? CommentReplyItem)?.operable = value
                }
            }
        }
    /**
     * Read only by setup, so it must be set before setup to cap the list at three rows.
     */
    var hidable: Boolean = false
    fun setup(parent: ICommentAble?, children: List<CommentVO>) {
        // Replies without a username are dropped before counting, so they neither get a row nor
        // count toward mRawSize.
        val mChildren = children.filter { it.username != null }
        if (mChildren.isEmpty()) {
            this@CommentReplyLayout.visibility = View.GONE
            return
        }
        // 当前回复的总数据个数
        val commentCount = parent?.iCommentCount ?: 0
        val mRawSize = mChildren.size
        var mSize = mRawSize
        // Example: a parent count of 10 with 5 named replies gives mSize 3 and a visible link. A
        // count of 2 with 2 replies keeps both rows and hides the link. The second test also
        // catches a count above the filtered size when that count is 3 or less.
        if (hidable && (commentCount > 3 || commentCount > mRawSize)) {
            mSize = Math.min(3, mSize)
            mMoreClickV.visibility = View.VISIBLE
            mMoreClickV.setOnClickListener {
                // The listener is replaced on every setup and captures the latest parent; it does
                // nothing while rows are not operable.
                if (!operable) return@setOnClickListener
                CommentListDialogView.show(context, parent)
            }
        } else mMoreClickV.visibility = View.GONE
        mSubjectLayout.run {
            // Loops over the larger of wanted and existing rows so old rows get rebound. Rows past
            // index mSize get null data.
            repeat(Math.max(mSize, childCount)) { index ->
                val localData = if (index < mSize) mChildren.getOrNull(index) else null
                var localView = if (index < childCount) getChildAt(index) else null
                if (localData != null && localView == null) {
                    // New rows are inflated only when there is data for them; the cast below skips
                    // any view that is not a CommentReplyItem.
                    localView = View.inflate(context, R.layout.comment_child_item, null).also { addView(it) }
                }
                (localView as? CommentReplyItem)?.setup(parent, localData)
                (localView as? CommentReplyItem)?.operable = operable
            }
        }
        // Shown again here because an earlier setup with no named replies may have left the layout
        // GONE.
        this@CommentReplyLayout.visibility = View.VISIBLE
    }
}
