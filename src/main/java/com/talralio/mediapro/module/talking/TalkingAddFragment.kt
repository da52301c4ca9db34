/*
 * A fragment for composing a moment: a text field above a three-column grid of attached files,
 * with an add icon at the end while there is room. Tapping the icon opens a bottom sheet offering
 * camera or album. Once permissions pass, the chosen screen opens with a request code, and
 * onActivityResult turns the returned LocalFile list into grid items. mFiles keeps the File of
 * each attached item in grid order and is sent with the text when the release menu item is
 * pressed. A successful release is added to TalkingCenter and the activity closes after 500 ms.
 */
package com.talralio.mediapro.module.talking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalFileType
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.recycler.FileAddAdapter
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.delay
import com.alribex.library.anko.list
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enums.KGravity
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.permission.toCheckPermissions
import com.alribex.library.widget.KToolbar
import java.io.File

class TalkingAddFragment : CRefreshRecyclerFragment<MomentsAddBean>() {

    // 亲友圈 内容
    private lateinit var mCircleContent: EditText

    /** 正文内容 */
    lateinit var mContent: String
    /**
     * Index i matches grid position i because file items always come before the trailing icon, and
     * toRemoveItem removes from both lists by the same position.
     */
    val mFiles = arrayListOf<File>()
    /**
     * Starts as text and is set by toUpdateSelectFileList; when it is the image type, the camera
     * is opened with type 0.
     */
    var mType: String = LocalFileType.TYPE_TEXT.type

    override fun getContentViewResId(): Int = R.layout.talking_add_fragment

