/*
 * Provides a report form where the user enters a title, nickname, phone, QQ and content, attaches
 * picked files, and submits everything in one request. The recycler list holds one entry per
 * attached file followed by a trailing Icon entry that acts as the add button while under the
 * limit. mFileList runs parallel to those file entries, so an index into one is the same index
 * into the other. Picking runs tryToSelectSource, then an external album or video screen, then
 * onActivityResult, then toUpdateSelectFileList. Submission validates the fields in order and
 * sends them through loader.
 */
package com.talralio.mediapro.module.report

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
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
import com.talralio.mediapro.module.talking.bean.MomentsAddBean
import com.talralio.mediapro.module.talking.recycler.FileAddAdapter
import com.alribex.library.anko.getActivity
import com.alribex.library.anko.list
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.string4
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enums.KGravity
import com.alribex.library.permission.toCheckPermissions
import com.alribex.library.widget.KToolbar
import java.io.File

/**
 * 爆料
 */
class BreakingNewsFragment : CRefreshRecyclerFragment<MomentsAddBean>() {
    /**
     * Bound in onParseView, so they must not be read before the view is parsed.
     */
    private lateinit var mTitleInput: EditText
    private lateinit var mNicknameInput: EditText
    private lateinit var mContentInput: EditText
    private lateinit var mTelInput: EditText
    private lateinit var mQQInput: EditText

    private lateinit var mAdapter: FileAddAdapter
    /**
     * Starts as the text type and is overwritten with the image or video type each time
     * toUpdateSelectFileList accepts a selection.
     */
    private var mType = LocalFileType.TYPE_TEXT.type

    /** 上传的文件列表 */
    private var mFileList = arrayListOf<File>()

    override fun getContentViewResId(): Int = R.layout.breaking_news_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the fragment view has not been created yet.
        mTitleInput = (view ?: throw Error()).findViewById(R.id.complete_title)
        mNicknameInput = (view ?: throw Error()).findViewById(R.id.nickname_input)
        mTelInput = (view ?: throw Error()).findViewById(R.id.contacts_tel)
        mQQInput = (view ?: throw Error()).findViewById(R.id.contacts_qq)
        mContentInput = (view ?: throw Error()).findViewById(R.id.content_input)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<MomentsAddBean> {
        mAdapter = FileAddAdapter()
        return mAdapter
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        // Lays out the attachments as a vertical grid of SPAN_COUNT (3) columns, so up to nine
        // images fill three rows.
        return GridLayoutManager(context, SPAN_COUNT, RecyclerView.VERTICAL, false)
    }

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER

