/*
 * Loads complaint keywords from the server and shows them as a two-column grid of checkboxes, with
 * title rows above and below and a free-text field at the end. When the submit menu item is
 * chosen, it sends the checked keywords and the typed description. toRequestData fills mDataList
 * and passes it to toChangeList. The adapter picks a layout and a holder from each item's
 * iComplaintTypeENUM key, and toGetSpanSize sets how many columns each row uses. Checkbox holders
 * write their state back into the shared mDataList items, and onOptionsItemSelected reads those
 * items; the description is read from the live input holder instead.
 */
package com.talralio.mediapro.module.complaint

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.EditTextUtil
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.complaint.data.ComplaintInputData
import com.talralio.mediapro.module.complaint.data.ComplaintKeywordsData
import com.talralio.mediapro.module.complaint.data.ComplaintTitleData
import com.talralio.mediapro.module.complaint.enums.ComplaintTypeENUM
import com.talralio.mediapro.module.complaint.interfaces.IComplaintAble
import com.talralio.mediapro.module.complaint.interfaces.IComplaintData
import com.alribex.library.anko.dip
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.toast
import com.alribex.library.app.KRefreshRecyclerFragment
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.KToolbar

class ComplaintFragment : KRefreshRecyclerFragment<IComplaintData>() {
    lateinit var mLoadingView: PageLoadingView
    lateinit var mEmptyView: EmptyView
    /**
     * This is the single backing list. View types, checkbox column parity and submission all index
     * into it, so its order must match adapter positions.
     */
    val mDataList: MutableList<IComplaintData> = mutableListOf()

    override fun getContentViewResId(): Int = R.layout.complaint_fragment

    override fun getRecyclerUseAnim(): Boolean = false

    override fun toGenerateAdapter(): KRecyclerAdapter<IComplaintData> {
        return object : KRecyclerAdapter<IComplaintData>() {
            override fun getItemViewType(position: Int): Int {
                // The view type is the enum key, so every key used here must be handled by the
                // layout and holder lookups below, or they throw Error.
                return mDataList[position].iComplaintTypeENUM.key
            }

            override fun getItemViewLayoutResId(viewType: Int): Int {
                return when (viewType) {
                    ComplaintTypeENUM.TITLE.key -> R.layout.complaint_list_title_layout
                    ComplaintTypeENUM.CHECK_BOX.key -> R.layout.complaint_checkbox_layout
                    ComplaintTypeENUM.INPUT.key -> R.layout.complaint_input_layout
                    else -> throw Error()
                }
            }

            override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IComplaintData> {
                // These casts are unchecked; each type key must always map to items of the class
                // its holder expects, or binding fails at runtime.
                if (viewType == ComplaintTypeENUM.TITLE.key) return TitleHolder(itemView) as KRecyclerHolder<IComplaintData>
                if (viewType == ComplaintTypeENUM.CHECK_BOX.key) return CheckBoxHolder(itemView) as KRecyclerHolder<IComplaintData>
                if (viewType == ComplaintTypeENUM.INPUT.key) return InputHolder(itemView) as KRecyclerHolder<IComplaintData>
                throw Error()
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == R.id.complaint_submit) {
            // Without an IComplaintAble in params, submit does nothing but still consumes the menu
            // event.
            val bean = params.serializableAny<IComplaintAble>()
            if (bean == null) {
                return true
            }
            val checkList = mutableListOf<IComplaintData>()
            // Only checked ComplaintKeywordsData entries are collected; title and input items are
            // skipped.
            mDataList.forEach {
                if (it !is ComplaintKeywordsData) {
                    return@forEach
                }
                if (it.isChecked) {
                    checkList.add(it)
                }
            }
            val keywords = arrayListOf<String>()
            keywords.addAll(checkList.map { (it as ComplaintKeywordsData).value })
            // For example, checked values "a" and "b" give "a;b", and no checks give an empty
            // string.
            val reason = keywords.joinToString(";")
            val position = mDataList.indexOfFirst { it.iComplaintTypeENUM == ComplaintTypeENUM.INPUT }
            // The description comes from the bound InputHolder. If no holder is attached at that
            // position (or no INPUT item exists, giving -1), the cast yields null and describe is
            // treated as absent.
            val inputHolder = sRecyclerView.findViewHolderForAdapterPosition(position) as? InputHolder
            val describe = inputHolder?.getDescribe()
            // A submission needs at least one checked keyword or a non-blank description.
            if (reason.isEmpty() && describe.isNullOrEmpty()) {
                toast(R.string.complaint_empty)
                return true
            }
            // Parameters go in this order: target id, target type name, joined keywords, and then
            // the description only when there is one.
            loader(R.string.complaint_loading_submit, "Complaint.submit") { helper ->
                helper.params {
                    long_(bean.iComplaintAbleID)
                    string(bean.iComplaintAbleTypeENUM.name)
                    stringI(reason)
                    if (describe != null) {
                        stringII(describe)
                    }
                }.completion {
                    // The success dialog cannot be dismissed by cancel; its positive button closes
                    // the hosting activity.
                    dialog {
                        setTitle(R.string.tip)
                        setCancelable(false)
                        setMessage(R.string.complaint_toast_success)
                        setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
                            activity?.finish()
                        }
                    }?.show()
                }.request()
            }
            return true
        }
        // Every menu item reports as handled, whatever super returned.
        return true
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        // There are two columns, and toGetSpanSize decides how many each row takes.
        return GridLayoutManager(context, 2)
    }

