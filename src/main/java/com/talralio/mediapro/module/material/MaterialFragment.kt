/*
 * Shows a three-column grid for browsing a material library by directory and choosing files, up to
 * a selection limit. The first load asks for the root of the chosen space. Tapping a directory, or
 * activating a breadcrumb tab, then loads that directory's list, filtered by file type. Every
 * response goes through toUpdateList, which puts directories before files, replaces or appends
 * rows by page index, and resets the breadcrumbs. File checkboxes set isSelect and report through
 * postClick, and onCallback keeps mSelectedList within mSelectedLimit. The submit button hands the
 * chosen files to the callback and then clears the selection.
 */
package com.talralio.mediapro.module.material

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.material.data.DirInfo
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.material.data.MaterialViewVO
import com.talralio.mediapro.module.material.enums.MaterialSpaceENUM
import com.talralio.mediapro.module.material.interfaces.IMaterialCallback
import com.talralio.mediapro.module.news.making.enum_.MaterialTypeENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.dip
import com.alribex.library.anko.longI
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.widget2021.breadcrumb.BreadcrumbUi
import com.alribex.library.widget2021.breadcrumb.vo.BreadcrumbTabVO

import java.util.ArrayList
import java.util.HashMap

/**
 * Rows are MaterialViewVO entries whose type picks the directory or file layout and holder.
 */
class MaterialFragment : CRefreshRecyclerFragment<MaterialViewVO>() {

    private lateinit var mBreadcrumbUi: BreadcrumbUi

    private lateinit var mSubmitBtn: Button

    private var mCallback: IMaterialCallback? = null

    /**
     * Paging state from the latest response; toUpdateList replaces it, and directory requests pass
     * its refresh page.
     */
    var mPage: CLoader.Page = CLoader.Page()

    /**
     * Kept in selection order, oldest first, so trimming and clearing both remove from index 0.
     */
    private val mSelectedList = ArrayList<MaterialViewVO>()

    /**
     * Read again on every access from the "limit" parameter, defaulting to 1; create does not put
     * this key.
     */
    private val mSelectedLimit : Int get() = getParams().getInt("limit",1)

