/*
 * Shows a pull-to-refresh list of VIP goods loaded from the "VIP.GOODS_LIST" request and lets the
 * user exchange a good for a VIP grade. The fragment requests data once its view is parsed and
 * again on each refresh, and handing the parsed list to toChangeList. The inner adapter picks a
 * holder from each item's view type key and wraps every row in a card parent layout. Tapping a
 * good opens a bottom-sheet dialog; confirming waits briefly, goes through UserVO.login, then
 * sends the "VIP.GOODS_EXCHANGE" request.
 */
package com.talralio.mediapro.module.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.GradeVO
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.vip.data.VipGoodsVO
import com.talralio.mediapro.module.vip.data.VipGoodsViewVO
import com.talralio.mediapro.module.vip.enums.VipGoodsViewTypeENUM
import com.talralio.mediapro.module.vip.interfaces.IVipGoodsViewVO
import com.talralio.mediapro.module.vip.widget.VipGoodsExchangeView
import com.talralio.mediapro.module.vip.widget.VipGoodsView
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanI
import com.alribex.library.anko.dip
import com.alribex.library.anko.list
import com.alribex.library.anko.stringAny
import com.alribex.library.app.dialog
import com.alribex.library.app.tip
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import com.alribex.library.enums.KGravity

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Description:VIP商品列表
 */
class VipGoodsListFragment : CRefreshRecyclerFragment<IVipGoodsViewVO>() {
    override fun toGenerateAdapter(): KRecyclerAdapter<IVipGoodsViewVO> {
        return InnerAdapter()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Triggers the first load as soon as the view is ready, so the list is not shown empty
        // until the user refreshes.
        toRequestData()
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        toRequestData()
    }

    private fun toRequestData() {
        // Both the failure and success branches call toStopRefreshOrLoadMore, so the refresh
        // indicator is stopped whatever the outcome; only success passes true as its first
        // argument.
        loader(R.string.goods_list_loading, "VIP.GOODS_LIST") { helper ->
            helper.failed { _, _ ->
                toStopRefreshOrLoadMore(false, false)
            }.completion {
                // The whole response is parsed as a list of IVipGoodsViewVO, so each entry must
                // carry a view type the adapter accepts.
                val list = it.list<IVipGoodsViewVO>()
                toChangeList(list, true)
                toStopRefreshOrLoadMore(true, false)
            }.request()
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.clearMenu()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        // Fragments shown again through hide/show do not get onResume, so the menu is also cleared
        // here when the fragment becomes visible.
        toolbar?.clearMenu()
    }

    override fun getRecyclerItemDecorationGap() = 0

    inner class InnerAdapter : KRecyclerAdapter<IVipGoodsViewVO>() {
        /**
         * Both view types share one layout; any other key throws Error, so every item must report
         * either item or empty.
         */
        override fun getItemViewLayoutResId(viewType: Int) = when (viewType) {
            VipGoodsViewTypeENUM.item.key -> R.layout.vip_goods_item_layout
            VipGoodsViewTypeENUM.empty.key -> R.layout.vip_goods_item_layout
            else -> throw Error()
        }

        /**
         * The inflated row is placed inside child_layout of the card parent, and that parent is
         * what the holder receives as itemView.
         */
        override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_item_parent_layout, parent, false) as ViewGroup
            val childViewGroup =
                    itemView.findViewById<ViewGroup>(R.id.child_layout)
            childViewGroup.addView(view)
            return itemView
        }

        @Suppress("UNCHECKED_CAST")
        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IVipGoodsViewVO> = when (viewType) {
            // The cast is unchecked because InnerItemHolder binds VipGoodsViewVO; an item-type
            // entry of another class would fail with ClassCastException when bound.
            VipGoodsViewTypeENUM.item.key -> InnerItemHolder(itemView) as KRecyclerHolder<IVipGoodsViewVO>
            VipGoodsViewTypeENUM.empty.key -> InnerEmptyHolder(itemView)
            else -> throw Error()
        }

        /**
         * The view type comes from each item's own enum key rather than its position.
         */
        override fun getItemViewType(position: Int) =
                mList[position].iVipGoodsViewTypeENUM.key
    }

    inner class InnerItemHolder(itemView: View) : KRecyclerHolder<VipGoodsViewVO>(itemView) {
        /**
         * The VipGoodsView is looked up once per holder and reused on every bind.
         */
        private val mItemView = itemView.findViewById<VipGoodsView>(R.id.item_view)

        override fun update(position: Int, bean: VipGoodsViewVO) {
            super.update(position, bean)
            // 兑换详情
            val exchangeView = VipGoodsExchangeView(itemView.context)
            // A fresh exchange view is built on each bind, so the dialog always shows the bean
            // currently bound to this row.
            exchangeView.setup(bean)
            exchangeView.setPadding(dip(10), dip(5), dip(10), 0)
            // 显示绑定数据
            mItemView.setup(bean)
            // 兑换
            mItemView.setOnClickListener {
                // 显示对话框详情
                it.dialog(KGravity.BOTTOM_SHEET) {
                    // 中间显示按钮
                    setButtonCenter(true)
                    setView(exchangeView)
                    setPositiveButton(R.string.exchange) { _, _, _ ->
                        doAsync {
                            // Sleeps 200 ms on a background thread, then returns to the UI thread
                            // before calling login.
                            Thread.sleep(200)
                            uiThread {
                                // The exchange request is made only inside the login callback,
                                // using the grade and source of the bean captured at bind time.
                                UserVO.login(this@InnerItemHolder.context) {
                                    toExchangeVipGrade(bean.grade, bean.source)
                                }
                            }
                        }
                    }
                }
                .setNegativeButton(R.string.cancel)
                .show()
            }
        }

        /**
         * 兑换VIP等级
         */
        fun toExchangeVipGrade(grade: GradeVO, goods: VipGoodsVO) {
            // The goods are sent through bean and the grade through beanI; on failure the server's
            // message is shown if stringAny returns one, otherwise a generic server error string.
            loader(R.string.vip_goods_exchange_ing, "VIP.GOODS_EXCHANGE") { helper ->
                helper.params {
                    bean(goods)
                    beanI(grade)
                }.failed { _, result ->
                    val resultStr = result.stringAny()
                    if (resultStr != null)
                        context.tip(resultStr)
                    else
                        context.tip(R.string.server_error_i)
                }.completion {
                    // The success tip is formatted with the grade name, the goods' effective time
                    // and its unit.
                    context.tip(context.getString(R.string.vip_goods_exchange_success, grade.name, goods.effectiveTime, goods.unit))
                }.request()
            }
        }
    }

    /**
     * Empty rows rely entirely on the base holder, with no binding of their own.
     */
    inner class InnerEmptyHolder(itemView: View) : KRecyclerHolder<IVipGoodsViewVO>(itemView)
}