    /**
     * Titles and the input span both columns, while each checkbox takes one, so keywords sit two
     * per row.
     */
    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        return when (viewType) {
            ComplaintTypeENUM.TITLE.key -> 2
            ComplaintTypeENUM.CHECK_BOX.key -> 1
            ComplaintTypeENUM.INPUT.key -> 2
            else -> throw Error()
        }
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        // The empty view stays hidden unless the keyword request fails.
        mEmptyView.hide { }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.complaint, KToolbar.Location.Left)
        toolbar?.inflateMenu(R.menu.complaint_menu)
        // Keywords are fetched only after the toolbar and views are set up.
        toRequestData()
    }

    fun toRequestData() {
        // On success the list becomes: a describe title, the fetched keywords, an "other" title,
        // then the single input row.
        loader("Complaint.keyword") { helper ->
            helper.completion {
                mLoadingView.hide { }
                mDataList.add(ComplaintTitleData(R.string.complaint_describe))
                mDataList.addAll(it.list())
                mDataList.add(ComplaintTitleData(R.string.complaint_other))
                mDataList.add(ComplaintInputData(R.string.complaint_other_hint))
                toChangeList(mDataList)
            }.failed { _, _ ->
                mLoadingView.hide { }
                // On failure the empty view offers a retry, which shows the loading view again and
                // reruns toRequestData.
                mEmptyView.show(R.string.complaint_request_failed, null) { mLoadingView.show(callback = ::toRequestData) }
            }.request()
        }
    }

    inner class TitleHolder(view: View) : KRecyclerHolder<ComplaintTitleData>(view) {
        private val mTitleView: TextView = view.findViewById(R.id.title_text)
        override fun update(position: Int, bean: ComplaintTitleData) {
            super.update(position, bean)
            mTitleView.setText(bean.title)
        }
    }

    inner class CheckBoxHolder(view: View) : KRecyclerHolder<ComplaintKeywordsData>(view) {
        private val mCheckBox: AppCompatCheckBox = itemView as AppCompatCheckBox

        override fun update(position: Int, bean: ComplaintKeywordsData) {
            super.update(position, bean)
            // Column parity is measured from the first checkbox. With the title at index 0, start
            // is 1, so positions 1, 3, 5 are left-column and 2, 4 are right-column.
            val start = mDataList.indexOfFirst { it.iComplaintTypeENUM == ComplaintTypeENUM.CHECK_BOX }
            val params: ViewGroup.MarginLayoutParams = mCheckBox.layoutParams as ViewGroup.MarginLayoutParams
            // Left column gets a start margin, right column an end margin
            if ((position - start) % 2 == 0) params.setMargins(dip(15), 0, 0, 0) else params.setMargins(0, 0, dip(15), 0)
            mCheckBox.layoutParams = params
            // The old listener is removed before setting isChecked, so a recycled holder does not
            // write this bean's state into the item it showed before.
            mCheckBox.setOnCheckedChangeListener(null)
            mCheckBox.isChecked = bean.isChecked
            mCheckBox.text = bean.value
            mCheckBox.setOnCheckedChangeListener { _, isChecked ->
                bean.isChecked = isChecked
                // This also syncs the mDataList entry with the same id, which is what submission
                // reads.
                val val_origin = mDataList.find { it is ComplaintKeywordsData && it.id == bean.id } as? ComplaintKeywordsData
                val_origin?.isChecked = isChecked
            }
        }
    }

    inner class InputHolder(view: View) : KRecyclerHolder<ComplaintInputData>(view) {
        /**
         * The root of the input layout is the EditText itself.
         */
        private val mInputView: EditText = view as EditText

        init {
            // The EditTextUtil restrictions are installed once per holder at creation, not on
            // every bind.
            EditTextUtil.setEditTextInhibitInputSpace(mInputView)
            EditTextUtil.setEditTextInhibitInputSpeChat(mInputView)
        }

        override fun update(position: Int, bean: ComplaintInputData) {
            super.update(position, bean)
            mInputView.setHint(bean.hint)
        }

        fun getDescribe(): String? {
            // Whitespace-only text becomes null, so the submit check treats it as no description.
            val str = mInputView.text.toString().trim()
            return if (str.isEmpty()) null else str
        }
    }
}
