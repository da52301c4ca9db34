/*
 * Shows a searchable, paged list of goods that can switch between a one-column and a two-column
 * layout. Refresh, load-more and the keyboard search action each ask ShopDataCenter for data using
 * the current search text. Results arrive as waiting, success and failed EventBus events, which
 * update the list, the refresh/load-more state, the loading view and the empty view. The fragment
 * is registered with EventBus from onCreateView to onDestroyView, so events are only handled while
 * its view exists. A single mLayoutType value drives the toggle icon, each item's span size and
 * the adapter's view type.
 */
package com.talralio.mediapro.module.shop

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.shop.data.GoodsVO
import com.talralio.mediapro.module.shop.data.ShopDataCenter
import com.talralio.mediapro.module.shop.events.GoodsListObtainFailedEvent
import com.talralio.mediapro.module.shop.events.GoodsListObtainSuccessEvent
import com.talralio.mediapro.module.shop.events.GoodsListObtainWaitingEvent
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import com.alribex.library.glide.load
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsListFragment : CRefreshRecyclerFragment<GoodsVO>() {

    override fun getContentViewResId(): Int = R.layout.goods_fragment_layout

    companion object {
        /**
         * Each constant is used both as a view type and as a span count out of the grid's 2: GRID
         * takes 1 span, giving two items per row, and LINEAR takes 2, giving one item per row.
         */
        const val GRID = 1
        const val LINEAR = 2
    }

    /**
     * The setter updates the toggle icon on every assignment, but it only rebuilds the list when
     * the value actually changes.
     */
    private var mLayoutType = LINEAR
        set(value) {
            val temp = field
            field = value
            if (LINEAR == value) {
                mImg.setImageResource(R.drawable.home_nav_icon_service)
            } else {
                mImg.setImageResource(R.drawable.home_nav_icon_service_selected)
            }

            if (temp != value) {
                // The current items are copied and resubmitted with REFRESH so that every row is
                // rebound with the new view type and span size.
                val temp = ArrayList<GoodsVO>()
                temp.addAll(list)

                // 更新 RecyclerView
                toChangeList(temp, RefreshENUM.REFRESH)
            }
        }

    override fun toGenerateAdapter(): KRecyclerAdapter<GoodsVO> {
        mAdapter = InnerAdapter()
        return mAdapter
    }

    // Two spans: grid items take one span, linear items take both
    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)

    /**
     * Every position gets the same span size, e.g. LINEAR = 2 fills both spans of the grid and
     * GRID = 1 fills half a row.
     */
    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int = mLayoutType

    override fun getRecyclerItemDecorationGap(): Int = 0

    override fun getCanLoadMore(): Boolean = true

    override fun getRecyclerUseAnim(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView; the @Subscribe handlers below run only
        // between these two calls.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private lateinit var mSearchEditText: EditText
    private lateinit var mImg: ImageView
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    // Reads the search text
    private fun getSearch(): String = mSearchEditText.text.toString()

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // findViewById on a missing view would fail, so each lookup throws an Error if the
        // fragment has no view yet.
        mSearchEditText = (view ?: throw Error()).findViewById(R.id.search_input)
        mImg = (view ?: throw Error()).findViewById(R.id.select_img)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)

        // The empty view starts hidden and is shown only once a success or failure event finds the
        // list empty.
        mEmptyView.hide { }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // ShopDataCenter is initialized here, before the search listener or the refresh and
        // load-more overrides can call it.
        ShopDataCenter.initialize(context)

        // Only the IME search action triggers a refresh and returns true to consume it. Other
        // actions return false, so the default handling still applies.
        mSearchEditText.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // 搜索
                ShopDataCenter.refresh(context, getSearch())
                true
            } else {
                false
            }
        }

        mImg.setOnClickListener {
            mLayoutType = if (mLayoutType == LINEAR) {
                GRID
            } else {
                LINEAR
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The record menu is inflated on every resume, and again in onHiddenChanged when the
        // fragment becomes visible.
        toolbar?.inflateMenu(R.menu.goods_record_menu)
        toolbar?.setMenuItemSelectedCallback {
            if (R.id.goods_record_id == it.itemId) {
                // The record page is opened only from inside the UserVO.login callback.
                UserVO.login(context) {
                    toOpenActivity("APP.ROUTE.SHOP.RECORD.ACTIVITY")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            return
        }

        toolbar?.inflateMenu(R.menu.goods_record_menu)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsListObtainWaitingEvent(event: GoodsListObtainWaitingEvent) {
        // An empty waiting list leaves the current items on screen, while a non-empty one replaces
        // them straight away.
        if (event.list.isEmpty()) {
            // 不刷新
            return
        }

        // 等待数据刷新
        toChangeList(event.list, RefreshENUM.REFRESH)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsListObtainSuccessEvent(event: GoodsListObtainSuccessEvent) {

        // The event's type decides how toChangeList applies the page, and hasMore tells the
        // refresh/load-more control whether further pages can be requested.
        toChangeList(event.list, event.type)
        toStopRefreshOrLoadMore(true, event.hasMore)
        mLoadingView.hide { }
        if (isEmptyList) {
            mEmptyView.show(R.string.goods_list_empty) { }
        } else mEmptyView.hide { }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsListObtainFailedEvent(event: GoodsListObtainFailedEvent) {

        // A failure keeps the current items. The user gets a toast when items remain, and the
        // empty message when there are none.
        toStopRefreshOrLoadMore(false, event.hasMore)
        mLoadingView.hide { }
        if (isEmptyList) {
            mEmptyView.show(R.string.goods_list_empty) { }
        } else {
            toast(R.string.goods_list_failed)
        }
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()

        // The search text is read at call time, so text edited without pressing search is still
        // used by the next load-more.
        ShopDataCenter.loadmore(context, getSearch())
    }

    override fun toRefreshContent() {
        super.toRefreshContent()

        ShopDataCenter.refresh(context, getSearch())
    }

    private lateinit var mAdapter: KRecyclerAdapter<GoodsVO>

    inner class InnerAdapter : KRecyclerAdapter<GoodsVO>() {
        // Only GRID and LINEAR are valid view types; any other value throws.
        override fun getItemViewLayoutResId(viewType: Int): Int = when (viewType) {
            GRID -> R.layout.goods_list_grid_item
            LINEAR -> R.layout.goods_list_linear_item
            else -> throw Error()
        }

        // All rows share one view type, so toggling mLayoutType switches the layout of every item
        // at once.
        override fun getItemViewType(position: Int): Int = mLayoutType

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<GoodsVO> =
                InnerHolder(itemView)

        override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
            // Each item layout is nested inside the card parent layout by adding it to
            // child_layout, and the card is returned as the row view.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cardview_item_parent_layout, parent, false) as ViewGroup
            itemView.findViewById<ViewGroup>(R.id.child_layout).addView(view)
            return itemView
        }

        inner class InnerHolder(itemView: View) : KRecyclerHolder<GoodsVO>(itemView) {
            val mImageView = itemView.findViewById<ImageView>(R.id.goods_img)
            private val mTileTextView = itemView.findViewById<TextView>(R.id.goods_title)
            private val mDescTextView = itemView.findViewById<TextView>(R.id.goods_desc)
            private val mPriceTextView = itemView.findViewById<TextView>(R.id.goods_price)
            private val mDiscountTextView = itemView.findViewById<TextView>(R.id.discount_price)
            private val mInventoryTextView = itemView.findViewById<TextView>(R.id.goods_inventory)
            private val mLayout: LinearLayout = itemView.findViewById(R.id.goods_layout)

            override fun update(position: Int, bean: GoodsVO) {
                super.update(position, bean)

                // The cover is loaded with a placeholder. The load callbacks set CENTER_CROP on
                // success and CENTER_INSIDE on failure.
                mImageView.load(bean.coverVO?.previewURL, R.drawable.image_placeholder_1_1, false, { res, glide ->
                    LogUtil.e("图片读取成功 " + bean.name)
                    mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }, {
                    LogUtil.e("图片读取失败 " + bean.name)
                    mImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                })

                mTileTextView.text = bean.name
                mDescTextView.text = bean.description
                // The inventory count is formatted into the goods_inventory string as text.
                mInventoryTextView.text = string(R.string.goods_inventory, bean.number.toString())


                // 计算价格
                mDiscountTextView.htmlText(this.context.getString(R.string.goods_current_price,
                        (bean.price * bean.discount).toInt()))

                // The current price above is price × discount truncated to Int, e.g. 99 × 0.85 =
                // 84.15 shows 84. Only a discount of exactly 1.0 hides the original price; any
                // other value shows it struck through.
                if (bean.discount == 1.0) {
                    // 不是折扣商品 不显示打折信息
                    mPriceTextView.hide()
                } else {
                    mPriceTextView.htmlText(this.context.getString(R.string.goods_original_price_i,
                            bean.price))
                    // 设置为中间划线
                    mPriceTextView.paint.flags = mPriceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    mPriceTextView.show()
                }

                // Tapping the item layout opens the goods detail through the bean's iDetailOpen
                // extension.
                mLayout.setOnClickListener {
                    bean.iDetailOpen(it.context)
                }
            }
        }
    }
}
