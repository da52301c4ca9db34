/*
 * Shows a paging banner of items from an IBannerVO, with a bottom bar that holds the current
 * item's description and page dots. setup fills the shared list mVoList. The inner adapter reads
 * that list to choose a holder by each item's type key, and the inner indicator reads it again for
 * the selected page's text. Image-style items appear in cropped ImageViews whose click may call
 * iDetailOpen, and html items appear in a WebView.
 */
package com.talralio.mediapro.core.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
import com.to.aboomy.pager2banner.IndicatorView

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

open class BannerUi(
    context: Context
, attrs: AttributeSet?
, defStyleAttr:Int
): Banner(context, attrs, defStyleAttr){

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)

    constructor(context: Context): this(context, null, 0)

    /***************************************************************************************/
    private val mVoList: MutableList<IBannerItemVO> = mutableListOf()

    /**
     * The indicator and adapter are set once, at construction, so later data changes go only
     * through mVoList.
     */
    init {
        setBackgroundColor(Color.LTGRAY)
        setIndicator(InnerIndicatorView(context))
        setAdapter(InnerAdapter())
    }

    /***************************************************************************************/
    fun setup(iBannerVO:IBannerVO?){
        iBannerVO?: return
        post {
            iBannerVO.iBannerLoadData(context) {
                mVoList.clear()
                mVoList.addAll(it)
                Log.e("BannerUi", "list: $it")
                // Asks the adapter to rebind positions 0 up to the new list size.
                adapter?.notifyItemRangeChanged(0, mVoList.size)
            }
        }
    }

    /***************************************************************************************/

    open inner class InnerHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * The base does nothing; each subclass calls super and then binds its own view.
         */
        open fun update(vo:IBannerItemVO){
        }
    }

    /***************************************************************************************/
    inner class InnerImageHolder(itemView: View): InnerHolder(itemView){
        /**
         * The cast depends on onCreateViewHolder having built an ImageView for this holder's view
         * types.
         */
        override fun update(vo:IBannerItemVO) {
            super.update(vo)
            (itemView as ImageView).load(vo.iBannerItemImgURL)
            // The click calls iDetailOpen only when the item also implements IDetailRequestVO; any
            // other item ignores the tap.
            itemView.setOnClickListener {
                if (vo !is IDetailRequestVO) {
                    return@setOnClickListener
                }
                vo.iDetailOpen(context)
            }
        }
    }

    /***************************************************************************************/
    inner class InnerWebViewHolder(itemView: View): InnerHolder(itemView){

        /**
         * The cast depends on the html view type being the only one built with a WebView.
         */
        private val mWebView = itemView as WebView

        init {
            // Runs once per holder, so a holder that is reused only reloads content in update.
            mWebView.initialize()
        }

        override fun update(vo:IBannerItemVO) {
            super.update(vo)
            mWebView.load(vo.iBannerItemHTML)
            // At present a tap only writes a log line.
            itemView.setOnClickListener {
                Log.e("BannerUi", "弹出窗口显示全部HTML内容")
            }
        }
    }

    /***************************************************************************************/
    inner class InnerAdapter: RecyclerView.Adapter<InnerHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerHolder {
            // viewType is the item type key returned by getItemViewType. The image, column and
            // htmlUrl keys all get the same cropped ImageView holder, and only html gets a WebView
            // holder.
            return when (viewType) {
                BannerItemTypeENUM.image.key ->{
                    InnerImageHolder(ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                BannerItemTypeENUM.column.key->{
                    InnerImageHolder(ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                BannerItemTypeENUM.htmlUrl.key->{
                    InnerImageHolder(ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                BannerItemTypeENUM.html.key ->{
                    InnerWebViewHolder(WebView(context).apply {
                        layoutParams = parent.toGenerateLayoutParams()
                    })
                }
                else -> {
                    // Any key not handled above throws an Error while the view is being created.
                    throw Error("不相关的Banner类型 $viewType")
                }
            }
        }

        override fun onBindViewHolder(holder: InnerHolder, position: Int) {
            // position indexes mVoList directly, so the list must not shrink without the adapter
            // being told.
            holder.update(mVoList[position])
        }

        override fun getItemCount(): Int = mVoList.size

        override fun getItemViewType(position: Int): Int {
            return mVoList[position].iBannerItemTypeENUM.key
        }

    }

    /*******************************************************************************************/
    inner class InnerIndicatorView(context: Context): LinearLayout(context), Indicator {

        /**
         * Initializers run in declaration order, so the text view is added before the dots. The
         * text therefore sits on the left and the dots on the right.
         */
        init {
            orientation = HORIZONTAL
            gravity = 15
            setBackgroundColor(context.color(R.color.black_50))
        }

        /**
         * Full width, 30dp tall and pinned to the banner's bottom edge; the banner gets these
         * through getParams.
         */
        private val mLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(30)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        private val mTextView = TextView(context).apply {
            // sp(14) is already in pixels, so setting it in PX units gives a 14sp text size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(Color.WHITE)
            // A zero width with weight 1 lets the text fill whatever width the dots leave over.
            addView(this, toGenerateLayoutParams(width = 0, weight = 1f, leftMargin = dip(5)))
        }


        private val mIndicatorView = IndicatorView(context).apply {
            setIndicatorColor(Color.parseColor("#cbcbcb"))
            setIndicatorSelectorColor(color(R.color.colorPrimary))
            setIndicatorRatio(3f)
            setIndicatorStyle(3)
            addView(this, toGenerateLayoutParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT, leftMargin = dip(5), rightMargin = dip(5)))
        }

        /**
         * Forwards the page count so the dots match the number of banner items.
         */
        override fun initIndicatorCount(pagerCount: Int, currentPage: Int) {
            mIndicatorView.initIndicatorCount(pagerCount, currentPage)
        }

        /**
         * Returns the whole bar, text and dots together, as the view the banner attaches.
         */
        override fun getView(): View = this

        override fun getParams(): RelativeLayout.LayoutParams = mLayoutParams

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            // Reads the description from mVoList, so position must fall inside the current list.
            mTextView.text = mVoList[position].iBannerItemDESC
            mIndicatorView.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            mIndicatorView.onPageScrollStateChanged(state)
        }



    }



}
