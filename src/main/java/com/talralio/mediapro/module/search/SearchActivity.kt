/*
 * Runs a news search screen that sends a keyword, module type, time range and channel id list to a
 * paged search request and shows the results in a pull-to-refresh list. The IME search action, the
 * search button, a tapped history row and the drawer's submit button all go through onSearchClick,
 * which saves the keyword to history and starts a refresh. toRequestData then picks the page, and
 * sendRequest fills mModuleData and the adapter. The time filter keeps two linked fields:
 * mRangeENUM for the selected preset and mRangeDate for the bounds actually sent. onParseView must
 * bind the views before onParseViewComplete runs toInitializeTimeView.
 */
package com.talralio.mediapro.module.search

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.recycler.AppChannelAdapter
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.search.data.SearchLocalData
import com.talralio.mediapro.module.search.widget.TimeRangeView
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.bean
import com.alribex.library.anko.date
import com.alribex.library.anko.delay
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.longs
import com.alribex.library.anko.longsAny
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toast
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar
import java.util.TimeZone
import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class SearchActivity : CActivity() {
    override fun getContentViewResId(): Int = R.layout.search_activity
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    private lateinit var mSearchView: TextView
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mHistoryView: View

    /**
     * Read from params on every access; when absent it falls back to ModuleTypeENUM.all, which
     * also selects the generic title.
     */
    private val mModuleTypeENUM: ModuleTypeENUM
        get() = params.serializableAny<ModuleTypeENUM>() ?: ModuleTypeENUM.all

    /**
     * Read from params on every access; an empty array is used when absent, and the array is sent
     * with every request.
     */
    private val mChannelIdList: LongArray
        get() = params.longsAny() ?: LongArray(0)

    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mTimeRecyclerView: RecyclerView
    private lateinit var mStartTimeTextView: TextView
    private lateinit var mEndTimeTextView: TextView

    /**
     * Null means the range was edited by hand through the start or end picker rather than chosen
     * from the preset list.
     */
    private var mRangeENUM: _TimeENUM? = null
    private var mRangeDate: _TimeData? = null

    /**
     * The previous index is captured before the field is overwritten so that both the old and the
     * new row redraw their check mark. Passing null also resets mRangeDate to null through
     * value?.date.
     */
    private fun setMRangeENUM(value: _TimeENUM?) {
        val prevIndex = mTimeDataList.indexOfFirst { it == mRangeENUM }
        mRangeENUM = value
        setMRangeDate(value?.date)

        val nextIndex = mTimeDataList.indexOfFirst { it == mRangeENUM }
        mTimeAdapter.notifyItemChanged(prevIndex)
        mTimeAdapter.notifyItemChanged(nextIndex)
    }

    /**
     * Each bound is formatted with YYYYMMDD_H_I, and a null bound shows the matching "unlimited"
     * text instead.
     */
    private fun setMRangeDate(value: _TimeData?) {
        mRangeDate = value
        val startText = value?.start?.date(DateFormatKEY.YYYYMMDD_H_I)
            ?: getString(R.string.time_range_start_unlimited)
        val endText =
            value?.end?.date(DateFormatKEY.YYYYMMDD_H_I) ?: getString(R.string.time_range_end_unlimited)
        mStartTimeTextView.text = startText
        mEndTimeTextView.text = endText
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Starting state: the loading view is hidden, the empty view shows the stand-by message
        // and the history panel is hidden.
        mLoadingView = findViewById(R.id.loading_view)
        mLoadingView.visibility = View.GONE
        mLoadingView.setMessage(R.string.search_ing)

        mEmptyView = findViewById(R.id.empty_view)
        mEmptyView.show(R.string.search_stand_by) {}

        mHistoryView = findViewById(R.id.history_layout)
        mHistoryView.visibility = View.GONE

        mDrawerLayout = find(R.id.drawer_layout)
        mTimeRecyclerView = find(R.id.time_recycler_view)

        mStartTimeTextView = find(R.id.start_time_text)
        mStartTimeTextView.isClickable = true
        mStartTimeTextView.setOnClickListener {
            TimeRangeView(this@SearchActivity).show(
                R.string.time_range_start_title,
                mRangeDate?.start
            ) { date ->
                val data = mRangeDate ?: _TimeData(null, null)
                data.start = date.time
                // Order matters: setMRangeENUM(null) clears the preset but also nulls mRangeDate,
                // and the following setMRangeDate(data) restores the edited range.
                setMRangeENUM(null)
                setMRangeDate(data)
            }
        }
        mEndTimeTextView = find(R.id.end_time_text)
        mEndTimeTextView.isClickable = true
        mEndTimeTextView.setOnClickListener {
            TimeRangeView(this@SearchActivity).show(
                R.string.time_range_end_title,
                24,
                mRangeDate?.end
            ) { date ->
                val data = mRangeDate ?: _TimeData(null, null)
                data.end = date.time
                // Same order as for the start picker, which keeps the start bound while clearing
                // the preset check mark.
                setMRangeENUM(null)
                setMRangeDate(data)
            }
        }

        mRefreshLayout = findViewById(R.id.refresh_layout)
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                toRequestData(RefreshENUM.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                toRequestData(RefreshENUM.LOAD_MORE)
            }
        })

        mNewsRecyclerView = findViewById(R.id.result_recycler_view)
        mNewsRecyclerView.layoutManager = LinearLayoutManager(this)
        mNewsRecyclerView.adapter = mNewsAdapter

        mSearchView = findViewById(R.id.search_input)
        // Prefills the input with the first saved history entry, or leaves it empty when there is
        // no history.
        mSearchView.text = SearchLocalData.localData.list.firstOrNull()
        mSearchView.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClick()
                true
            } else {
                false
            }
        }
        // While the input has focus, touches on the toolbar, loading view and empty view clear
        // that focus through OnTouchHandle. Losing focus removes those handlers, hides the
        // keyboard and hides the history panel.
        mSearchView.setOnFocusChangeListener { view, focus ->
            if (!focus) {
                toolbar?.setOnTouchListener(null)
                mLoadingView.setOnTouchListener(null)
                mEmptyView.setOnTouchListener(null)

                KeyboardUtil.hideKeyboard(view)
                mHistoryView.visibility = View.GONE
            } else {
                toolbar?.setOnTouchListener(OnTouchHandle())
                mLoadingView.setOnTouchListener(OnTouchHandle())
                mEmptyView.setOnTouchListener(OnTouchHandle())

                // Show at most five history rows
                val keepCount = minOf(5, SearchLocalData.localData.list.size)
                if (keepCount == 0) {
                    mHistoryView.visibility = View.GONE
                } else {
                    val layoutParams = mHistoryView.layoutParams
                    val height = dip(36)
                    // The panel is sized to the visible rows: three entries give 3 × dip(36) plus
                    // top and bottom padding, and eight entries are capped to five rows.
                    layoutParams.height = keepCount * height + mHistoryView.paddingTop + mHistoryView.paddingBottom
                    mHistoryView.layoutParams = layoutParams
                    // The panel is laid out invisible first and only becomes opaque after the 100
                    // ms delay.
                    mHistoryView.alpha = 0f
                    mHistoryView.visibility = View.VISIBLE
                    delay(100) {
                        mHistoryView.alpha = 1f
                    }
                }
            }
        }
        mSearchBtn = findViewById(R.id.search_btn)
        mSearchBtn.setOnClickListener {
            onSearchClick()
        }
        mHistoryAdapter = toInitializeHistoryView(R.id.history_recycler_view) {
            HistoryViewHolder(it)
        }
        mHistoryAdapter.toChangeList(SearchLocalData.localData.list)

        mSubmitBtn = find(R.id.submit_btn)
        mSubmitBtn.setOnClickListener {
            // The drawer is closed before searching so the results are not hidden behind it.
            mDrawerLayout.closeDrawer(GravityCompat.END)
            onSearchClick()
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        find<View>(R.id.search_filter_header).toFitSystemWindow()

        val title = if (mModuleTypeENUM == ModuleTypeENUM.all) {
            getString(R.string.search_title_all)
        } else {
            getString(R.string.search_title_module, mModuleTypeENUM.text)
        }
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            setTitle(title, KToolbar.Location.Left)

            inflateMenu(R.menu.search_filter_menu)
            setMenuItemSelectedCallback { item ->
                when (item.itemId) {
                    R.id.search_filter -> {
                        mDrawerLayout.openDrawer(GravityCompat.END, true)
                    }
                }
            }
        }

        // This has to run after onParseView, because setMRangeENUM writes to the start and end
        // text views and to the time adapter.
        toInitializeTimeView()
    }

    private fun toInitializeTimeView() {
        // ALL produces a range with both bounds null, so the first search is not limited by time.
        setMRangeENUM(_TimeENUM.ALL)
        mTimeRecyclerView.layoutManager = LinearLayoutManager(this)
        mTimeRecyclerView.adapter = mTimeAdapter

        mTimeAdapter.toChangeList(mTimeDataList)
    }

    private val mSearchStr: String?
        get() {
            // Trimmed, with blank input turned into null, so "   " searches with a null condition.
            return mSearchView.text.toString().trim().let {
                if (it.isEmpty()) {
                    null
                } else {
                    it
                }
            }
        }

    private fun onSearchClick() {
        // Clearing focus triggers the focus listener, which hides the keyboard and removes the
        // touch handlers.
        mSearchView.clearFocus()
        mHistoryView.visibility = View.GONE
        // The history list is only rebound when setup reports true.
        if (SearchLocalData.localData.setup(mSearchStr)) {
            mHistoryAdapter.toChangeList(SearchLocalData.localData.list)
        }

        toRequestData(RefreshENUM.REFRESH)
    }

    private fun toRequestData(type: RefreshENUM) {
        // REFRESH always restarts from the refresh page. LOAD_MORE asks for the next page and
        // silently stops when next() returns null.
        val page = if (type == RefreshENUM.REFRESH) {
            mModuleData.page.getRefresh()
        } else {
            mModuleData.page.next() ?: return
        }

        // The range and keyword are snapshotted here, so edits made while a request is pending do
        // not affect it.
        val date = mRangeDate
        val search = mSearchStr

        // With no results yet, the request is sent only after the full-page loading view is shown.
        // Otherwise the refresh layout's own indicator is enough and the request goes out
        // directly.
        if (mModuleData.isEmpty()) {
            mEmptyView.hide {}
            mLoadingView.show {
                sendRequest(page, search, date, type)
            }
        } else {
            sendRequest(page, search, date, type)
        }
    }

    private fun sendRequest(
        pageInfo: CLoader.Page,
        condition: String?,
        date: _TimeData?,
        type: RefreshENUM
    ) {
        // The parameters are added in a fixed order: page, keyword, module type value, start
        // millis, end millis, channel ids.
        loader("AppNETWORK.NEWS_SEARCH") { helper ->
            helper.params {
                page(pageInfo)
                string(condition)
                stringI(mModuleTypeENUM.value)
                long_(date?.start)
                longI(date?.end)
                longs(mChannelIdList)
            }.failed { _, _ ->
                if (type == RefreshENUM.REFRESH) {
                    mRefreshLayout.finishRefresh(false)
                } else {
                    mRefreshLayout.finishLoadMore(false)
                }
                mRefreshLayout.setNoMoreData(!mModuleData.hasMore)
                // On an empty list the failure is shown full-page with a retry that repeats the
                // same request type. Otherwise a toast is shown and the existing results stay.
                if (mNewsAdapter.toGetList().isEmpty()) {
                    mLoadingView.hide {}
                    mEmptyView.show(R.string.search_failed, null) {
                        toRequestData(type)
                    }
                } else {
                    toast(R.string.search_failed_i)
                }
            }.completion {
                mLoadingView.hide {}

                val bean = it.bean<ModuleListVO>()
                // mModuleData absorbs the page first. A refresh then rebinds its whole list, while
                // load-more appends only this page's items.
                mModuleData.setup(bean)
                if (type == RefreshENUM.REFRESH) {
                    mRefreshLayout.finishRefresh(true)
                    mNewsAdapter.toChangeList(mModuleData.list)
                } else {
                    mRefreshLayout.finishLoadMore(true)
                    mNewsAdapter.toAddList(bean.list, true)
                }
                // This uses the response's own hasMore, unlike the failure path.
                mRefreshLayout.setNoMoreData(!bean.hasMore)
                if (mNewsAdapter.toGetList().isEmpty()) {
                    mEmptyView.show(R.string.search_empty) {}
                }
            }.request()
        }
    }

    override fun onBackPressedNeedBack(): Boolean {
        // With the filter drawer open, back only closes it and returns false so the screen stays.
        return if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END)
            false
        } else {
            super.onBackPressedNeedBack()
        }
    }

    // Touching outside the search input clears its focus
    inner class OnTouchHandle : View.OnTouchListener {
        /**
         * Returning true consumes the touch. Focus is cleared on ACTION_UP only, so a complete tap
         * is needed.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Once the input has lost focus, touches on the loading view are left unhandled here.
            if (v == mLoadingView && !mSearchView.isFocused) {
                return false
            }
            if (event.action == MotionEvent.ACTION_UP) {
                mSearchView.clearFocus()
            }
            return true
        }
    }

    /**
     * Preset time ranges for the filter drawer. spinnerID is the label resource id, and text is
     * resolved once when the enum is first loaded, through CApplication.self.
     */
    enum class _TimeENUM(val label: Int) : ISpinnerVO {
        ALL(R.string.search_time_day_all),
        DAY_1(R.string.search_time_day_1),
        DAY_3(R.string.search_time_day_3),
        DAY_7(R.string.search_time_day_7),
        MONTH_1(R.string.search_time_month_1),
        MONTH_3(R.string.search_time_month_3),
        MONTH_6(R.string.search_time_month_6),
        YEAR_1(R.string.search_time_year_1),
        OTHER(R.string.search_time_other);

        override var spinnerID: Long = label.toLong()

        override var spinnerSTEP: Int = 1

        override val text: String = CApplication.self.getString(label)

        /**
         * Recomputed on every access from the current day in GMT+8: start is today's midnight and
         * end is the next midnight. Example: at 15:00 on the 10th, DAY_1 is 10th 00:00 to 11th
         * 00:00. DAY_3 moves the calendar, which already sits on the 11th, back three days, giving
         * 8th 00:00 to 11th 00:00.
         */
        val date: _TimeData
            get() {
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))

                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.set(year, month, day, 0, 0, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val start = calendar.time
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val end = calendar.time

                return when (this) {
                    ALL -> {
                        _TimeData(null, null)
                    }
                    DAY_1 -> {
                        _TimeData(start.time, end.time)
                    }
                    DAY_3 -> {
                        calendar.add(Calendar.DAY_OF_MONTH, -3)
                        _TimeData(calendar.time.time, end.time)
                    }
                    DAY_7 -> {
                        calendar.add(Calendar.DAY_OF_MONTH, -7)
                        _TimeData(calendar.time.time, end.time)
                    }
                    // Month and year presets count back from tomorrow's midnight: MONTH_1 on the
                    // 10th of one month starts at the 11th of the previous month.
                    MONTH_1 -> {
                        calendar.add(Calendar.MONTH, -1)
                        _TimeData(calendar.time.time, end.time)
                    }
                    MONTH_3 -> {
                        calendar.add(Calendar.MONTH, -3)
                        _TimeData(calendar.time.time, end.time)
                    }
                    MONTH_6 -> {
                        calendar.add(Calendar.MONTH, -6)
                        _TimeData(calendar.time.time, end.time)
                    }
                    YEAR_1 -> {
                        calendar.add(Calendar.YEAR, -1)
                        _TimeData(calendar.time.time, end.time)
                    }
                    // OTHER has no start and ends where the YEAR_1 window begins, covering
                    // everything older than one year before tomorrow's midnight.
                    OTHER -> {
                        calendar.add(Calendar.YEAR, -1)
                        _TimeData(null, calendar.time.time)
                    }
                }
            }
    }

    /**
     * The fields are mutable so the pickers can change one bound in place. toString formats the
     * millis through date() instead of printing raw numbers.
     */
    data class _TimeData(var start: Long?, var end: Long?) {
        override fun toString(): String {
            return "_TimeData(" +
                    "val start: ${start?.date() ?: "null"}, " +
                    "val end: ${end?.date() ?: "null"})"
        }
    }

    /**
     * Each history row's view is itself the TextView. Tapping it copies the entry into the input
     * and searches immediately.
     */
    inner class HistoryViewHolder(view: View) : KRecyclerHolder<String>(view) {
        private val mHisLab = view as TextView
        override fun update(position: Int, bean: String) {
            super.update(position, bean)
            mHisLab.text = bean
            mHisLab.setOnClickListener {
                mSearchView.text = bean
                onSearchClick()
            }
        }
    }

    private lateinit var mHistoryAdapter: KRecyclerAdapter<String>
    private lateinit var mSearchBtn: Button

    private lateinit var mSubmitBtn: Button

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mNewsRecyclerView: RecyclerView
    private val mNewsAdapter = AppChannelAdapter(ChannelStyleENUM.textNav)

    /**
     * This order sets the list display order and the indexes that setMRangeENUM uses to refresh
     * rows.
     */
    private val mTimeDataList = arrayListOf<_TimeENUM>().also {
        it.add(_TimeENUM.ALL)
        it.add(_TimeENUM.DAY_1)
        it.add(_TimeENUM.DAY_3)
        it.add(_TimeENUM.DAY_7)
        it.add(_TimeENUM.MONTH_1)
        it.add(_TimeENUM.MONTH_3)
        it.add(_TimeENUM.MONTH_6)
        it.add(_TimeENUM.YEAR_1)
        it.add(_TimeENUM.OTHER)
    }
    private val mTimeAdapter = object : KRecyclerAdapter<_TimeENUM>() {
        override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.search_time_list_item

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<_TimeENUM> {
            return object : KRecyclerHolder<_TimeENUM>(itemView) {
                init {
                    // The check mark starts hidden, and update shows it only on the row equal to
                    // mRangeENUM.
                    itemView.find<View>(R.id.check_image).visibility = View.GONE
                }

                override fun update(position: Int, bean: _TimeENUM) {
                    itemView.find<TextView>(R.id.title_text).setText(bean.label)
                    itemView.find<View>(R.id.check_image).visibility =
                        if (mRangeENUM == bean) View.VISIBLE else View.GONE
                    itemView.setOnClickListener {
                        // Selecting a preset replaces any hand-edited range with that preset's
                        // computed bounds.
                        setMRangeENUM(bean)
                    }
                }
            }
        }

        // The count comes from mTimeDataList directly rather than from the list passed to
        // toChangeList.
        override fun getItemCount(): Int = mTimeDataList.size
    }

    /**
     * Holds the accumulated results and paging state, with 15 items per page. isEmpty and hasMore
     * here drive the loading view and the no-more-data flag.
     */
    private val mModuleData = ModuleListVO(CLoader.Page(pageSize = 15), arrayListOf(), arrayListOf())
}
