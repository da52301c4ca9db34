/*
 * Lets the user write a comment on an exchanged goods record, attach images or a video, and send
 * it. Attachments appear in a three-column grid that ends with an add tile. Tapping the add tile
 * opens a camera or album picker after the needed permissions are granted. The picked files return
 * through onActivityResult into toUpdateSelectFileList, which adds them to mFiles and rebuilds the
 * grid, so each grid position matches the same index in mFiles. The release menu item sends the
 * record id, the text and the files, then posts GoodsCommentedEvent and shows a dialog that closes
 * the activity.
 */
package com.talralio.mediapro.module.shop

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
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalFileType
import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO
import com.talralio.mediapro.module.shop.events.GoodsCommentedEvent
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import com.talralio.mediapro.module.talking.recycler.FileAddAdapter
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.tip
import com.alribex.library.enums.KGravity
import com.alribex.library.permission.toCheckPermissions
import org.greenrobot.eventbus.EventBus
import java.io.File

class ShopCommentFragment : CRefreshRecyclerFragment<MomentsAddBean>() {

    private lateinit var mContent: EditText
    /**
     * Files are added in the same order as their tiles, and the add tile always sits after them,
     * so tile position i refers to mFiles[i].
     */
    val mFiles = arrayListOf<File>()               //用户选择的文件
    private var mAdapter: FileAddAdapter? = null
    /**
     * Starts as text and is replaced by the type of the last batch of picked files, which the
     * camera launch then reads.
     */
    var mType = LocalFileType.TYPE_TEXT.type;

    companion object {
        /**
         * Maximum number of file tiles for each kind; once the grid reaches the limit, the add
         * tile is not shown again.
         */
        const val LIMIT_IMAGE = 9
        const val LIMIT_VIDEO = 1
        /**
         * The request codes are 1, 2 and 3, which keeps them distinct so onActivityResult can tell
         * the sources apart.
         */
        const val REQUEST_IMAGE_CODE = 0x01 shl 0  //图片的请求码
        const val REQUEST_VIDEO_CODE = 0x01 shl 1  //视频的请求码
        const val REQUEST_CAMERA_CODE = (0x01 shl 1) + 1 //相机拍摄

        const val delete = "detele"
    }

    override fun getContentViewResId() = R.layout.talking_add_fragment


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // The root view must already exist at this point; otherwise an Error is thrown.
        mContent = (view ?: throw Error()).findViewById(R.id.circle_add_content)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.inflateMenu(R.menu.moment_add_menu)

        val list = arrayListOf<MomentsAddBean>()
        // The grid starts with only the add tile.
        list.add(MomentsAddBean(MomentsAddBean.Type.Icon))

