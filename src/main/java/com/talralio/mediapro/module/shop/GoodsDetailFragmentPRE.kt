/*
 * Shows the detail page of one goods item: once its views are bound, it requests the item's
 * details and fills the banner, the prices, the name, the description and the comment count. The
 * returned comments go to the list inherited from the refresh-recycler base. Every lateinit view
 * must be bound in onParseView before toUpdateView runs, and that happens only from the request's
 * completion. mGoodsVO is likewise set only there. The buy button asks for login before it opens
 * the pay route with the item.
 */
package com.talralio.mediapro.module.shop

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.talralio.mediapro.module.shop.data.GoodsImgVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.bean
import com.alribex.library.anko.hide
import com.alribex.library.anko.long
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.widget.KLoopView
import java.util.ArrayList

class GoodsDetailFragmentPRE : CRefreshRecyclerFragment<CommentVO>() {

    private lateinit var mLoopView: KLoopView

    private lateinit var mDiscountTextView: TextView
    private lateinit var mPriceTextView: TextView
    private lateinit var mNameTextView: TextView
    private lateinit var mDescTextView: TextView

    private lateinit var mBuyBtn: Button
    private lateinit var mCommentView: IconNumView

    /**
     * This is assigned only in the request's completion callback, so reading it before a
     * successful response throws UninitializedPropertyAccessException.
     */
    internal lateinit var mGoodsVO: GoodsDetailVO

    override fun getContentViewResId(): Int {
        return R.layout.goods_detail_fragment
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The fragment's root view must already exist here; otherwise each lookup throws Error.
        mLoopView = (view ?: throw Error()).findViewById(R.id.k_loop_view)
        mDiscountTextView = (view ?: throw Error()).findViewById(R.id.discount_price)
        mPriceTextView = (view ?: throw Error()).findViewById(R.id.goods_price)
        mNameTextView = (view ?: throw Error()).findViewById(R.id.goods_name)
        mDescTextView = (view ?: throw Error()).findViewById(R.id.goods_desc)
        mBuyBtn = (view ?: throw Error()).findViewById(R.id.goods_buy)
        mCommentView = (view ?: throw Error()).findViewById(R.id.goods_comment)
        mCommentView.setIconResId(R.drawable.comment_icon_message_gray)
        mNameTextView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The request is started only after onParseView has bound every view, because the
        // completion callback writes straight into those views.
        toRequestGoodsDetails()
    }

    private fun toRequestGoodsDetails() {
        loader(this, R.string.goods_detail_loading,
            "Personal.Score.Goods.Details") { helper ->
            helper.params {
                // The request sends a long read from params and the fixed string "simple".
                long_(params.long())
                string("simple")
            }.failed { _, _ ->

            }.completion {
                // The response is cast unchecked to a map and then converted to GoodsDetailVO; a
                // response that is not a map throws ClassCastException here.
                this@GoodsDetailFragmentPRE.mGoodsVO = (it as Map<String, Any>).bean<GoodsDetailVO>()
                toUpdateView(this@GoodsDetailFragmentPRE.mGoodsVO)
                // The comment list from the details feeds the fragment's recycler list through the
                // base class.
                toChangeList(this@GoodsDetailFragmentPRE.mGoodsVO.commentAPPVOs)
            }.request()
        }
    }

    internal fun toUpdateView(vo: GoodsDetailVO) {
        toUpdateBanner(vo.goodsImages)
        // A discount of exactly 1f means no reduction, so only one price is shown and the second
        // price view is hidden.
        if(vo.discount == 1f) {
            mDiscountTextView.text = vo.price.toString()
            mPriceTextView.hide()
        } else {
            // Show the floored discounted price and strike through the original one
            val discount = Math.floor(vo.price.toDouble() * vo.discount)
            mDiscountTextView.text = discount.toString()
            mPriceTextView.text = vo.price.toString()
            // OR-ing in the strike-through flag keeps the paint flags that are already set.
            mPriceTextView.paint.flags = mPriceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // This undoes a hide left by an earlier call in which the discount was 1.
            mPriceTextView.show()
        }
        mCommentView.num = vo.commentCount
        mNameTextView.text = vo.name
        mDescTextView.text = vo.description
        // Each call replaces the previous listener; the pay route is opened only inside the login
        // callback, with vo passed as a serializable extra.
        mBuyBtn.setOnClickListener {
            UserVO.login(this.context) {
                this@GoodsDetailFragmentPRE.toOpenActivity("APP.ROUTE.PERSONAL.PAY.ACTIVITY") {
                    serializable(vo)
                }
            }
        }
        mCommentView.setOnClickListener {

        }
    }

    private fun toUpdateBanner(list: ArrayList<GoodsImgVO>) {
        // With no images, the loop view gets neither an item helper nor a list.
        if(list.size == 0) return
        val inflater = LayoutInflater.from(this.context)
        mLoopView.setItemHelper(object : KLoopView.ItemHelper(inflater) {
            override val layoutResId: Int get() {
                return R.layout.scenic_loop_view_banner_layout
            }

            // Both fields are reassigned every time toParseView runs for an item view.
            private lateinit var mWebView: WebView
            private lateinit var mImageView: ImageView
            override fun toParseView(view: View) {
                super.toParseView(view)
                // The web view is always hidden; banners show only the image.
                mWebView = view.findViewById(R.id.banner_web_view);mWebView.visibility = View.GONE
                mImageView = view.findViewById(R.id.banner_image)
            }

            override fun update(view: View, position: Int, duration: Int, bean: KLoopView.IBean) {
                // Only GoodsImgVO beans load an image, and the cover URL is null when fileUUIDVO
                // is null.
                if(bean is GoodsImgVO) {
                    mImageView.load(bean.fileUUIDVO?.coverURL, R.drawable.image_placeholder_16_9)
                }
                view.setOnClickListener {

                }
            }

        })
        // The list is set after the helper, so items are bound with this helper's layout and
        // update logic.
        mLoopView.setList(list)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<CommentVO> {
        return InnerAdapter()
    }

    inner class InnerAdapter : KRecyclerAdapter<CommentVO>() {
        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.ui_comment_item
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentVO> {
            return InnerHolder(itemView)
        }

        inner class InnerHolder(itemView: View) : KRecyclerHolder<CommentVO>(itemView) {

            /**
             * The root of ui_comment_item must be a TalkingItemView, or creating the holder throws
             * ClassCastException.
             */
            private val view = itemView as TalkingItemView

            override fun onParseItemView() {
                super.onParseItemView()

            }

            override fun update(position: Int, bean: CommentVO) {
                super.update(position, bean)
                Log.e("Goods.Detail", "update(position: Int, bean: CommentVO) => 需要调整")
            }
        }
    }
}
