/*
 * Lets the user compose a post from text plus picked images or a video, shown in a three-column
 * grid whose last cell is an add icon while there is room. Tapping the icon opens a
 * camera-or-gallery dialog that starts a routed activity with a request code. onActivityResult
 * passes the returned files to toUpdateSelectFileList, which rebuilds the list. Tapping a file
 * cell asks for confirmation, and deleteImage then removes it. The release menu item gathers the
 * file entries, compresses them one after another when mType is "img", and returns content, files
 * and type to the host activity. mType is shared state: each selection sets it, and release falls
 * back to "text" when no files remain.
 */
package com.talralio.guilin.enjoy.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.circle.anko.circleType
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.files
import com.talralio.guilin.enjoy.circle.been.CircleAddBean
import com.talralio.guilin.enjoy.circle.rcycler.CircleAddAdapter
import com.talralio.guilin.enjoy.common.local.ankos.fileType
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.alribex.library.anko.createFolder
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enum_.KGravity
import com.alribex.library.permission.checkPermissions
import com.alribex.library.utils.KFileUtils
import com.alribex.library.widget.KToolbar
import java.io.File

class CircleAddFragment : CRecyclerFragment<CircleAddBean>() {

    /**
     * Assigned in generateAdapter; deleteImage calls removeItem and notifyDataSetChanged on it
     * directly.
     */
    private lateinit var mAdapter: CircleAddAdapter
    private lateinit var mCircleContent: EditText
    /**
     * Holds "text", "img" or "video"; set by the latest selection batch and read when the post is
     * released.
     */
    var mType: String = "text"
    /**
     * Receives every original file passed through compressionFiles and is exposed by getNewList;
     * nothing in this class clears it, so it grows across releases.
     */
    private val newList: ArrayList<File> = arrayListOf()
    override fun getContentViewResId(): Int = R.layout.circle_add_fragment

