/*
 * Shows a horizontally laid out breadcrumb trail backed by a LinkedList of BreadcrumbTabVO, in
 * which the last entry is marked as the current tab. addTab appends a new current tab, selectAt
 * cuts the trail back to a chosen entry, and setTabList replaces the whole trail. All three finish
 * with a full notifyDataSetChanged. A row click travels from BreadcrumbTabUi through ViewHolder
 * into selectAt. Only addTab and selectAt report add, remove and activate events to the registered
 * IBreadcrumbListener.
 */
package com.alribex.library.widget2021.breadcrumb

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.R
import com.alribex.library.widget2021.breadcrumb.interfaces.IBreadcrumbListener
import com.alribex.library.widget2021.breadcrumb.interfaces.IBreadcrumbTabVO
import com.alribex.library.widget2021.breadcrumb.vo.BreadcrumbTabVO
import java.util.LinkedList
import org.jetbrains.anko.dip

class BreadcrumbUi : RecyclerView {

    private var mBreadcrumbListener: IBreadcrumbListener? = null
    private val mTabList: LinkedList<BreadcrumbTabVO> = LinkedList()
    private val mMaxWidth: Float
    private val mTabAdapter: TabAdapter

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val screenWidth = resources.displayMetrics.widthPixels
        val perWidth = (screenWidth - context.dip(32)).toFloat() / 3.0f
        mMaxWidth = perWidth - context.dip(8).toFloat()

        mTabAdapter = TabAdapter()
        adapter = mTabAdapter
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)


    /**
     * Returns -1 for an empty list, which gives the first added tab index 0.
     */
    private fun getCurrentIndex(): Int {
        return mTabList.size - 1
    }


    /**
     * Unmarks the previous last tab before appending, so the highlight moves to the new tab. The
     * new tab's index equals its list position; for example, with 3 tabs it gets index 3.
     */
    private fun addTab(tab: BreadcrumbTabVO) {
        if (mTabList.isNotEmpty()) {
            mTabList.last.isCurrent = false
        }

        tab.index = getCurrentIndex() + 1
        tab.isCurrent = true
        mTabList.add(tab)

        mBreadcrumbListener?.iBreadcrumbUiOnTabAdded(tab)
        mTabAdapter.notifyDataSetChanged()
    }

    fun addTab(content: String, data: Any? = null) {
        addTab(BreadcrumbTabVO(content, data))
    }

    /**
     * Returns early for an empty list, an index past the end, or the current tab. Otherwise it
     * removes every tab after index from the end, reporting each one before it is dropped.
     * Example: with 5 tabs and index 1, fromX is 4 and toX is 2, so tabs 4, 3 and 2 go, and tab 1
     * becomes current and is reported as activated.
     */
    fun selectAt(index: Int) {
        if (mTabList.isEmpty() || mTabList.size <= index || mTabList[index].isCurrent) {
            return
        }

        val fromX = mTabList.size - 1
        val toX = index + 1
        if (toX <= fromX) {
            for (x in fromX downTo toX) {
                mBreadcrumbListener?.iBreadcrumbUiOnTabRemoved(mTabList.last)
                mTabList.removeLast()
            }
        }

        mTabList.last.isCurrent = true
        mBreadcrumbListener?.iBreadcrumbUiOnTabActivated(mTabList.last)
        mTabAdapter.notifyDataSetChanged()
    }

    /**
     * @param list 只要标题和数据, isCurrent 会被忽略, 按照 List 的顺序, List 的最后一项会设为高亮
     */
    fun setTabList(list: List<IBreadcrumbTabVO>) {
        // New VOs are built from each title and data, so the passed objects are not kept. No
        // listener callback fires for this replacement.
        mTabList.clear()
        mTabList.addAll(list.map { BreadcrumbTabVO(it.iBreadcrumbTabVoTitle, it.iBreadcrumbTabVoData) })
        mTabList.lastOrNull()?.isCurrent = true

        mTabAdapter.notifyDataSetChanged()
    }

    fun setListener(listener: IBreadcrumbListener) {
        mBreadcrumbListener = listener
    }

    /**
     * 返回最后一个 tab, 没有时为 null
     */
    fun getLastTab(): BreadcrumbTabVO? {
        return mTabList.lastOrNull()
    }

    /**
     * Supplies empty add and remove callbacks, so a subclass only needs to implement the remaining
     * IBreadcrumbListener methods, such as tab activation.
     */
    abstract class Listener : IBreadcrumbListener {
        override fun iBreadcrumbUiOnTabAdded(tab: BreadcrumbTabVO) {}
        override fun iBreadcrumbUiOnTabRemoved(tab: BreadcrumbTabVO) {}
    }


    /**
     * Each bind passes the current list position, which BreadcrumbTabUi captures for its click
     * callback. The full notifyDataSetChanged calls keep those positions in step with mTabList.
     */
    inner class TabAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = View.inflate(context, R.layout.lib_greadcrumb_item, null)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mTabList[position]
            holder.update(position, item)
        }

        override fun getItemCount(): Int {
            return mTabList.size
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTabUi: BreadcrumbTabUi

        init {
            // The root view of the inflated item layout must be a BreadcrumbTabUi, or this cast
            // throws ClassCastException.
            mTabUi = itemView as BreadcrumbTabUi
            // A row click goes straight to selectAt, which cuts the trail back to that row and
            // makes it current.
            mTabUi.setOnTabClickListener { position, _ ->
                selectAt(position)
            }
        }

        fun update(position: Int, tab: BreadcrumbTabVO) {
            mTabUi.setup(position, tab)
        }

    }
}
