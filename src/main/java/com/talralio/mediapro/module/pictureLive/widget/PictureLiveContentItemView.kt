/*
 * Shows one picture-live content entry as a vertical timeline item. A time caption sits on top,
 * followed by a card that holds a WebView for the entry's HTML, a comment-count row and an end
 * label. All child views are built once in init. setup fills them from a PictureLiveContentVO and
 * shows the comment row only when the entry allows comments; tapping it posts an EventBus event.
 * onDraw paints a grey line down the left padding, an orange band behind the caption and an orange
 * rule under it, sizing each rect from measured heights.
 */
package com.talralio.mediapro.module.pictureLive.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.pictureLive.PictureLiveContentOpenCommentListEvent
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentVO
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.anko2021.toGenerateLayoutParams

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class PictureLiveContentItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Grey timeline line: its x span is fixed at 13–19 dp in init, and its bottom is reset to the
     * view height on every draw.
     */
    private val mVerticalRect: Rect = Rect()
    private val mLinePaint: Paint = Paint()

    /**
     * One-dip orange rule just below the time caption; top, bottom and right are computed in
     * onDraw.
     */
    private val mHorizontalRect: Rect = Rect()
    private val mHorizontalPaint: Paint = Paint()

    /**
     * Orange band behind the white caption text. Only left and top are fixed in init.
     */
    private val mTitleRect: Rect = Rect()
    private val mTitlePaint: Paint = Paint()

    private val mTimeTextView: TextView
    private val mWebView: WebView
    private val mDetailLayout: LinearLayout
    private val mEndTextView: TextView

    /**
     * Initialised at its declaration, before init runs, so the init block can add padding, a top
     * line and the comment button to it.
     */
    private val mOptionLayout: LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.END
    }
    private val mCommentView: IconNumView

    init {
        orientation = VERTICAL
        // The 22 dp left padding puts every child to the right of the grey line drawn at 13–19 dp.
        setPadding(context.dip(22), 0, context.dip(1), 0)

        mTimeTextView = TextView(context).apply {
            setTextColor(Color.WHITE)
            val padding4 = context.dip(4)
            setPadding(padding4, padding4, padding4, padding4)

            // Only in the layout editor, where no content is set, the caption shows the current
            // time as sample text.
            if (isInEditMode) {
                val now = Date().time
                htmlText(string(R.string.picture_live_content_title,
                    now.date(DateFormatKEY.HHMMSS),
                    now.date(DateFormatKEY.YYYYMMDD_I)))
            }
            // The 3 dp top margin matches mTitleRect.top, so the band drawn in onDraw lines up
            // with this caption.
            this@PictureLiveContentItemView.addView(this, LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, context.dip(3), 0, 0)
            })
        }

        mWebView = WebView(context).apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // initialize is skipped in the editor preview, which renders the WebView bare.
            if (!isInEditMode) {
                initialize()
            }
        }

        mCommentView = IconNumView(context).apply {
            setIconResId(R.drawable.comment_icon_message_gray)
        }

        val optionInset = context.dip(5)

        mEndTextView = TextView(context).apply {
            setBackgroundResource(R.drawable.comment_item_background_top_line)
            setText(R.string.picture_live_end)
            // dip(16) is passed as a pixel size, so the label is 16 dp tall and ignores the user's
            // font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dip(16).toFloat())
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, optionInset, 0, optionInset)
        }

        mDetailLayout = LinearLayout(context).apply {
            orientation = VERTICAL

            addView(mWebView, LayoutParams(matchParent, wrapContent))

            // The option row gets its padding, top-line background and left-margined comment
            // button here, and is then added below the WebView.
            mOptionLayout.apply {
                setPadding(optionInset, context.dip(3), 0, 0)
                setBackgroundResource(R.drawable.comment_item_background_top_line)
                addView(mCommentView, LayoutParams(wrapContent, wrapContent).apply {
                    setMargins(optionInset, 0, 0, 0)
                })
            }

            addView(mOptionLayout, toGenerateLayoutParams(height = wrapContent))

            addView(mEndTextView, toGenerateLayoutParams(height = wrapContent, topMargin = context.dip(3)))
        }

        // The card is the second and last child, after the caption. Compat padding reserves room
        // for its shadow, and a 3 dp content padding wraps mDetailLayout.
        CardView(context).apply {
            setUseCompatPadding(true)
            val insets = context.dip(3)
            setContentPadding(insets, insets, insets, insets)

            addView(mDetailLayout, LayoutParams(matchParent, wrapContent))

            this@PictureLiveContentItemView.addView(this, LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, context.dip(3), 0, 0)
            })
        }

        mLinePaint.color = Color.parseColor("#CBCBCB")
        mVerticalRect.set(context.dip(13),
            0,
            context.dip(19),
            0)
        mHorizontalRect.apply {
            left = context.dip(3)
        }
        mTitleRect.apply {
            left = context.dip(3)
            top = context.dip(3)
        }
        mTitlePaint.color = Color.parseColor("#FFB032")
        mHorizontalPaint.color = Color.parseColor("#FFB032")
        setBackgroundColor(Color.WHITE)
    }

    /**
     * This runs before children are drawn, so the band stays behind the caption text. Example at
     * density 1 with a 40 px caption: the band spans y 3–43 and the rule y 44–45.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rects depend on measured sizes, so they are recomputed on each draw rather than in
        // init.
        mVerticalRect.bottom = measuredHeight
        canvas?.drawRect(mVerticalRect, mLinePaint)
        mHorizontalRect.right = measuredWidth - context.dip(3)
        mHorizontalRect.top = mTimeTextView.measuredHeight + context.dip(4)
        mHorizontalRect.bottom = mHorizontalRect.top + context.dip(1)
        canvas?.drawRect(mHorizontalRect, mHorizontalPaint)

        mTitleRect.right = measuredWidth - context.dip(3)
        mTitleRect.bottom = mTimeTextView.measuredHeight + context.dip(3)
        canvas?.drawRect(mTitleRect, mTitlePaint)
    }

    /**
     * Visibility is reset first, so calling setup again does not keep the previous entry's end
     * label or hidden detail.
     */
    fun setup(content: PictureLiveContentVO) {
        mEndTextView.visibility = View.GONE
        mDetailLayout.visibility = View.VISIBLE

        mTimeTextView.htmlText(
            string(R.string.picture_live_content_title, content.createTime.date(DateFormatKEY.HHMMSS), content.createTime.date(DateFormatKEY.YYYYMMDD_I))
        )

        mWebView.load(content.htmlContent)

        // The end label shows only for an entry marked isEnd.
        mEndTextView.visibility = if (content.isEnd) View.VISIBLE else View.GONE
        // The same object is passed as both data and comment, which requires PictureLiveContentVO
        // to implement ICommentAble.
        setup(content, content)
    }

    private var iCommentAble: ICommentAble? = null

    private fun setup(data: PictureLiveContentVO, comment: ICommentAble) {
        this.iCommentAble = comment
        // When comments are not allowed, the whole option row is hidden and the count and click
        // listener are not touched.
        if (!comment.iCommentAbleCan) {
            mOptionLayout.visibility = View.GONE
            return
        }
        mOptionLayout.visibility = View.VISIBLE
        mCommentView.num = comment.iCommentCount
        // The listener checks iCommentAbleCan again at tap time, reading the current value from
        // comment. It then posts the entry's pictureLiveId together with comment.
        mCommentView.setOnClickListener {
            if (!comment.iCommentAbleCan) return@setOnClickListener
            EventBus.getDefault().post(PictureLiveContentOpenCommentListEvent(data.pictureLiveId, comment))
        }
    }
}
