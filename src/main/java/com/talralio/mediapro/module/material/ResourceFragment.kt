/*
 * Shows a material library as a three-column grid of directory and image-file rows, in one of two
 * modes picked from the fragment arguments. With a library type it builds top-level directory rows
 * from "Material.List"; with a directory row it pages through that directory via
 * "Material.FileList". Tapping a directory opens a child screen with FILE_SELECTED, and a file
 * returned from it is passed on as this screen's own result before finishing. In directory mode,
 * checkboxes keep one selection in mSelectData, and the complete menu item returns it. mPage is
 * the paging state shared by refresh, load-more and the file-list response.
 */
package com.talralio.mediapro.module.material

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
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
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.material.data.DirInfo
import com.talralio.mediapro.module.material.data.DirVO
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.material.data.MaterialVO
import com.talralio.mediapro.module.material.data.MaterialViewVO
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import com.talralio.mediapro.module.news.making.enum_.MaterialTypeENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.bean
import com.alribex.library.anko.longI
import com.alribex.library.anko.long_
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.stringI
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.KToolbar
import com.alribex.library.app.page
import com.google.gson.Gson
import java.util.ArrayList

// 素材库页面
class ResourceFragment : CRefreshRecyclerFragment<MaterialViewVO>() {

    companion object {
        /**
         * onActivityResult matches this code to forward a file chosen in a child directory screen.
         */
        const val FILE_SELECTED = 1000 // <requestCode> 文件选择请求 code
    }

    // data.
    private var mSelectData: MaterialViewVO? = null
    /**
     * Replaced by the server's page on every file-list response and reset to a fresh 30-item page
     * on refresh; load-more asks it for the next page.
     */
    var mPage = CLoader.Page(pageSize = 30)

    // parse.
    override fun getContentViewResId(): Int = R.layout.material_fragment

    // getter
    private val mMaterialLibTypeENUM: MaterialLibTypeENUM? get() = params.serializableAnyI() as MaterialLibTypeENUM?
    val mDirData: MaterialViewVO? get() = params.serializableAny() as MaterialViewVO?