    private var mAdapter: FileAddAdapter? = null
    /**
     * Keeps a reference to the adapter it creates so the fragment can reach it later.
     */
    override fun toGenerateAdapter(): KRecyclerAdapter<MomentsAddBean> {
        return FileAddAdapter().apply {
            mAdapter = this
        }
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, SPAN_COUNT, RecyclerView.VERTICAL, false)
    }

    /**
     * After removing the grid item and its file, the add icon is appended if the list became
     * empty, or if the first item is an image, fewer than LIMIT_IMAGE entries remain and the icon
     * is not already last. Example: deleting from 9 images with no icon leaves 8 files, so the
     * icon returns and the grid shows 9 entries.
     */
    override fun toRemoveItem(position: Int) {
        super.toRemoveItem(position)
        mFiles.removeAt(position)
        val list = getList()
        if (list.isNotEmpty()) {
            val data = list.first()
            // Only image lists below the limit without a trailing add icon get one back
            if (data.local?.type != LocalFile.IMAGE || list.size >= LIMIT_IMAGE || list.last().type == MomentsAddBean.Type.Icon) {
                return
            }
        }
        toAddItem(MomentsAddBean(MomentsAddBean.Type.Icon))
    }

    override fun onCallback(
        type: String,
        position: Int,
        bean: MomentsAddBean,
        extra: HashMap<String, Any>,
    ) {
        // The type strings are events from the recycler holder: a click on the icon opens the
        // source chooser, and delete acts only on file items, after a confirmation dialog.
        when (type) {
            "k_recycler_holder_item_click" -> {
                if (bean.type == MomentsAddBean.Type.Icon) {
                    tryToSelectSource()
                }
            }
            "k_recycler_holder_item_delete" -> {
                if (bean.type == MomentsAddBean.Type.File) {
                    dialog(R.string.circle_pic_del) {
                        toRemoveItem(position)
                    }?.show()
                }
            }
        }
    }

    private fun tryToSelectSource() {
        // Either branch adds the camera option and then the album option, so the sheet always
        // shows those two.
        val index = when {
            getList().size > 1 -> 1
            else -> 0
        }
        val popups = arrayListOf<CPopup>().apply {
            when (index) {
                1 -> {
                    add(CPopup.FromCamera)
                    add(CPopup.FromImage)
                }
                else -> {
                    add(CPopup.FromCamera)
                    add(CPopup.FromImage)
                }
            }
        }
        dialogList(KGravity.BOTTOM_SHEET,
            popups) { which ->
                val list = getList()
                // Counts the attached files, leaving out a trailing icon. Example: 3 files plus
                // the icon gives size 4, so currentIndex is 3 and the album may return up to 9 - 3
                // = 6 files.
                val currentIndex = when {
                    list.isEmpty() -> 0
                    list.last().type == MomentsAddBean.Type.Icon -> list.size - 1
                    else -> list.size
                }
                when (which) {
                    CPopup.FromCamera -> {
                        // The camera route needs camera, audio and storage access; all three are
                        // checked before the route opens.
                        val permissions = arrayOf(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        context?.permission(R.string.permission_moment_use_camera,
                            permissions) {
                            toCheckPermissions(permissions, false) {
                                // 进入摄像头页面
                                toOpenActivity("APP.ROUTE.CAMERA.ACTIVITY",
                                    {},
                                    {
                                        if (mType == LocalFileType.TYPE_IMAGE.type) {
                                            withInt("type", 0)
                                        }
                                        // The request code sends the result back to this
                                        // fragment's onActivityResult.
                                        withRequestCode(this@TalkingAddFragment, REQUEST_CAMERA_CODE)
                                    }, context)
                            }
                        }
                    }
                    CPopup.FromImage -> {
                        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        context?.permission(R.string.permission_moment_select_file, permissions) {
                            toCheckPermissions(permissions, false) {
                                // 进入文件选择页面
                                toOpenActivity("APP.ROUTE.LOCAL.ALBUM.ACTIVITY", {
                                    // Passes the number of image slots still free to the album
                                    // screen.
                                    putInt("limit", LIMIT_IMAGE - currentIndex)
                                }, {
                                    withRequestCode(this@TalkingAddFragment, REQUEST_IMAGE_CODE)
                                }, context)
                            }
                        }
                    }
                    else -> {}
                }
            }?.setPositiveButton(R.string.cancel)
            ?.setButtonCenter(true)?.show()
    }

    override fun getRecyclerItemDecorationGap(): Int = 0

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the fragment has no view yet, so the view must be created before this runs.
        mCircleContent = (view ?: throw Error()).findViewById(R.id.circle_add_content)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_arrow_left_white)
            setTitle(R.string.circle_add_circle, KToolbar.Location.Left)
            inflateMenu(R.menu.moment_add_menu)
        }
        // A new post starts with only the add icon in the grid.
        val data = arrayListOf<MomentsAddBean>().apply {
            add(MomentsAddBean(MomentsAddBean.Type.Icon))
        }
        toChangeList(data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 处理菜单事件
        when (item.itemId) {
            R.id.circle_release -> {
                // Hides the keyboard and reads the text. A post with files but empty text is
                // refused with a tip.
                KeyboardUtil.hideKeyboard(mCircleContent)
                mContent = mCircleContent.text.toString()
                when {
                    mContent.isEmpty() -> {
                        toast(R.string.circle_tip_non_content)
                    }
                    else -> {
                        // 准备发布数据流
                        toReleaseMoment()
                    }
                }
            }
            else -> {}
        }
        // Returns the superclass result whichever item was pressed.
        return super.onOptionsItemSelected(item)
    }

    private fun toReleaseMoment() {
        // Sends the text first and then the file list. These are the same mFiles entries that stay
        // aligned with the grid.
        loader(R.string.moment_add_ing, "MOMENT.RELEASE.NORMAL") { helper ->
            helper.params {
                // 添加正文的内容
                string(mContent)
                // 是否需要添加多媒体文件信息
                list(mFiles)
            }.completion {
                // A non-null TalkingData result counts as success; anything else shows the failure
                // toast.
                val data = it.beanAny() as TalkingData?
                if (data != null) {
                    LogUtil.e("TalkingAddFragment 2 发布成功 $data")

                    // Waits 500 ms, then adds the new moment to TalkingCenter before closing the
                    // activity.
                    delay({
                        // 数据立即更新
                        TalkingCenter.added(data)
                        // 关闭当前页面
                        activity?.finish()
                    }, 500)
                } else {
                    LogUtil.e("TalkingAddFragment 2 发布成功 $data")
                    toast(R.string.moment_add_failed)
                }
            }.request()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. An OK result without an Intent throws.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            throw RuntimeException()
        }
        val files = data.serializable() as ArrayList<LocalFile>
        when (requestCode) {
            REQUEST_CAMERA_CODE -> {
                // The first returned file decides the mode: an image keeps the limit at 9, a video
                // lowers it to 1, and any other type throws with the unknown-type message.
                var limit = LIMIT_IMAGE
                val type = when (files[0].type) {
                    LocalFile.IMAGE -> LocalFileType.TYPE_IMAGE.type
                    LocalFile.VIDEO -> {
                        limit = LIMIT_VIDEO
                        LocalFileType.TYPE_VIDEO.type
                    }
                    else -> throw RuntimeException(string(R.string.un_know_file_type))
                }
                toUpdateSelectFileList(files, limit, type)
            }
            REQUEST_IMAGE_CODE -> {
                toUpdateSelectFileList(files, LIMIT_IMAGE, LocalFileType.TYPE_IMAGE.type)
            }
            else -> {}
        }
    }

    /**
     * Adds each returned file to mFiles, copies the grid, drops a trailing icon, appends the new
     * file items, and adds the icon back only while the count is below limit. Example: 2 files
     * plus icon, then 3 images with limit 9 gives 5 files plus icon; a single video with limit 1
     * leaves 1 item and no icon.
     */
    private fun toUpdateSelectFileList(locals: MutableList<LocalFile>, limit: Int, type: String) {
        mType = type
        val tmpFiles = arrayListOf<MomentsAddBean>()
        locals.forEach {
            // 存入文件列表
            mFiles.add(it.file)
            // 更新界面
            tmpFiles.add(MomentsAddBean(MomentsAddBean.Type.File, it))
        }
        val data = arrayListOf<MomentsAddBean>().apply {
            addAll(getList())
            when {
                isNotEmpty() -> {
                    if (last().type == MomentsAddBean.Type.Icon) {
                        remove(last())
                    }
                }
                else -> {}
            }
            addAll(tmpFiles)
            if (size < limit) {
                add(MomentsAddBean(MomentsAddBean.Type.Icon))
            }
        }
        toChangeList(data)
    }

    companion object {
        /**
         * Number of grid columns.
         */
        const val SPAN_COUNT = 3
        /**
         * Images are capped at 9 and videos at 1; toRemoveItem only checks the image cap.
         */
        const val LIMIT_IMAGE = 9
        const val LIMIT_VIDEO = 1

        const val REQUEST_IMAGE_CODE = 1
        const val REQUEST_VIDEO_CODE = 2
        const val REQUEST_CAMERA_CODE = 3
    }
}