    override fun getRecyclerItemDecorationGap(): Int = 0

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.circle_report_material, KToolbar.Location.Left)
        toolbar?.inflateMenu(R.menu.report)
        // The grid starts with only the add cell, so the first tap on it always opens the source
        // picker.
        val recyclerList = arrayListOf<MomentsAddBean>()
        recyclerList.add(MomentsAddBean(MomentsAddBean.Type.Icon))
        toChangeList(recyclerList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.report_submit) {
            // Each value is trimmed, so input made only of whitespace counts as empty.
            val title = mTitleInput.text.toString().trim()
            val nickname = mNicknameInput.text.toString().trim()
            val phone = mTelInput.text.toString().trim()
            val qq = mQQInput.text.toString().trim()
            val content = mContentInput.text.toString().trim()

            // Checks run in order and stop at the first failure, showing its toast and returning
            // without sending. The QQ field is never checked, so it may be empty.
            if (title.isEmpty()) {
                toast(R.string.breaking_news_toast_input_title)
                return super.onOptionsItemSelected(item)
            }
            if (nickname.isEmpty()) {
                toast(R.string.breaking_news_toast_input_nickname)
                return super.onOptionsItemSelected(item)
            }
            if (phone.isEmpty()) {
                toast(R.string.breaking_news_toast_input_phone)
                return super.onOptionsItemSelected(item)
            }
            // A number is rejected if it does not match the pattern in isMobile.
            if (!isMobile(phone)) {
                toast(R.string.breaking_news_toast_phone_error)
                return super.onOptionsItemSelected(item)
            }
            if (content.isEmpty()) {
                toast(R.string.breaking_news_toast_input_content)
                return super.onOptionsItemSelected(item)
            }

            // Each field goes into its own parameter slot (string, stringI, stringII, stringIII,
            // string4), and the attached files go as a list.
            loader(this, R.string.breaking_submitting, "News.Breaking.Add") { helper ->
                helper.params {
                    string(title)
                    stringI(nickname)
                    stringII(phone)
                    stringIII(qq)
                    string4(content)
                    list(mFileList)
                }.failed { _, _ ->
                    toast(R.string.breaking_news_toast_failed)
                }.completion {
                    toast(R.string.breaking_news_toast_success)
                    // The hosting activity closes only on success. On failure the form stays
                    // filled in so it can be sent again.
                    context?.getActivity()?.finish()
                }.request()
            }
        }
        // Returns the base result whether or not a request was started.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 判断是否是手机号码
     * @param mobile String
     * @return Boolean
     */
    private fun isMobile(mobile: String): Boolean {
        // The whole string must be a listed three-digit prefix followed by exactly eight digits.
        // For example, 13812345678 matches. 15412345678 fails because 15[0-35-9] leaves out 4.
        val regex =
            "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$".toRegex()
        return mobile.matches(regex)
    }

    /**
     * 删除图片
     * @param deletePosition Int
     */
    private fun deleteImage(deletePosition: Int) {
        // The position must point at a file entry, which lines up with the same index in mFileList
        // because the Icon entry is always last.
        mFileList.removeAt(deletePosition)
        // At LIMIT_IMAGE (9) entries the list is rebuilt by hand: the entry is removed and an Icon
        // is appended if fewer than nine remain. For example, nine files become eight files plus
        // the add cell, and then the whole adapter is redrawn. Other sizes just remove the single
        // item through the adapter.
        if (list.size == LIMIT_IMAGE) {
            val recyclerList = list as ArrayList<MomentsAddBean>
            recyclerList.removeAt(deletePosition)
            if (recyclerList.size < LIMIT_IMAGE) {
                recyclerList.add(
                    MomentsAddBean(
                        type = MomentsAddBean.Type.Icon
                    )
                )
            }
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.toRemoveItem(deletePosition)
        }
    }

    override fun onCallback(
        type: String,
        position: Int,
        bean: MomentsAddBean,
        extra: HashMap<String, Any>
    ) {
        // Tapping the Icon entry opens the source picker. Tapping a file entry asks for
        // confirmation before deleteImage removes it at the same position.
        when (bean.type) {
            MomentsAddBean.Type.Icon -> tryToSelectSource()
            else -> dialog(R.string.circle_pic_del) { deleteImage(position) }?.show()
        }
    }

    /**
     * 尝试去选择数据来源
     */
    private fun tryToSelectSource() {
        val stringList: ArrayList<Int> = ArrayList<Int>().apply {
            addAll(
                arrayOf(
                    R.string.from_video_lib,
                    R.string.from_image_lib
                )
            )
        }
        // The dialog is given CPopup.FromImage as its option list, and the chosen option arrives
        // as it.
        dialogList(
            KGravity.BOTTOM_SHEET,
            arrayListOf(CPopup.FromImage)
        ) {
            // Counts file entries without the trailing Icon. For example, four files plus the Icon
            // gives a size of 5 and a count of 4, so the album may return at most 9 - 4 = 5 more
            // images.
            val alreadyCount = when {
                (list.isEmpty()) -> 0
                (list.last().type == MomentsAddBean.Type.Icon) -> list.size - 1
                else -> list.size
            }

            when (it) {
                CPopup.FromImage -> {
                    // Storage permission is requested with a rationale and then checked. Only
                    // after that does the album open, with the remaining limit and
                    // REQUEST_IMAGE_CODE, so its result comes back to this fragment.
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    context?.permission(
                        message = R.string.permission_breaking_news,
                        permissions = permissions
                    ) {
                        toCheckPermissions(permissions, false) {
                            toOpenActivity(
                                "APP.ROUTE.LOCAL.ALBUM.ACTIVITY",
                                { putInt("limit", LIMIT_IMAGE - alreadyCount) },
                                {
                                    withRequestCode(
                                        fragment = this@BreakingNewsFragment,
                                        requestCode = REQUEST_IMAGE_CODE
                                    )
                                },
                                context
                            )
                        }
                    }
                }
                // The video screen uses LIMIT_VIDEO (1), so with no files attached the limit
                // passed is 1 - 0 = 1.
                CPopup.FromVideo -> {
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    context?.permission(
                        message = R.string.permission_breaking_news,
                        permissions = permissions
                    ) {
                        toCheckPermissions(permissions, false) {
                            toOpenActivity(
                                "APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY",
                                { putInt("limit", LIMIT_VIDEO - alreadyCount) },
                                {
                                    withRequestCode(
                                        fragment = this@BreakingNewsFragment,
                                        requestCode = REQUEST_VIDEO_CODE
                                    )
                                },
                                context
                            )
                        }
                    }
                }
                else -> Unit
            }
        }?.setPositiveButton(textId = R.string.cancel)?.setButtonCenter(true)?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled are ignored. An OK result without data throws instead of
        // being skipped.
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) throw RuntimeException()
        // The extra from the intent is cast to a list of LocalFile, so a payload of another type
        // fails here.
        val localFiles = data.serializable() as ArrayList<LocalFile>
        // The request code chooses both the limit and the recorded type. Codes other than the two
        // known ones are ignored.
        when (requestCode) {
            REQUEST_IMAGE_CODE -> toUpdateSelectFileList(
                localFiles,
                LIMIT_IMAGE,
                LocalFileType.TYPE_IMAGE.type
            )
            REQUEST_VIDEO_CODE -> toUpdateSelectFileList(
                localFiles,
                LIMIT_VIDEO,
                LocalFileType.TYPE_VIDEO.type
            )
        }
    }

    /**
     * 更新Recycler数据
     * @param localBeanList ArrayList<LocalFile>
     * @param limit Int
     */
    private fun toUpdateSelectFileList(
        localBeanList: ArrayList<LocalFile>,
        limit: Int,
        type: String
    ) {
        mType = type
        // 将目前的数据渲染到列表视图上面
        val recyclerList = arrayListOf<MomentsAddBean>()
        // New files are appended to mFileList in the same order as their entries so that the two
        // lists keep matching indices.
        localBeanList.forEach {
            mFileList.add(it.file)
            recyclerList.add(MomentsAddBean(MomentsAddBean.Type.File, it))
        }
        val userList = arrayListOf<MomentsAddBean>()
        userList.addAll(list)
        // The trailing add cell is removed before the new entries are appended, and is added back
        // only while under the limit. For example, three images plus the Icon with two more picked
        // gives five files, and 5 < 9, so there are six entries. One video gives a size of 1,
        // which is not below 1, so no add cell follows.
        if (userList.isNotEmpty()) { // 删除上传图片的位置
            if (userList.last().type == MomentsAddBean.Type.Icon)
                userList.remove(userList.last())
        }
        userList.addAll(recyclerList)
        if (userList.size < limit) {
            userList.add(
                MomentsAddBean(
                    type = MomentsAddBean.Type.Icon
                )
            )
        }
        toChangeList(userList)
    }

    /**
     * The request codes tell the image result and the video result apart in onActivityResult. The
     * limits cap how many files each picker may return.
     */
    companion object {
        /** 图片数量上限 */
        const val LIMIT_IMAGE = 9
        /** 视频数量上限 */
        const val LIMIT_VIDEO = 1
        /** 请求的视频Code */
        const val REQUEST_VIDEO_CODE = 0x02
        /** 请求的图片Code */
        const val REQUEST_IMAGE_CODE = 0x01
        /** 图片的布局方式 九宫格 */
        const val SPAN_COUNT = 3
    }
}
