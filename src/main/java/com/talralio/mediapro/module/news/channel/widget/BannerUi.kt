/*
 * A vertical banner widget that stacks a paging Banner, a rounded-bar page indicator and a strip
 * of sliding titles. setup loads items into mVoList, and InnerAdapter builds an image or WebView
 * holder from each item's type key. The indicator is the pager's Indicator, so it gets the page
 * scroll callbacks and forwards them to InnerTitleLayout, which keeps the titles moving with the
 * pages. Both the indicator and the title strip read shared outer state, mainly mVoList. In the
 * layout preview a grey placeholder replaces the pager, and a single title view is used.
 */
package com.talralio.mediapro.module.news.channel.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.interfaces.BannerItemTypeENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.alribex.library.anko.color
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.Indicator

import org.jetbrains.anko.dip

/**新闻模块-频道页面-Banner控件*/
class BannerUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**页面*/
    private val mBanner = Banner(context)
    /**数据源*/
    private val mVoList = mutableListOf<IBannerItemVO>()
    /**底部标题*/
    private val mTitleLayout = InnerTitleLayout(context)

    /**
     * Builds the indicator first so it can be attached to the pager and also added as a 30 px row
     * of this layout, directly below the pager.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#fdfdfd"))

        val mIndicatorView = InnerIndicatorView(context).apply {
            setIndicatorColor(Color.parseColor("#cbcbcb"))
            setIndicatorSelectorColor(context.color(R.color.colorPrimary))
        }

        if (isInEditMode) {
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setText(R.string.banner_ui)
                setBackgroundColor(Color.LTGRAY)
            }, toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(180)))
        } else {
            addView(mBanner, toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(180)))

            mBanner.setIndicator(mIndicatorView, false)

            mBanner.adapter = InnerAdapter()
        }
        addView(mIndicatorView, toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30))
        addView(mTitleLayout, toGenerateLayoutParams(height = -2))

        if (isInEditMode) {
            // The preview has no data, so three pages are faked to draw dots; setMCurrentPage
            // returns early in edit mode, so the empty mVoList is never read.
            mIndicatorView.initIndicatorCount(3, 0)
        }
    }

    /**
     * 更新用户传入的数据源
     * */
    fun setup(iBannerVO: IBannerVO?) {
        // A null source leaves the current items in place.
        iBannerVO ?: return
        post {
            iBannerVO.iBannerLoadData(context) {
                // Clearing before addAll makes the list hold only the latest load result.
                mVoList.clear()
                mVoList.addAll(it)
                mBanner.adapter?.notifyItemRangeChanged(0, mVoList.size)
            }
        }
    }

    /**
     * 开始翻页
     * */
    fun startTurning() {
        mBanner.startTurning()
    }
    /**
     * 停止翻页
     * */
    fun stopTurning() {
        mBanner.stopTurning()
    }

    /**列表适配器*/
    inner class InnerAdapter :
        RecyclerView.Adapter<InnerHolder>() {
        /**
         * The view type is the item's enum key. Column, htmlUrl and image items all share one
         * centre-cropped ImageView holder, and html items get a WebView. Any other key throws an
         * Error.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
            return when(viewType) {
                BannerItemTypeENUM.column.key ,
                BannerItemTypeENUM.htmlUrl.key,
                BannerItemTypeENUM.image.key -> {
                    InnerImageHolder(ImageView(context).also {
                        it.scaleType = ImageView.ScaleType.CENTER_CROP
                        it.layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                BannerItemTypeENUM.html.key -> {
                    InnerWebViewHolder(WebView(context).also {
                        it.layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                else -> throw Error("不相关的Banner类型 $viewType")
            }
        }

        override fun onBindViewHolder(holder: InnerHolder, position: Int) {
            // The position indexes mVoList directly, so the list and the adapter count must stay
            // in step.
            holder.update(mVoList[position])
        }

        override fun getItemCount(): Int {
            return mVoList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returns the key that onCreateViewHolder switches on, so every item's enum must be
            // one of the four handled keys.
            return mVoList[position].iBannerItemTypeENUM.key
        }

    }

    /**基础ViewHolder容器*/
    open inner class InnerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The base binds nothing; subclasses override it to fill their view.
         */
        open fun update(vo: IBannerItemVO) {

        }

    }

    /**图片的容器*/
    inner class InnerImageHolder(itemView: View) :
        InnerHolder(itemView) {
        override fun update(vo: IBannerItemVO) {
            super.update(vo)

            (itemView as ImageView).load(vo.iBannerItemImgURL)

            // The listener is replaced on every bind, so it always holds the current item. Items
            // that do not implement IDetailRequestVO make the click do nothing.
            itemView.setOnClickListener {
                (vo as? IDetailRequestVO?: return@setOnClickListener).iDetailOpen(context)
            }
        }
    }

    /**HTML显示的ViewHolder*/
    inner class InnerWebViewHolder(itemView: View) :
        InnerHolder(itemView) {
        private val mWebView = itemView as WebView
        init {
            // Runs once per holder at creation, not on each bind.
            mWebView.initialize()
        }

        override fun update(vo: IBannerItemVO) {
            super.update(vo)

            mWebView.load(vo.iBannerItemHTML)

            // A click only writes a log line.
            itemView.setOnClickListener {
                Log.e("BannerUi", "弹出窗口显示全部HTML内容")
            }
        }

    }

    /**圆角矩形的底部控件实现*/
    inner class InnerIndicatorView(context: Context) : View(context), Indicator {
        private val mInterpolator: Interpolator = DecelerateInterpolator()
        private var params: RelativeLayout.LayoutParams? = null

        /**
         * Stays -1 until the first scroll callback arrives, so before that no bar is drawn as
         * current.
         */
        private var mNumberOfPages = 0
        private var mCurrentPage = -1
        /**
         * The pager's fraction toward the next page, from 0 up to but not including 1.
         */
        private var mOffset = 0f
        private var mNormalColor = Color.GRAY
        private var mSelectedColor = Color.WHITE

        private var mRectWidth = 0
        private var mRectHeight = 0
        private var mSelectRectWidth = 0
        private var mRectSpace = 0

        private val mIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mIndicatorCorner = dip(2).toFloat()

        private val mRectF = RectF()

        init {
            mRectWidth = dip(4)
            mRectHeight = dip(4)
            mSelectRectWidth = dip(10)
            mRectSpace = dip(4)
        }

        override fun initIndicatorCount(pagerCount: Int, currentPage: Int) {
            mNumberOfPages = pagerCount
            // Hidden for zero or one page. The same count also sets up the title strip, which is
            // how the titles learn the page count.
            this.visibility = if (pagerCount > 1) VISIBLE else GONE

            mTitleLayout.initialize(pagerCount, currentPage)

            requestLayout()
        }

        override fun getView(): View {
            return this
        }

        override fun getParams(): RelativeLayout.LayoutParams {
            return params ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = dip(10)
            }
        }

        /**
         * position is the page at the left edge and positionOffset is the fraction scrolled toward
         * the next page. The pixel offset goes to the titles so they slide by the same distance.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            mCurrentPage = position
            mOffset = positionOffset

            // 同步滚动底部标题
            mTitleLayout.toScrollView(position, positionOffsetPixels)

            invalidate()
        }

        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                MeasureSpec.makeMeasureSpec(30, MeasureSpec.AT_MOST)
            )
        }

        private fun measureWidth(measureSpec: Int): Int {
            val mode = MeasureSpec.getMode(measureSpec)
            val size = MeasureSpec.getSize(measureSpec)
            when (mode) {
                MeasureSpec.EXACTLY -> return size
                // Without an exact width, the width is the sum of the bars and gaps. For 3 pages
                // with 4dp bars, 4dp gaps and a 10dp selected bar: 2*(4+4)+10 = 26dp.
                MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> return (mNumberOfPages - 1) * (mRectSpace + mRectWidth) + mSelectRectWidth
            }
            return 0
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            if (mNumberOfPages == 0) return

            // This is the extra width the selected bar has over a normal one: 10-4 = 6dp.
            val availableSpace = mSelectRectWidth - mRectWidth

            val totalRadiusWidth =
                (mNumberOfPages - 1) * (mRectSpace + mRectWidth) + mSelectRectWidth
            val itemRadius = mRectWidth
            // Centres the row of bars horizontally.
            var left = (width - totalRadiusWidth) / 2.0f
            // DecelerateInterpolator eases the raw offset, so the bars change quickly early in a
            // swipe and slow near its end.
            val offsetPercent = interpolatedOffset

            // Wraps, so the page after the last one is page 0.
            val nextItem = (mCurrentPage + 1) % mNumberOfPages

            val top = (height - mRectHeight) / 2.0f
            val bottom = top + mRectHeight

            for (i in 0 until mNumberOfPages) {
                var right: Float
                // The current bar shrinks from 10dp toward 4dp as the offset grows, with its
                // normal part in front and its selected part behind. At offset 0.5 it is 4+6*0.5 =
                // 7dp, split 3.5 normal and 3.5 selected. The next bar mirrors it, so the two
                // together stay about 14dp wide.
                if (i == mCurrentPage) {
                    val leftItemRadius =
                        (itemRadius + availableSpace * (1 - offsetPercent)).toInt()

                    right = left + leftItemRadius * offsetPercent
                    drawSegment(top, bottom, canvas, left, right, mNormalColor)

                    left = right
                    right = left + leftItemRadius * (1 - offsetPercent)
                    drawSegment(top, bottom, canvas, left, right, mSelectedColor)
                } else if (i == nextItem) {
                    // The next bar grows from 4dp toward 10dp, with its selected part in front. At
                    // offset 0 its selected part has zero width.
                    val rightItemRadius = (itemRadius + availableSpace * offsetPercent).toInt()
                    right = left + rightItemRadius * offsetPercent
                    drawSegment(top, bottom, canvas, left, right, mSelectedColor)

                    left = right
                    right = left + rightItemRadius * (1 - offsetPercent)
                    drawSegment(top, bottom, canvas, left, right, mNormalColor)
                } else {
                    right = left + itemRadius
                    drawSegment(top, bottom, canvas, left, right, mNormalColor)
                }
                // Each bar starts one gap after the previous bar's right edge.
                left = right + mRectSpace
            }
        }

        private fun drawSegment(
            top: Float,
            bottom: Float,
            canvas: Canvas,
            left: Float,
            right: Float,
            color: Int
        ) {
            // The RectF and Paint are reused so that onDraw allocates nothing. The indexed
            // assignment calls RectF.set(left, top, right, bottom).
            mRectF[left, top, right] = bottom
            mIndicatorPaint.color = color
            canvas.drawRoundRect(mRectF, mIndicatorCorner, mIndicatorCorner, mIndicatorPaint)
        }

        fun setIndicatorColor(indicatorColor: Int): InnerIndicatorView {
            mNormalColor = indicatorColor
            return this
        }

        fun setIndicatorSelectorColor(indicatorSelectorColor: Int): InnerIndicatorView {
            mSelectedColor = indicatorSelectorColor
            return this
        }

        private val interpolatedOffset: Float
            get() = mInterpolator.getInterpolation(mOffset)
    }

    /**标题头条*/
    inner class InnerTitleLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ): FrameLayout(context, attrs, defStyleAttr) {

        /**
         * Holds the previous, current and next titles, in that order, and onLayout places them
         * side by side.
         */
        private val mTitleTextViewList = mutableListOf<TextView>()

        /**
         * 页数
         */
        private var mNumberOfPages = 0
        /**
         * 当前游标
         */
        private var mCurrentPage = -1
        /**
         * 滑动距离
         */
        private var mOffset = 0

        private fun setMCurrentPage(value: Int) {
            // Ignored until a page count is known, since the modulo below needs a positive count.
            if (mNumberOfPages <= 0) {
                return
            }
            mCurrentPage = value
            // The layout preview has no data and a single title view, so no text is rendered.
            if (isInEditMode) {
                return
            }

            // 渲染文字
            intArrayOf(
                if (value - 1 < 0) mNumberOfPages - 1 else value - 1,
                mCurrentPage,
                (mCurrentPage + 1) % mNumberOfPages
            ).forEachIndexed { index, i ->
                mTitleTextViewList[index].text = mVoList[i].iBannerItemDESC
            }
        }

        init {
            // Three text views are built normally and one in edit mode. Each is full width and 105
            // px tall.
            for (i in 0 until if (isInEditMode) 1 else 3) {
                mTitleTextViewList.add(TextView(context).apply {
                    paint.isFakeBoldText = true
                    textAlignment = TEXT_ALIGNMENT_CENTER
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(Color.BLACK)
                    setPadding(dip(16), 0, dip(16), 0)

                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }.also {
                    addView(it, this@InnerTitleLayout.toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 105))
                })
            }
        }

        fun initialize(numberOfPages: Int, currentPage: Int) {
            // A zero count keeps the earlier state instead of clearing it.
            if (numberOfPages == 0) {
                return;
            }
            mNumberOfPages = numberOfPages
            setMCurrentPage(currentPage)
        }

        fun toScrollView(currentPage: Int, offset: Int) {
            // Called for every scroll frame. The texts are reassigned for the new page and then a
            // relayout shifts the views.
            setMCurrentPage(currentPage)
            mOffset = offset
            requestLayout()
        }

        /**
         * FrameLayout first lays every title out at full width. Each one is then moved to
         * (index-1)*width - offset. With a width of 1080 and an offset of 270, x is -1350, -270
         * and 810, so the current title slides out while the next one slides in. Once the pager
         * settles, the position moves on and the offset returns to 0.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            var xPosition = 0
            mTitleTextViewList.forEachIndexed { index, textView ->
                xPosition = (index - 1) * textView.width - mOffset
                textView.layout(
                    xPosition,
                    0,
                    xPosition + textView.width,
                    b - t
                )
            }
        }

    }

}
