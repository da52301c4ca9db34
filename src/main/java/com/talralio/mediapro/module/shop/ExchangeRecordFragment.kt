/*
 * Shows a paged list of exchange records loaded through the loader call
 * "Personal.Score.Record.List", with each row bound by InnerViewHolder and wrapped by InnerAdapter
 * in an underline container. The first load, pull-to-refresh and load-more all go through
 * toRequestRecordList. Each successful response replaces mPageData, so the next load-more or
 * refresh starts from the page the server last returned. Row buttons cancel, confirm or open the
 * comment screen depending on status, and the comment result plus two EventBus events patch rows
 * in place. EventBus registration follows the view lifecycle: it is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.talralio.mediapro.module.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO
import com.talralio.mediapro.module.shop.data.ShopRecordListVO
import com.talralio.mediapro.module.shop.enums.ExchangeStatusENUM
import com.talralio.mediapro.module.shop.events.ExchangeStateUpdatedEvent
import com.talralio.mediapro.module.shop.events.GoodsCommentedEvent
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.bean
import com.alribex.library.anko.color
import com.alribex.library.anko.date
import com.alribex.library.anko.int
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.widget.refresh.RefreshENUM
import kotlin.math.floor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExchangeRecordFragment : CRefreshRecyclerFragment<GoodsExchangeRecordVO>() {

    /**
     * 交易记录请求数据
     */
    internal var mPageData: CLoader.Page = CLoader.Page()

    /**
     * 加载中的View
     */
    internal lateinit var mLoadingView: PageLoadingView

    /**
     * 空白页View
     */
    internal lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int = R.layout.exchange_goods_record

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Both lookups need the root view to exist already; a null view throws Error instead of
        // leaving the lateinit fields unset, which would only fail later on first use.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The first request uses the default Page with more set to false and REFRESH, so it takes
        // the same path as a pull-to-refresh.
        toRequestRecordList(mPageData, false, RefreshENUM.REFRESH)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // A null next page means there is nothing further to fetch, so no request is sent.
        val page = mPageData.next() ?: return
        toRequestRecordList(page, true, RefreshENUM.LOAD_MORE)
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // Refresh asks for mPageData.refresh and passes the current hasNext on, so a failed
        // refresh restores the load-more state the list already had.
        toRequestRecordList(mPageData.refresh, mPageData.hasNext, RefreshENUM.REFRESH)
    }

    /**
     * On failure it stops the indicator and hides the loader. An empty list gets a full-page error
     * whose first action retries and whose second closes the activity; a list that already has
     * rows only shows a toast. On success it parses ShopRecordListVO, stores its page, merges its
     * rows according to type and switches the empty view.
     */
    internal fun toRequestRecordList(page: CLoader.Page, more: Boolean, type: RefreshENUM) {
        loader("Personal.Score.Record.List") { helper ->
            helper.params {
                page(page)
            }.failed { _, _ ->
                toStopRefreshOrLoadMore(false, more)
                mLoadingView.hide {}
                if (list.isEmpty()) {
                    mEmptyView.error({
                        mLoadingView.show {
                            // The retry reuses the exact page, more and type of the failed call,
                            // so a failed load-more retries the same page.
                            toRequestRecordList(page, more, type)
                        }
                    }, {
                        activity?.finish()
                    })
                } else {
                    toast(R.string.server_error_i)
                }
            }.completion {
                mLoadingView.hide {}
                val vo = it.bean<ShopRecordListVO>()
                // This must run before the indicator call, because hasNext and the next() and
                // refresh calls all read the page just returned.
                mPageData = vo.page
                toStopRefreshOrLoadMore(true, mPageData.hasNext)
                toChangeList(vo.list, type)
                if (list.isEmpty()) {
                    mEmptyView.show(R.string.exchange_record_empty_tip) {}
                } else {
                    mEmptyView.hide {}
                }
            }.request()
        }
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<GoodsExchangeRecordVO> {
        return InnerAdapter()
    }

    inner class InnerViewHolder(itemView: View) :
        KRecyclerHolder<GoodsExchangeRecordVO>(itemView) {

        /**
         * 跳转到兑换详情
         */
        private val mLayout: LinearLayout = itemView.findViewById(R.id.goods_id)

        /**
         * 商品封面
         */
        private val mCoverView: ImageView = itemView.findViewById(R.id.coverImage)

        /**
         * 交易状态
         */
        internal val mStatusView: TextView = itemView.findViewById(R.id.status)

        /**
         * 商品标题
         */
        private val mTitleView: TextView = itemView.findViewById(R.id.title)

        /**
         * 商品简介
         */
        private val mDescView: TextView = itemView.findViewById(R.id.desc)

        /**
         * 兑换价格
         */
        private val mPriceView: TextView = itemView.findViewById(R.id.price)

        /**
         * 商品总价
         */
        private val mTotalPriceView: TextView = itemView.findViewById(R.id.total_price)

        /**
         * 兑换价格
         */
        private val mPayPriceView: TextView = itemView.findViewById(R.id.pay_price)

        /**
         * 交易时间
         */
        private val mTimeView: TextView = itemView.findViewById(R.id.updateTime)

        /**
         * 订单操作按钮
         */
        private val mStatusBtn: TextView = itemView.findViewById(R.id.status_btn)

        /**
         * Rows are recycled, so every view and both click listeners are reset here for the current
         * bean. Unit price and paid amount both show floor(price × discount); for example, price
         * 100 and discount 0.85 give floor(85.0), which is shown as "85.0", while the total shows
         * the raw price.
         */
        override fun update(position: Int, bean: GoodsExchangeRecordVO) {
            super.update(position, bean)
            //显示商品封面
            mCoverView.load(bean.coverInfo?.sourceURL)
            //单价
            mPriceView.text = floor(bean.price * bean.discount).toString()
            //商品总价
            mTotalPriceView.text = bean.price.toString()
            //交易商品
            mTitleView.text = bean.goodName
            //商品简介
            mDescView.text = bean.description
            //支付金额
            mPayPriceView.text = floor(bean.price * bean.discount).toString()
            //订单状态
            mStatusView.text = bean.status.text
            //订单状态
            toUpdateStatus(bean)
            //交易时间
            mTimeView.text = bean.tradingTime.date(DateFormatKEY.YYYYMMDD_HHMMSS)
            //查看交易详情
            mLayout.setOnClickListener {
                // Passes the whole bean as a serializable extra to the detail route.
                toOpenActivity("APP.ROUTE.SHOP.RECORD.DETAIL.ACTIVITY") {
                    serializable(bean)
                }
            }
            //取消或者确认收货
            mStatusBtn.setOnClickListener {
                // The branch reads bean.status when the click happens, not at bind time, so a
                // status changed by an event or an earlier click picks the new action.
                when (bean.status) {
                    // The success callback changes the bean in place, so a later rebind of this
                    // position also shows the cancelled status.
                    ExchangeStatusENUM.confirming -> {
                        //取消订单
                        bean.cancel(context) {
                            //取消成功
                            bean.status = ExchangeStatusENUM.cancellation
                            mStatusView.text = bean.status.text
                        }
                    }
                    // The callback runs only after confirmation succeeds and then moves the bean
                    // to done.
                    ExchangeStatusENUM.waiting -> {
                        //确认收货
                        bean.confirm(context) {
                            //确认收货完成
                            bean.status = ExchangeStatusENUM.done
                            mStatusView.text = bean.status.text
                        }
                    }
                    // Launches the comment screen with the bean and its position under request
                    // code 1; onActivityResult uses both to put the returned bean back at that
                    // index.
                    ExchangeStatusENUM.done -> {
                        //已经完成，扩展：可以添加评论
                        toOpenActivity("APP.ROUTE.SHOP.COMMENT.ACTIVITY", {
                            serializable(bean)
                            int(position)
                        }, {
                            withRequestCode(this@ExchangeRecordFragment, 1)
                        })
                    }
                    else -> {
                        //其它状态不能操作
                    }
                }
            }
        }

        /**
         * Sets the button label from the status title. The button is enabled and highlighted for
         * every status except cancellation and done, which are shown grey and disabled.
         */
        fun toUpdateStatus(data: GoodsExchangeRecordVO) {
            //更新状态
            mStatusBtn.setText(data.status.title)
            //更新状态
            if (data.status != ExchangeStatusENUM.cancellation &&
                data.status != ExchangeStatusENUM.done
            ) {
                mStatusBtn.setTextColor(color(R.color.activity_state_0))
                mStatusBtn.isEnabled = true
            } else {
                mStatusBtn.setTextColor(Color.GRAY)
                mStatusBtn.isEnabled = false
            }
        }

    }

    inner class InnerAdapter : KRecyclerAdapter<GoodsExchangeRecordVO>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.exchange_goods_record_item
        }

        override fun toCreateViewHolder(
            itemView: View,
            viewType: Int
        ): KRecyclerHolder<GoodsExchangeRecordVO> {
            return InnerViewHolder(itemView)
        }

        /**
         * Each item view is nested inside child_layout of the underline layout, and the wrapper
         * becomes the actual row. Inflating with attachToRoot false leaves adding the row to the
         * RecyclerView.
         */
        override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
            val underlineView = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_underline_parent_layout, parent, false) as ViewGroup
            val layout =
                underlineView.findViewById<ViewGroup>(R.id.child_layout)
            layout.addView(view)
            return underlineView
        }

    }

    /**
     * 跳转到商品评论界面的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        data ?: return

        // Code 1 matches only the comment launch from the done branch.
        if (requestCode == 1) {
            // Index and bean come back from the comment screen's result intent, not from the
            // current list.
            val index = data.int()
            val bean = data.serializable<GoodsExchangeRecordVO>()
            // The returned copy is marked as commented, then swapped in at the same index by a
            // remove followed by an add.
            bean.comment = "yes"
            toRemoveItem(index)
            toAddItem(bean, index)
        }
    }

    /**
     * 商品评论的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsCommentedEvent(event: GoodsCommentedEvent) {
        // Records are matched by id; an event for a record not in the list is ignored.
        val index = list.indexOfFirst { it.id == event.recordId }
        if (index < 0) return
        val bean = list[index]
        bean.comment = "yes"
        // A holder exists only for a row that is currently bound. When there is none, the list
        // bean is already updated and is used the next time the row binds.
        val holder = sRecyclerView.findViewHolderForAdapterPosition(index)
            .takeIf { it is InnerViewHolder } as InnerViewHolder?
        holder ?: return
        holder.toUpdateStatus(bean)
    }

    /**
     * 订单状态事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeStateUpdateEvent(event: ExchangeStateUpdatedEvent) {
        val index = list.indexOfFirst { it.id == event.data.id }
        if (index < 0) return
        val bean = list[index]
        // Only the status is copied from the event data; all other fields of the list bean stay as
        // they are.
        bean.status = event.data.status
        val holder = sRecyclerView.findViewHolderForAdapterPosition(index)
            .takeIf { it is InnerViewHolder } as InnerViewHolder?
        holder ?: return
        holder.toUpdateStatus(bean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here and unregistering in onDestroyView means events arrive only while the
        // fragment's view exists, so list and sRecyclerView are available in the handlers.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
