/*
 * Shows a service screen with two routed tabs and an end-side drawer that lists government types
 * as an indented tree. Types come from the LitePal GovTypeSQL table. If the table is empty, a
 * network load runs first. Once rows exist, the companion helpers query roots with parentId 0,
 * recurse through each row's govId to attach children and depth, and flatten the tree in pre-order
 * for the adapter. Picking a drawer row makes it the single selection and broadcasts a
 * GovTypeChangedMSG over EventBus, and the drawer button works only on the first tab.
 */
package com.talralio.mediapro.module.service

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.gov.events.GovTypeChangedMSG
import com.talralio.mediapro.module.gov.vo.GovTypeSQL
import com.alribex.library.anko.color
import com.alribex.library.anko.dip
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.app.IKNav
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class ServiceFragment : CRefreshRecyclerFragment<GovTypeSQL>() {

    /**
     * Gates the drawer button and stays false until onTabItemSelected reports position 0.
     */
    private var mClassificationIconEnabled: Boolean = false

    /**
     * Holds the currently highlighted row so its flag can be cleared when another row is picked.
     */
    private var mSelectGovTypeSQL: GovTypeSQL? = null

    private lateinit var mDrawerLayout: DrawerLayout

    private lateinit var mClassificationIcon: ImageView

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun getTabLayoutResId(): Int = R.layout.service_tab_layout

    override fun getContentViewResId(): Int = R.layout.service_fragment

    override fun getRecyclerItemDecorationGap(): Int = 0

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER

    override fun getRecyclerUseAnim(): Boolean = false

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        // Tab order matters because onTabItemSelected enables the drawer only at position 0, which
        // is this government affairs entry.
        collector.onCollect(R.string.service_tab_government_affairs, "APP.ROUTE.GOV.FRAGMENT")
        collector.onCollect(R.string.service_tab_scenic, "APP.ROUTE.SCENIC.FRAGMENT")
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mDrawerLayout = requireView().findViewById(R.id.drawer_layout)
        mClassificationIcon = requireView().findViewById(R.id.classificationIcon)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.title_service_center)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        requireView().findViewById<View>(R.id.service_navigation_header).toFitSystemWindow()
        mClassificationIcon.setOnClickListener {
            // Taps while another tab is shown are ignored instead of opening the drawer.
            if (!mClassificationIconEnabled) return@setOnClickListener
            mDrawerLayout.openDrawer(GravityCompat.END, true)
        }
        // 获取分类信息
        if (LitePal.count(GovTypeSQL::class.java) == 0) {
            // An empty table means nothing is stored yet, so it is fetched first; otherwise the
            // tree is built straight from the stored rows.
            toRefreshContent()
        } else {
            toUploadTypeList()
        }
    }

    /**
     * 获取列表
     */
    private fun toUploadTypeList() {
        // Loads the root types and fills each one's subtree depth-first, with depth 0 at the
        // roots. When every root has called next, the roots are flattened and handed to
        // toChangeList.
        toUploadTypeListSearch(0) { list ->
            list.step({ _, item, next ->
                toUploadTypeListMerge(item, 0) {
                    next()
                }
            }, { it ->
                // 组织reduce
                toUploadTypeListMergeI(it) {
                    toChangeList(it)
                }
            })
        }
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        context?.loader("Gov.TypeList")
                ?.failed { _, _ ->
                    toStopRefreshOrLoadMore(false, false)
                }
                ?.completion {
                    // On success the refresh indicator stops before the tree is rebuilt from the
                    // table; on failure only the indicator stops.
                    toStopRefreshOrLoadMore(true, false)
                    toUploadTypeList()
                }?.request()
    }

    override fun toSetTabLayoutViewId(viewId: Int, with: ((HashMap<String, Any?>) -> Unit)?, savedInstanceState: Bundle?): TabLayout? {
        val tabLayout = super.toSetTabLayoutViewId(viewId, with, savedInstanceState)
        tabLayout?.setBackgroundColor(Color.WHITE)
        return tabLayout
    }

    override fun onTabItemSelected(preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout) {
        super.onTabItemSelected(preTab, curTab, layout)
        if (curTab.position == 0) {
            mClassificationIconEnabled = true
            mClassificationIcon.alpha = 1.0F
        } else {
            mClassificationIconEnabled = false
            mClassificationIcon.alpha = 0.2F
        }
    }

    override fun onCallback(type: String, position: Int, bean: GovTypeSQL, extra: HashMap<String, Any>) {
        if (type == "k_recycler_holder_item_click") {
            mDrawerLayout.closeDrawer(GravityCompat.END)
            // Clearing the old flag first keeps at most one row selected, and notifyDataSetChanged
            // then rebinds every row so both the old and new colors update.
            mSelectGovTypeSQL?.selected = false
            mSelectGovTypeSQL = bean
            bean.selected = true
            sRecyclerView.adapter?.notifyDataSetChanged()
            EventBus.getDefault().post(GovTypeChangedMSG(bean))
        }
    }

    override fun getMax(): Int = 3

    override fun toGenerateAdapter(): KRecyclerAdapter<GovTypeSQL> = object : KRecyclerAdapter<GovTypeSQL>() {
        override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.gov_type_list_item
        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<GovTypeSQL> {
            // The per-level indent is converted to pixels once per holder, so a row at depth 2
            // gets 28dp added to its base left padding.
            val dip = this@ServiceFragment.dip(14)
            return object : KRecyclerHolder<GovTypeSQL>(itemView) {
                private val mTextView: TextView = itemView as TextView
                private val mRect: Rect = Rect()

                init {
                    itemView.isClickable = true
                    itemView.setOnClickListener {
                        post("k_recycler_holder_item_click")
                    }
                    // Stores the layout's original padding so each update indents from this base
                    // rather than from the padding set by the previous bind.
                    mRect.set(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, itemView.paddingBottom)
                }

                override fun update(position: Int, bean: GovTypeSQL) {
                    super.update(position, bean)
                    // Indent each item by its depth in the type tree
                    mTextView.setPadding(mRect.left + dip * bean.step, mRect.top, mRect.right, mRect.bottom)
                    mTextView.text = bean.name
                    mTextView.setTextColor(color(if (bean.selected) R.color.base_blue else R.color.base_black))
                }
            }
        }
    }

    companion object {
        /**
         * Runs an asynchronous query for rows whose parentId column equals the given id and
         * delivers the result list to function from LitePal's listener.
         */
        private fun toUploadTypeListSearch(id: Long, function: (List<GovTypeSQL>) -> Unit) {
            LitePal.where("parentId = ?", id.toString())
                    .findAsync(GovTypeSQL::class.java)
                    .listen { it ->
                        function.invoke(it)
                    }
        }

        private fun toUploadTypeListMerge(sql: GovTypeSQL, step: Int, callback: () -> Unit) {
            // Depth is written before the children query, so even a leaf gets its step; each child
            // receives this step plus one.
            sql.step = step
            // Children are found by this row's govId, so a row links to its parent when its
            // parentId equals that govId. The callback fires only after every child's subtree has
            // finished.
            toUploadTypeListSearch(sql.govId) { it ->
                sql.children = it.toMutableList()
                it.step({ _, item, next ->
                    toUploadTypeListMerge(item, step + 1) {
                        next()
                    }
                }, { _ ->
                    callback.invoke()
                })
            }
        }

        private fun toUploadTypeListMergeI(list: List<GovTypeSQL>, function: (ArrayList<GovTypeSQL>) -> Unit) {
            // Flattens in pre-order, appending each item before its own flattened children. For A
            // with children B and C, where B has child D, the result is A, B, D, C.
            val ordered = ArrayList<GovTypeSQL>()
            list.step({ _, item, next ->
                ordered.add(item)
                toUploadTypeListMergeI(item.children) {
                    ordered.addAll(it)
                    next()
                }
            }, { _ ->
                function.invoke(ordered)
            })
        }
    }
}