    private val mUserData: UserVO?
        get() {
            // Parsed fresh on each access; yields null without a context, without the "__user__"
            // key, or when KJsonUtils.canUse rejects the stored text.
            val context = this.context ?: return null
            val string: String? = context.getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE
            ).getString("__user__", null)
            if (string == null || !KJsonUtils.canUse(string)) {
                return null
            } else {
                return Gson().fromJson<UserVO>(string, UserVO::class.java)
            }
        }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // 透传数据 materialLibType.
        val mMaterialLibTypeENUM: MaterialLibTypeENUM? = this.mMaterialLibTypeENUM
        val mDirData: MaterialViewVO? = this.mDirData

        // The library type wins when both arguments are present, and the directory branch also
        // needs dirs to be non-null. The complete menu is inflated only in directory mode, so
        // complete_id can be chosen only there.
        if (mMaterialLibTypeENUM != null) {
            // 一级目录
            this.toolbar?.setTitle(mMaterialLibTypeENUM.title, KToolbar.Location.Left)
            toGetMaterial()
        } else if (mDirData?.dirs != null) {
            // 二级目录
            this.toolbar?.setTitle(mDirData.dirs?.name, KToolbar.Location.Left)
            this.toolbar?.inflateMenu(R.menu.complete_menu)
            this.toGetFileByDirId(mPage)
        }
    }

    // lifecycle
    override fun toRefreshContent() {
        // Refresh calls both loaders; toGetMaterial returns at once without a library type, and
        // the directory reload runs only when a directory was passed.
        super.toRefreshContent()

        // 一级目录
        toGetMaterial()
        // 二级目录
        if (mDirData != null && mDirData?.dirs != null) {
            // The file list reloads from the first page, and only when a directory was passed
            // in.
            mPage = CLoader.Page(pageSize = 30)
            toGetFileByDirId(mPage)
        }
    }

    /**  拿素材库.  **/
    private fun toGetMaterial() {
        val materialLibType: MaterialLibTypeENUM = this.mMaterialLibTypeENUM ?: return

        // The library type's enum name is the only request parameter.
        loader(R.string.material_lib_loading, "Material.List") {
            it.params {
                this.string(materialLibType.name)
            }.completion {
                // 对象<目录>, 属性<虚拟化>
                // 构造<素材库一级目录视图类型>
                val materialList: ArrayList<MaterialVO> =
                    it.beanAny() as ArrayList<MaterialVO>? ?: return@completion
                // Every MaterialVO's materialDirs are flattened into Dir rows; for example,
                // materials holding 2 and 0 directories give 2 rows. This level never produces
                // file rows.
                val mList: ArrayList<MaterialViewVO> = ArrayList()
                materialList.forEach {
                    if (it.materialDirs != null && it.materialDirs.size > 0) {
                        for (vo: DirVO in it.materialDirs) {
                            mList.add(MaterialViewVO(MaterialTypeENUM.Dir, vo, null))
                        }
                    }
                }
                this.toChangeList(mList)
                // The top-level list is replaced in one piece and reported as having no further
                // page.
                this.toStopRefreshOrLoadMore(true, false)
            }.request()
        }

    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // A null next page means the directory is exhausted, so the load-more request is dropped.
        val page = mPage.next() ?: return
        toGetFileByDirId(page)
    }

    /**  拿指定文件.  **/
    private fun toGetFileByDirId(page: CLoader.Page) {
        // 二级目录
        loader(
            R.string.material_open_dir,
            "Material.FileList"
        ) {
            // Parameters are positional: directory id, image file type, a false flag, then the
            // page.
            it.params {
                this.longI(mDirData?.dirs?.id)
                this.stringI(FileTypeEnum.ImageType.type)
                this.boolean_(false)
                this.page(page)
            }.completion {

                // A null body ends the callback without changing the list or mPage.
                val info: DirInfo = it.beanAny() as DirInfo? ?: return@completion
                val mList: ArrayList<MaterialViewVO> = ArrayList()
                // 对象<文件>, 属性<虚拟化>
                // 二级目录
                if (info.dirList != null && info.dirList.size > 0) {
                    // Subdirectory rows come before file rows within each page.
                    info.dirList.forEach {
                        mList.add(MaterialViewVO(MaterialTypeENUM.Dir, it, null))
                    }
                }
                if (info.fileList != null && info.fileList.size > 0) {
                    info.fileList.forEach {
                        // Every fetched file starts unchecked, even if mSelectData still holds an
                        // earlier object for it.
                        it.isSelect = false
                        mList.add(MaterialViewVO(MaterialTypeENUM.File, null, it))
                    }
                }

                // Taking the server's page lets pageIndex decide between replace and append. For
                // example, a refresh answered with pageIndex 1 replaces the list, and a load-more
                // answered with pageIndex 2 appends to it. hasNext then turns further load-more on
                // or off.
                this@ResourceFragment.mPage = info.page
                if (mPage.pageIndex == 1) {
                    toChangeList(mList)
                } else {
                    addList(mList, true)
                }
                this.toStopRefreshOrLoadMore(true, mPage.hasNext)
            }.request()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.complete_id -> {
                // element.
                if (mSelectData == null) {
                    // With nothing selected the user is only told, and the screen stays open.
                    toast(R.string.toast_material_select_limit)
                    return super.onOptionsItemSelected(item)
                }
                val files: MaterialFileInfoVO =
                    mSelectData?.files ?: return super.onOptionsItemSelected(
                        item
                    )
                // out.
                activity?.setResult(RESULT_OK, Intent().apply { serializable(files) })
                activity?.finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<MaterialViewVO> = MaterialAdapter()

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, 3)

    override fun onCallback(
        type: String,
        position: Int,
        bean: MaterialViewVO,
        extra: HashMap<String, Any>
    ) {
        // Only Dir rows react here; file rows are selected through the checkbox listener in
        // FileHolder.
        when (bean.type) {
            MaterialTypeENUM.Dir -> {
                this.toOpenActivity(
                    "APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY",
                    {
                        // The tapped row is handed to the child screen as a serialized argument.
                        serializable(bean)
                    }, {
                        // The child's result returns to this fragment's onActivityResult under
                        // FILE_SELECTED.
                        withRequestCode(this@ResourceFragment, FILE_SELECTED)
                    }
                )
            }
            else -> {
            }

        }

    }

    // 单选文件: 记录新选中项, 取消旧选中项的勾选
    private fun setup(data: MaterialViewVO) {
        // reset.
        mSelectData?.files?.isSelect = false
        // The old selection's index is found by equality before mSelectData changes, giving -1
        // when it is not in the current list.
        val index = list.indexOfFirst { mSelectData == it }
        // apply.
        mSelectData = data
        data.files?.isSelect = true
        // Only a bound holder for the old row is unticked directly; rows that are not bound show
        // the cleared flag when rebound. Its checkbox listener then sees the old bean, which no
        // longer equals mSelectData, so the new selection stays.
        if (index >= 0) {
            ((sRecyclerView.findViewHolderForAdapterPosition(index)) as? FileHolder)?.setChecked(
                false
            )
        }
    }

    /**
     * Load-more is always offered; in directory mode toLoadMoreContent stops when mPage has no
     * next page.
     */
    override fun getCanLoadMore(): Boolean =
        true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result.
        if (resultCode != RESULT_OK) return

        // data.
        data ?: return

        // action.
        when (requestCode) {
            // 文档选择.
            1 -> {
                // out.
                val list: ArrayList<LocalFile> =
                    data.serializableAny() as ArrayList<LocalFile>? ?: return
                // upload.
                uploadFile(list)
            }

            // 文件选择.
            FILE_SELECTED -> {
                // out.
                val vo: MaterialFileInfoVO = data.serializableAny() as MaterialFileInfoVO? ?: return
                // out.
                activity?.setResult(RESULT_OK, Intent().apply {
                    serializable(vo)
                    // previewURL travels as a string extra next to the file object.
                    string(vo.previewURL)
                })
                activity?.finish()
            }
        }

    }

    /**  文件上传.  **/
    private fun uploadFile(list: ArrayList<LocalFile>?) {
        // element.
        list ?: return
        // Only the first picked file is uploaded.
        val item: LocalFile = list[0]
        // Without a stored user this id is null and is sent as it is.
        val userId: Long? = mUserData?.id
        loader(
            "Material.UploadFileList"
        ) {
            it.params {
                this.long_(userId)
                this.bean(item)
            }.completion {
                // The toast is the only effect of success; the list is not reloaded.
                toast(R.string.upload_success)
            }.request()
        }
    }

    // 内置适配器
    inner class MaterialAdapter : KRecyclerAdapter<MaterialViewVO>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            // Layouts are keyed by MaterialTypeENUM value, the same values getItemViewType returns
            // and toCreateViewHolder matches.
            return when (viewType) {
                MaterialTypeENUM.Dir.value -> R.layout.material_list_item_dir
                MaterialTypeENUM.File.value -> R.layout.material_list_item_file
                else -> throw Error()
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The row's type value serves as the view type; a row without a type maps to 0.
            return toGetItem(position)?.type?.value ?: 0
        }

        override fun toCreateViewHolder(
            itemView: View,
            viewType: Int
        ): KRecyclerHolder<MaterialViewVO> {
            return when (viewType) {
                MaterialTypeENUM.Dir.value -> DirHolder(itemView)
                MaterialTypeENUM.File.value -> FileHolder(itemView)
                else -> throw Error()
            }
        }

    }

    // 内置列表项: 目录.
    inner class DirHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {

        private val layout: LinearLayout = itemView.findViewById(R.id.dir_id)
        private val mName: TextView = itemView.findViewById(R.id.name)

        init {
            layout.setOnClickListener {
                // Directory taps are reported through postClick rather than handled in the holder.
                postClick()
            }
        }

        // method.
        override fun update(position: Int, bean: MaterialViewVO) {
            this.mName.text = bean.dirs?.name
        }

    }

    // 内置列表项: 文件.
    inner class FileHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {

        private val mImageView: ImageView = itemView.findViewById(R.id.file_image)
        private val mNameTextView: TextView = itemView.findViewById(R.id.file_name)
        private val mCheckBox: CheckBox = itemView.findViewById(R.id.checkbox_id)

        val isChecked: Boolean get() = mCheckBox.isChecked

        fun setChecked(value: Boolean) {
            mCheckBox.isChecked = value
        }

        override fun update(position: Int, bean: MaterialViewVO) {
            super.update(position, bean)

            // image.
            mImageView.load(bean.files?.path)
            // 复用时先解绑旧监听, 避免回填勾选状态时误触发
            mCheckBox.setOnCheckedChangeListener(null)
            // The checkbox is set from the model flag, so a recycled holder shows its own row's
            // selection, not the previous row's.
            mCheckBox.setChecked(bean.files?.isSelect ?: false)
            mNameTextView.text = bean.files?.name

            // event.
            mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Ticking goes through setup to keep one selection. Unticking clears the flag,
                    // and clears mSelectData only when this row was the selected one.
                    this@ResourceFragment.setup(bean)
                } else {
                    bean.files?.isSelect = false
                    if (mSelectData == bean) mSelectData = null
                }
            }

        }

    }

}