    companion object {
        // Space and type go in through different accessors, and toRequestListByLibType and
        // toRequestList read them back with the matching ones, so the keys must stay paired.
        fun create(space: MaterialSpaceENUM, type: FileTypeEnum): MaterialFragment {
            val fragment = MaterialFragment()
            val args = Bundle()
            args.serializable(space)
            args.serializableI(type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.material_select_fragment
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<MaterialViewVO> {
        return InnerAdapter()
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The fragment's view must already exist here; if it is null, an Error is thrown instead
        // of a lateinit field being left unset.
        mBreadcrumbUi = (view ?: throw Error()).findViewById(R.id.breadcrumb_ui)
        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit_btn)
        // Sets the label and enabled state before any file is picked, with a count of 0, so the
        // button starts disabled.
        toUpdateSubmitBtnState()
        mSubmitBtn.setOnClickListener {
            val size = mSelectedList.size
            // Repeats the range check of isEnabled, so a click outside 1..limit does nothing.
            if (size < 1 || size > mSelectedLimit)
                return@setOnClickListener
            // mapNotNull skips entries without file data and passes only the file objects.
            this.mCallback?.iMaterialCallback(mSelectedList.mapNotNull { it.files })
            val list = getList()
            // Empties the selection after delivery and unchecks every holder still on screen; rows
            // off screen show the cleared isSelect when they are next bound.
            while (mSelectedList.size > 0) {
                val removeAt = mSelectedList.removeAt(0)
                removeAt.files?.isSelect = false // 清除选择
                toUpdateCheckBox(list, removeAt)
            }
            toUpdateSubmitBtnState()
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        mBreadcrumbUi.setListener(object : BreadcrumbUi.Listener() {
            override fun iBreadcrumbUiOnTabActivated(tab: BreadcrumbTabVO) {
                val data = tab.data
                // Only tabs carrying a Long directory id trigger a load; tabs with any other data
                // are ignored.
                if (data is Long) {
                    toRequestList(data, mPage.refresh)
                }
            }
        })

        val space: Int = dip(5)
        sRecyclerView.setPadding(space, space, space, space)

        // The initial root request, made once the view and listeners are ready.
        toRequestListByLibType()
    }

    private fun toUpdateSubmitBtnState() {
        mSubmitBtn.text = string(R.string.material_select_submit_btn, mSelectedList.size, mSelectedLimit)
        // Enabled only for counts in 1..limit. With a limit of 3, counts 1 to 3 enable the button;
        // with a limit of 0 the range is empty, so it never enables.
        mSubmitBtn.isEnabled = mSelectedList.size in 1..mSelectedLimit
    }

    /**
     * 一级分类目录
     */
    private fun toRequestListByLibType() {
        // The !! throws if create's space argument is absent.
        val msenum = getParams().serializable<MaterialSpaceENUM>()!!
        loader(R.string.material_lib_loading, "MATERIAL.ROOT") {
            it.params {
                string(msenum.name)
                bean(mPage)
            }.completion {
                val dir = it.beanAny<DirInfo>()
                toUpdateList(dir)
            }.request()
        }
    }

    fun toUpdateList(vo: DirInfo?) {
        // A null response is ignored and leaves the current rows as they are.
        if (vo == null)
            return
        val list = ArrayList<MaterialViewVO>()
        if (vo.dirList != null && vo.dirList!!.size > 0) { // 如果有目录，目录在上
            vo.dirList?.forEach {
                list.add(MaterialViewVO(MaterialTypeENUM.Dir, it, null))
            }
        }
        if (vo.fileList != null && vo.fileList!!.size > 0) { // 如果有文件
            vo.fileList?.forEach {
                // Each incoming file starts unchecked, whatever flag the response carried.
                it.isSelect = false
                list.add(MaterialViewVO(MaterialTypeENUM.File, null, it))
            }
        }
        this.mPage = vo.page
        // Page index 1 replaces the whole list, for example after a directory change; page 2 or
        // later appends after the existing rows.
        if (this.mPage.pageIndex == 1) {
            toChangeList(list)
        } else {
            addList(list, true)
        }
        mBreadcrumbUi.setTabList(vo.crumbs) // 更新树节点
        // hasNext tells the base class whether loading further pages is still allowed.
        super.toStopRefreshOrLoadMore(true, mPage.hasNext)
    }

    override fun onCallback(type: String, position: Int, bean: MaterialViewVO, extra: HashMap<String, Any>) {
        when (bean.type) {
            MaterialTypeENUM.Dir -> {
                // A directory entry with null dirs is ignored; otherwise its id loads from the
                // refresh page.
                val dirs = bean.dirs ?: return
                toRequestList(dirs.id, mPage.refresh)
            }
            MaterialTypeENUM.File -> {
                val files = bean.files ?: return
                // The holder has already written the new isSelect before postClick, so this adds
                // or removes the entry to match it.
                if (files.isSelect) {
                    mSelectedList.add(bean)
                } else {
                    mSelectedList.remove(bean)
                }
                val list = getList()
                // Trims the selection from the oldest end until at most the limit is left, unchecking
                // each dropped item, so with a limit of 1 only the latest checked file stays selected.
                while (mSelectedList.size > mSelectedLimit) {
                    val removeAt = mSelectedList.removeAt(0)
                    removeAt.files?.isSelect = false
                    toUpdateCheckBox(list, removeAt)
                }
                toUpdateSubmitBtnState()
            }
        }
    }

    private fun toUpdateCheckBox(list: List<MaterialViewVO>, item: MaterialViewVO) {
        // Matches by equality. An item not in the list gives -1, and only a bound, visible
        // FileHolder is refreshed.
        val position = list.indexOf(item)
        when (val holder = sRecyclerView.findViewHolderForAdapterPosition(position)) {
            is FileHolder -> {
                holder.toResetCheckBox(item)
            }
        }
    }

    private fun toRequestList(dirId: Long, page: CLoader.Page) {
        // The file-type argument from create; the !! throws if it is missing.
        val fte = getParams().serializableI<FileTypeEnum>()!!
        loader(R.string.material_lib_loading, "Material.FileList") {
            it.params {
                // The request sends the directory id, the type string, a false flag and the page,
                // in that order.
                longI(dirId)
                stringI(fte.type)
                boolean_(false)
                page(page)
            }.completion {
                val dir = it.beanAny<DirInfo>()
                toUpdateList(dir)
            }.request()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        if (data == null)
            return
        when (requestCode) {
            1 -> {
                val datas = data.serializableAny<ArrayList<Any>>()
            }
        }
    }

    inner class InnerAdapter : KRecyclerAdapter<MaterialViewVO>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return when (viewType) {
                // View types are the enum values, so the layout choice and the holder choice must
                // cover the same values.
                MaterialTypeENUM.Dir.value -> R.layout.material_list_item_dir
                MaterialTypeENUM.File.value -> R.layout.material_list_item_file
                else -> throw Error()
            }
        }

        override fun getItemViewType(position: Int): Int {
            return (toGetItem(position) ?: return 0).type.value
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<MaterialViewVO> {
            return when (viewType) {
                MaterialTypeENUM.Dir.value -> DirHolder(itemView)
                MaterialTypeENUM.File.value -> FileHolder(itemView)
                else -> throw Error()
            }
        }
    }

    inner class DirHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {

        private val mLayout = itemView.findViewById<LinearLayout>(R.id.dir_id)
        private val mName = itemView.findViewById<TextView>(R.id.name)

        init {
            // A tap anywhere on the directory row reports a click, and onCallback turns it into a
            // directory load.
            mLayout.setOnClickListener { postClick() }
        }

        override fun update(position: Int, bean: MaterialViewVO) {
            val vo = bean.dirs
            mName.text = vo?.name
        }
    }

    inner class FileHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {

        private val mImageView = itemView.findViewById<ImageView>(R.id.file_image)
        private val mName = itemView.findViewById<TextView>(R.id.file_name)
        private val mCheckBox = itemView.findViewById<CheckBox>(R.id.checkbox_id)

        override fun update(position: Int, bean: MaterialViewVO) {
            super.update(position, bean)

            val file = bean.files ?: return

            mImageView.load(file.path)

            // Detaches the old listener before setting the checked state, so rebinding a recycled
            // holder does not fire the previous row's handler.
            mCheckBox.setOnCheckedChangeListener(null)

            toResetCheckBox(bean)

            mName.text = file.name

            mCheckBox.setOnCheckedChangeListener { _, isChecked ->
                var limit = mSelectedLimit
                // The limit check applies only when the limit is not 1. With a limit of 1,
                // checking a second file goes through, and onCallback's trimming drops the earlier
                // one.
                if(isChecked && limit != 1 && mSelectedList.size >= limit) {
                    var tips: String? = string(R.string.k_selected_tip_limit, limit)
                    this@MaterialFragment.toast(tips ?: "")
                } else {
                    // isSelect is written before postClick because onCallback decides whether to
                    // add or remove by reading it.
                    file.isSelect = isChecked
                    toResetCheckBox(bean)
                    postClick()
                }
            }
        }

        fun toResetCheckBox(vo: MaterialViewVO) {
            val file = vo.files ?: return
            mCheckBox.isChecked = file.isSelect
        }
    }

    /**
     * Wraps a plain lambda as an IMaterialCallback.
     */
    fun setCallback(callback: (List<MaterialFileInfoVO>) -> Unit) {
        setCallback(object : IMaterialCallback {
            override fun iMaterialCallback(files: List<MaterialFileInfoVO>) {
                callback(files)
            }
        })
    }

    fun setCallback(callback: IMaterialCallback) {
        // Only one callback is held; each call replaces the previous one.
        this.mCallback = callback
    }

    override fun onResume() {
        super.onResume()
        Log.e("MaterialFragment", "onResume")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("MaterialFragment", "onDestroyView")
    }
}