    /**
     * Three columns, so nine cells fill exactly three rows.
     */
    override fun generateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)

    override fun generateAdapter(): KRecyclerAdapter<CircleAddBean> {
        mAdapter = CircleAddAdapter()
        return mAdapter
    }


    override fun generateFragmentMgrI(): CFragmentMgr? = CircleAddFragmentMgr()

    /**
     * Dispatches on the bean's own type and ignores the type argument: the add icon opens source
     * selection, and any file cell asks before deleting.
     */
    override fun onCallback(type: String, position: Int, bean: CircleAddBean, extra: HashMap<String, Any>) {
        when (bean.type) {
            CircleAddBean.Type.Icon -> tryToSelectSource()//添加图片
            else -> {

                dialog(this, R.string.circle_pic_del) {//delect
                    deleteImage(position)
                }?.show()
            }
        }
    }

    private fun deleteImage(position: Int) {
        // When nine entries fill the grid, an add icon is appended after the removal if none is
        // left, so the user can pick again. Below nine, a grid without an add icon gets one back
        // the same way; otherwise removing through the adapter alone is used.
        if (list!!.size == 9) {
            mAdapter.removeItem(position)
            val mList = (list!! as ArrayList)
            if (mList.size < 9 && mList.none { it.type == CircleAddBean.Type.Icon }) {
                mList.add(CircleAddBean(CircleAddBean.Type.Icon))
            }
            mAdapter.notifyDataSetChanged()
        } else if (list!!.none { it.type == CircleAddBean.Type.Icon }) {
            // Builds a copy with the icon appended and hands it to changeList, replacing the list
            // wholesale instead of editing the adapter in place.
            val mList = arrayListOf<CircleAddBean>()
            mList.addAll(list!!)
            mList.removeAt(position)
            mList.add(CircleAddBean(CircleAddBean.Type.Icon))
            changeList(mList)
        } else {
            // An icon is already present, so removing the cell through the adapter is enough.
            mAdapter.removeItem(position)
        }


    }

    private fun tryToSelectSource() {
        val list = arrayListOf<CPopup>()
        if (this.list!!.size > 1) {
            list.add(CPopup.FromCamera)//照片
            list.add(CPopup.FromImage)//相册
        } else {
            list.add(CPopup.FromCamera)//照片
            list.add(CPopup.FromImage)
        }
        // Gallery cap, the same as LIMIT_IMAGE.
        val limit = 9
        dialogList(this, KGravity.Center, list) {
            val mList = this@CircleAddFragment.list!!
            // number of files already chosen, not counting the trailing add icon
            val position: Int = if (mList.isEmpty()) {
                0
            } else {
                // Example: three files plus the trailing icon give size 4 and position 3, so the
                // gallery is asked for at most 9 - 3 = 6 more.
                if (mList[mList!!.size - 1].type == CircleAddBean.Type.Icon) {
                    mList!!.size - 1
                } else {
                    mList!!.size
                }
            }

            when (it) {
                CPopup.FromCamera -> {//拍照
                    // The camera route opens only from the permission callback, after camera,
                    // audio and storage permissions are requested.
                    checkPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), true) {
                        openActivity(this, "common/camera/activity", {}, {
                            // Adds the type 0 extra only once images have already been chosen;
                            // onActivityResult tells the returned kind apart through fileType.
                            if (mType == "img") {
                                withInt("type", 0)
                            }
                            withRequestCode(this@CircleAddFragment, REQUEST_CAMERA_CODE)
                        }, context)
                    }
                }
                CPopup.FromImage -> {//相册
                    openActivity(this, "local/file/image/activity", {
                        // Passes the remaining slots, so the picker cannot overshoot nine cells.
                        putInt("limit", limit - position)
                    }, {
                        withRequestCode(this@CircleAddFragment, REQUEST_IMAGE_CODE)
                    }, context)
                }
                CPopup.FromVideo -> {//视频
                    openActivity(this, "local/file/video/activity", {
                        putInt("limit", LIMIT_VIDEO - position)
                    }, {
                        withRequestCode(this@CircleAddFragment, REQUEST_VIDEO_CODE)
                    }, context)
                }
            }
        }?.show()
    }


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast throws if the view is not inflated yet, because the null from the safe call
        // cannot become an EditText.
        mCircleContent = this.view?.findViewById<View>(R.id.circle_add_content) as EditText
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.circle_add_circle, KToolbar.Location.Left)
        toolbar?.inflateMenu(R.menu.circle_add_menu)
        // Starts the grid with the add icon as its only cell.
        val yList = arrayListOf<CircleAddBean>()
        yList.add(CircleAddBean(CircleAddBean.Type.Icon))
        changeList(yList)
    }

    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        when (id) {
            R.id.circle_release -> {//发布
                val content = mCircleContent.text.toString()

                // Empty text blocks release even when files are attached.
                if (content.isEmpty()) {
                    toast(this@CircleAddFragment, R.string.circle_tip_non_content)
                } else {
                    val file: ArrayList<File> = arrayListOf()
                    // Skips the icon cell and any entry whose file is null.
                    list!!.filter { it.type != CircleAddBean.Type.Icon }.forEach {
                        val file1 = it.file
                        if (file1 != null) {
                            file.add(file1)
                        }
                    }
                    if (mType == "img") {
                        // compressionFiles consumes the file list by removing from its front, so
                        // the compressed outputs arrive only through the callback.
                        compressionFiles(file, arrayListOf(), {
                            Log.e("compressionFilesCircle", it.size.toString())
                            val result = Intent()
                            content(result, content)
                            files(result, it)
                            // If nothing came back, the post is released as text even though
                            // images were chosen.
                            if (it.size == 0) {
                                mType = "text"
                            }
                            circleType(result, mType)
                            activity?.setResult(Activity.RESULT_OK, result)
                            activity?.finish()
                        })
                    } else {
                        // Video and text posts skip compression and return the original files.
                        val result = Intent()
                        content(result, content)
                        files(result, file)
                        if (file.size == 0) {
                            mType = "text"
                        }
                        circleType(result, mType)
                        activity?.setResult(Activity.RESULT_OK, result)
                        activity?.finish()
                    }


                }
            }
        }
    }

    fun getNewList(): ArrayList<File> {
        return newList
    }

    /**
     * Processes one file at a time: it takes the first file, records it in newList, ensures the
     * folder and its .nomedia marker, and compresses the file at 150. The callback appends the
     * output and recurses, so outputs keep input order. With three files, three callbacks run and
     * then complete gets three outputs. Completion depends on every callback firing.
     */
    private fun compressionFiles(files: ArrayList<File>, mList: ArrayList<File>, complete: (mList: ArrayList<File>) -> Unit) {
        val firstFirst: File
        if (!files.isEmpty()) {
            firstFirst = files.removeAt(0)
            newList.add(firstFirst)
            //压缩图片
            val createFolder = createFolder("I_GuiLin")
            createFolder(createFolder, ".nomedia")


            KFileUtils.compressImg(context, firstFirst, createFolder, 150) {
                mList.add(it)
                compressionFiles(files, mList, complete)
            }
        } else {
            Log.e("compressionTheFiles", newList.size.toString())
            complete(mList)
        }
    }

    /**
     * Uses the same sequential recursion as compressionFiles, but calls compressComp and does not
     * record originals in newList.
     */
    private fun compressionTheFiles(files: ArrayList<File>, mList: ArrayList<File>, complete: (mList: ArrayList<File>) -> Unit) {

        val firstFirst: File
        Log.e("compressionTheFiles", "${files.size},${files.size}")
        if (!files.isEmpty()) {
            firstFirst = files.removeAt(0)
            //压缩图片
            val createFolder = createFolder("I_GuiLin")
            createFolder(createFolder, ".nomedia")

            KFileUtils.compressComp(context, firstFirst, createFolder, 150) {
                mList.add(it)
                compressionTheFiles(files, mList, complete)
            }
        } else {
            complete(mList)
        }

    }

    /**
     * Follows the same pattern as compressionTheFiles: it takes one file at a time with
     * compressComp and calls complete with the outputs.
     */
    private fun compressionCircleImage(files: ArrayList<File>, mList: ArrayList<File>, complete: (mList: ArrayList<File>) -> Unit) {

        val firstFirst: File
        if (!files.isEmpty()) {
            firstFirst = files.removeAt(0)
            //压缩图片
            val createFolder = createFolder("I_GuiLin")
            createFolder(createFolder, ".nomedia")

            KFileUtils.compressComp(context, firstFirst, createFolder, 150) {
                mList.add(it)
                compressionCircleImage(files, mList, complete)
            }
        } else {
            complete(mList)
        }

    }

    /**
     * Matches compressionFiles with compressImg, except that originals are not added to newList.
     */
    private fun compressionFilesCircle(files: ArrayList<File>, mList: ArrayList<File>, complete: (mList: ArrayList<File>) -> Unit) {

        val firstFirst: File
        if (!files.isEmpty()) {
            firstFirst = files.removeAt(0)
            //压缩图片
            val createFolder = createFolder("I_GuiLin")
            createFolder(createFolder, ".nomedia")


            KFileUtils.compressImg(context, firstFirst, createFolder, 150) {
                mList.add(it)
                compressionFilesCircle(files, mList, complete)
            }
        } else {
            complete(mList)
        }

    }

    /**
     * Cancelled or failed results are ignored, while an OK result without data throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: throw RuntimeException()
        when (requestCode) {
            REQUEST_IMAGE_CODE -> {
                val localFiles = localFiles(data.extras)//图片
                toUpdateSelectFileList(localFiles, LIMIT_IMAGE, "img")

            }
            REQUEST_VIDEO_CODE -> {
                val localFiles = localFiles(data.extras)//视频
                toUpdateSelectFileList(localFiles, LIMIT_VIDEO, "video")
            }
            REQUEST_CAMERA_CODE -> {
                var limit: Int
                val fileType: String
                // A camera result carries its own kind: 2 selects the image limit, 3 the video
                // limit, and any other value throws.
                when (fileType(data.extras)) {
                    2 -> {// image
                        limit = LIMIT_IMAGE
                        fileType = "img"
                    }
                    3 -> {// video
                        limit = LIMIT_VIDEO
                        fileType = "video"
                    }
                    else -> {
                        throw RuntimeException(string(this, R.string.un_know_file_type))
                    }
                }
                val localFiles = localFiles(data.extras)
                toUpdateSelectFileList(localFiles, limit, fileType)
            }
        }
    }

    /**
     * Overwrites mType with this batch's kind, even when the existing entries are of another kind.
     */
    private fun toUpdateSelectFileList(localFiles: ArrayList<LocalFile>, limit: Int, fileType: String) {
        mType = fileType
        val list = arrayListOf<CircleAddBean>()
        localFiles.forEach {
            list.add(CircleAddBean(CircleAddBean.Type.File, it))
        }

        val old = arrayListOf<CircleAddBean>()


        old.addAll(this.list!!)
        // Only a trailing icon is stripped before the new entries are appended.
        if (!old.isEmpty()) {
            if (old.last().type == CircleAddBean.Type.Icon) {
                //最后一个为图标
                old.remove(old.last())
            }
        }
        old.addAll(list)
        // Example: [A, B, icon] plus two images gives [A, B, C, D]; size 4 is under 9, so the icon
        // returns. One video with limit 1 reaches size 1, so no icon is added.
        if (old.size < limit) {
            old.add(CircleAddBean(CircleAddBean.Type.Icon))
        }
        changeList(old)
    }

    companion object {
        const val SPAN_COUNT = 3
        /**
         * Request codes route each result in onActivityResult to the matching limit and type.
         */
        const val REQUEST_IMAGE_CODE = 0x01
        const val REQUEST_VIDEO_CODE = 0x02
        const val REQUEST_CAMERA_CODE = 0x03
        const val LIMIT_IMAGE = 9
        const val LIMIT_VIDEO = 1
        const val delete = "detele"
    }


}
