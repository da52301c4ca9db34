/*
 * Builds one entry of a vertical timeline of live picture and text posts: a time header, then a
 * card holding a WebView for the post's HTML, a comment-count row and an end marker. The
 * constructor creates every child view once, and setup(content) refills them, so the same view can
 * be bound to another post. onDraw paints a grey vertical line in the left padding, an orange bar
 * behind the white time text and a 1dp orange line just under it, all sized from the current
 * measured sizes. Tapping the comment count posts an event on EventBus's default bus.
 */
package com.talralio.mediapro.module.live.picture.widget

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
import com.talralio.mediapro.core.ankos2021.toGenerateLayoutParams
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.live.PictureLiveContentOpenCommentListEvent
import com.talralio.mediapro.module.live.data.PictureLiveContentVO
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * 图文直播切换界面(文本直播)Item
 */
class PictureLiveContentItemView : LinearLayout {

	constructor(context: Context) : this(context, null, 0)

	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		// Created first so it exists before the detail layout adds it as the option row.
		mOptionLayout = LinearLayout(context).apply {
			orientation = HORIZONTAL
			gravity = Gravity.END
		}
		orientation = VERTICAL
		// The 22dp left padding leaves room for the vertical timeline line that onDraw paints
		// between 13dp and 19dp.
		setPadding(dip(22), 0, dip(1), 0)
		mTimeTextView = TextView(context).apply {
			val textPadding = dip(4)
			setPadding(textPadding, textPadding, textPadding, textPadding)
			setTextColor(Color.WHITE)
			// Only the layout preview fills in sample text, using the current time; real text
			// comes from setup.
			if (isInEditMode) {
				val date = Date().time
				htmlText(string(R.string.picture_live_content_title, date.date(DateFormatKEY.HHMMSS), date.date(DateFormatKEY.YYYYMMDD_I)))
			}
			this@PictureLiveContentItemView.addView(this, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
				setMargins(0, dip(3), 0, 0)
			})
		}
		mWebView = WebView(context).apply {
			isVerticalScrollBarEnabled = false
			isHorizontalScrollBarEnabled = false
			// WebView setup is skipped in the layout preview.
			if (!isInEditMode)
				initialize()
		}
		mCommentView = IconNumView(context).apply {
			setIconResId(R.drawable.comment_icon_message_gray)
		}
		val padding = dip(5)
		val cardView = CardView(context).apply {
			val contentPadding = dip(3)
			useCompatPadding = true
			setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding)
		}
		mDetailLayout = LinearLayout(context).apply {
			orientation = VERTICAL
			addView(mWebView, LinearLayout.LayoutParams(matchParent, wrapContent))
		}
		// This 3dp value is reused as the option row's top padding and as the end marker's top
		// margin.
		val optionTop = mDetailLayout.dip(3)
		mOptionLayout.setPadding(padding, optionTop, 0, 0)
		mOptionLayout.setBackgroundResource(R.drawable.comment_item_background_top_line)
		mOptionLayout.addView(mCommentView, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
			setMargins(padding, 0, 0, 0)
		})
		mDetailLayout.addView(mOptionLayout, mDetailLayout.toGenerateLayoutParams(height = wrapContent))
		mEndTextView = TextView(context).apply {
			setBackgroundResource(R.drawable.comment_item_background_top_line)
			setText(R.string.picture_live_end)
			// The size is given in pixels from dip(16), so it equals 16dp and does not follow the
			// user's font scale.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, dip(16).toFloat())
			paint.isFakeBoldText = true
			gravity = Gravity.CENTER_HORIZONTAL
			setPadding(0, padding, 0, padding)
		}
		mDetailLayout.addView(mEndTextView, mDetailLayout.toGenerateLayoutParams(height = wrapContent, topMargin = optionTop))
		cardView.addView(mDetailLayout, LinearLayout.LayoutParams(matchParent, wrapContent))
		addView(cardView, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
			setMargins(0, cardView.dip(3), 0, 0)
		})
		// The Paint and Rect fields are already built here, because property initializers run
		// before a secondary constructor's body.
		mLinePaint.color = Color.parseColor("#CBCBCB")
		mVerticalRect.set(dip(13), 0, dip(19), 0)
		mHorizontalRect.left = dip(3)
		mTitleRect.left = dip(3)
		mTitleRect.top = dip(3)
		mTitlePaint.color = Color.parseColor("#FFB032")
		mHorizontalPaint.color = Color.parseColor("#FFB032")
		setBackgroundColor(Color.WHITE)
	}

	private val mVerticalRect = Rect()
	private val mLinePaint = Paint()
	private val mHorizontalRect = Rect()
	private val mHorizontalPaint = Paint()
	private val mTitleRect = Rect()
	private val mTitlePaint = Paint()

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// The line spans the view's full measured height and is recomputed on every draw.
		mVerticalRect.bottom = measuredHeight
		canvas?.drawRect(mVerticalRect, mLinePaint)

		mHorizontalRect.right = measuredWidth - dip(3)
		// Placed 1dp below the bottom of the orange title bar. For example, a 40px time text at
		// density 1 gives a bar from 3 to 43 and a line from 44 to 45.
		mHorizontalRect.top = mTimeTextView.measuredHeight + dip(4)
		mHorizontalRect.bottom = mHorizontalRect.top + dip(1)
		canvas?.drawRect(mHorizontalRect, mHorizontalPaint)

		// The bar runs from 3dp down to the time text's height plus 3dp, which matches the text's
		// 3dp top margin, so it sits behind the white text.
		mTitleRect.right = measuredWidth - dip(3)
		mTitleRect.bottom = mTimeTextView.measuredHeight + dip(3)
		canvas?.drawRect(mTitleRect, mTitlePaint)

	}

	private val mTimeTextView: TextView
	private val mWebView: WebView
	private val mCommentView: IconNumView
	private val mEndTextView: TextView
	private val mDetailLayout: LinearLayout
	private val mOptionLayout: LinearLayout

	/**
	 * @param content 用于加载图文直播内容
	 */
	fun setup(content: PictureLiveContentVO) {
		mEndTextView.visibility = View.GONE
		mDetailLayout.visibility = View.VISIBLE
		mTimeTextView.htmlText(string(R.string.picture_live_content_title, content.createTime.date(DateFormatKEY.HHMMSS), content.createTime.date(DateFormatKEY.YYYYMMDD_I)))
		mWebView.load(content.htmlContent)
		mEndTextView.visibility = if (content.isEnd) View.VISIBLE else View.GONE
		// The same object is passed as both the data and the ICommentAble, so PictureLiveContentVO
		// also acts as the commentable item.
		setup(content, content)
	}

	/**
	 * Holds the commentable item from the most recent bind.
	 */
	private var iCommentAble: ICommentAble? = null

	private fun setup(data: PictureLiveContentVO, comment: ICommentAble) {
		iCommentAble = comment
		// If comments are not allowed, the whole option row is hidden.
		if (!comment.iCommentAbleCan) {
			mOptionLayout.visibility = GONE
			return
		} else {
			mOptionLayout.visibility = VISIBLE
		}
		mCommentView.setNum(comment.iCommentCount)
		mCommentView.setOnClickListener {
			// The permission is checked again when tapped, against the object captured at bind
			// time.
			if (!comment.iCommentAbleCan) return@setOnClickListener
			// The event carries the live id and the commentable item, so a listener can open that
			// post's comment list.
			EventBus.getDefault().post(PictureLiveContentOpenCommentListEvent(data.pictureLiveId, comment))
		}
	}
}