        toChangeList(list)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.circle_release) {
            // Only a completely empty text blocks release; text made of spaces is still sent.
            if (mContent.text.toString().isEmpty()) {
                toast(R.string.circle_tip_non_content)
                return super.onOptionsItemSelected(item)
            }

            toReleaseComment(mContent.text.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * 发布评论
     * @param message String
     */
    private fun toReleaseComment(message: String) {
        // The goods record comes from the fragment params, and only its id is sent.
        val vo = params.serializable<GoodsExchangeRecordVO>()
        loader(R.string.goods_comment_loading, "Personal.Score.Record.Comment") { helper ->
            helper.params {
                long_(vo.id)
                string(message)
                list(mFiles)
            }.failed { _, _ ->
                context?.tip(R.string.goods_comment_failed)
            }.completion {
                //评论完毕，发送已评论事件
                EventBus.getDefault().post(
                    GoodsCommentedEvent(vo.id)
                )

                // The dialog cannot be cancelled, so its positive button is the only way to finish
                // the host activity.
                dialog {
                    setTitle(R.string.tip)
                    setCancelable(false)
                    setMessage(R.string.goods_comment_success)
                    setPositiveButton(R.string.k_alert_positive_text,true){_,_,_->
                        activity?.finish()
                    }
                }?.show()
            }.request()
        }
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<MomentsAddBean> {
        mAdapter = FileAddAdapter()
        // The adapter is kept in mAdapter as well as being returned to the base class.
        return mAdapter!!
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)

    /**
     * Tapping the add tile opens the source picker; tapping any other tile asks for confirmation
     * and then deletes it.
     */
    override fun onCallback(type: String, position: Int, bean: MomentsAddBean, extra: HashMap<String, Any>) {
        when (bean.type) {
            MomentsAddBean.Type.Icon -> {
                tryToSelectSource()
            }

            else -> {
                dialog(R.string.circle_pic_del) {
                    // The file and its tile are removed at the same index, which keeps mFiles and
                    // the grid in step.
                    mFiles.removeAt(position)
                    toRemoveItem(position)
                }?.show()
            }
        }
    }


    /**
     * 根据当前的数据结构判断需要选择哪些资源
     */
    private fun tryToSelectSource() {
        val data = arrayListOf<CPopup>()
        if (list.size > 1) {
            data.add(CPopup.FromCamera)
            data.add(CPopup.FromImage)
        } else {
            data.add(CPopup.FromCamera)
            data.add(CPopup.FromImage)
        }

        //弹出菜单
        dialogList(KGravity.BOTTOM_SHEET, data) {
            // requestPosition is the number of file tiles. For example, [file, file, add] gives 3
            // - 1 = 2, and nine files with no add tile gives 9.
            val requestPosition = if (list.isEmpty()) {
                0
            } else {
                if (list[list.size - 1].type == MomentsAddBean.Type.Icon) {
                    list.size - 1
                } else {
                    list.size
                }
            }

            when (it) {
                CPopup.FromCamera -> {
                    val permissions = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    context?.permission(R.string.permission_shop_evaluation_use_camera, permissions) {
                        toCheckPermissions(permissions, false) {
                            toOpenActivity("APP.ROUTE.CAMERA.ACTIVITY", {
                            }, {
                                // If the previous batch was images, type 0 is passed to the camera
                                // route.
                                if (mType == LocalFileType.TYPE_IMAGE.type) {
                                    withInt("type", 0)
                                }
                                withRequestCode(this@ShopCommentFragment, REQUEST_CAMERA_CODE)
                            }, context)
                        }
                    }
                }
                CPopup.FromImage -> {
                    val permissions = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    context?.permission(R.string.permission_shop_evaluation_select_file, permissions) {
                        toCheckPermissions(permissions, false) {
                            toOpenActivity("APP.ROUTE.LOCAL.ALBUM.ACTIVITY", {
                                // Only the remaining image slots are offered. With two files
                                // already picked, the limit is 9 - 2 = 7.
                                putInt("limit", LIMIT_IMAGE - requestPosition)
                            }, {
                                withRequestCode(this@ShopCommentFragment, REQUEST_IMAGE_CODE)
                            }, context)
                        }
                    }
                }
                CPopup.FromVideo -> {
                    println("==============执行----------3")
                }
                else -> {
                }
            }
        }?.setNegativeButton(R.string.k_alert_negative_text)?.setCancelable(true)?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != Activity.RESULT_OK)
            return

        if (data != null) {
            // Both routes return their selection as a serialized list of LocalFile.
            val localFile = data.serializable<ArrayList<LocalFile>>()
            var typeInt = 0
            println("===========activity返回的结果信息::::::"+localFile)
            println("===========requestCode::::::"+requestCode)

            when (requestCode) {
                REQUEST_IMAGE_CODE -> {
                    //返回的是图片集合。那么待上传的类型就更新成图片
                    toUpdateSelectFileList(localFile, LIMIT_IMAGE, LocalFileType.TYPE_IMAGE.type)
                }

                REQUEST_CAMERA_CODE -> {
                    // The camera returns one file, and its type chooses between the image limit
                    // and the video limit.
                    typeInt = localFile[0].type
                    println("========-------------type：：：：："+typeInt+":::2")

                    when (typeInt) {
                        LocalFile.IMAGE -> {
                            toUpdateSelectFileList(localFile, LIMIT_IMAGE, LocalFileType.TYPE_IMAGE.type)
                        }
                        LocalFile.VIDEO -> {
                            toUpdateSelectFileList(localFile, LIMIT_VIDEO, LocalFileType.TYPE_VIDEO.type)
                        }
                        else -> throw RuntimeException(string(R.string.un_know_file_type))
                    }
                }
            }
        } else {
            throw RuntimeException()
        }
    }

    /**
     * 更新选择的文件集合
     * @param locals ArrayList<LocalFile>
     */
    private fun toUpdateSelectFileList(
        locals: ArrayList<LocalFile>, limit: Int, type: String
    ) {
        // The chosen type is stored for the next camera launch.
        mType = type

        val list = arrayListOf<MomentsAddBean>()
        locals.forEach { file ->
            mFiles.add(file.file)
            list.add(MomentsAddBean(MomentsAddBean.Type.File, file))
        }

        val load = arrayListOf<MomentsAddBean>()
        // The grid is rebuilt from a copy of the current items.
        load.addAll(this.list)

        if (load.isNotEmpty()) {
            // The trailing add tile is removed so the new files go in front of it.
            if (load.last().type == MomentsAddBean.Type.Icon) {
                load.remove(load.last())
            }
        }

        //将资源添加到总数据上去
        load.addAll(list)
        // The add tile comes back only while there is room. Seven files plus two album images
        // reaches 9, so no add tile is shown. With the video limit of 1, a single video also
        // removes it.
        if (load.size < limit) {
            load.add(MomentsAddBean(MomentsAddBean.Type.Icon))
        }
        // The whole list is replaced at once, so the grid shows the new files and the add tile
        // together.
        toChangeList(load)
    }
}
