/*
 * Collects a material report: eight text fields plus a three-column grid of up to nine picked
 * images, returned to the calling activity as an Intent result. The grid list keeps a trailing
 * plus-icon item while fewer than nine files are chosen. Tapping the icon opens the image picker
 * with the remaining quota, and onActivityResult merges the picked files back before the icon.
 * Tapping a file asks for confirmation and then deletes it. The release menu item validates the
 * fields, packs the text and the files into an Intent and finishes the activity with RESULT_OK.
 */
package com.talralio.guilin.enjoy.circle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.circle.anko.QQ
import com.talralio.guilin.enjoy.circle.anko.abbreviationTitle
import com.talralio.guilin.enjoy.circle.anko.author
import com.talralio.guilin.enjoy.circle.anko.completeTitle
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.files
import com.talralio.guilin.enjoy.circle.anko.nickname
import com.talralio.guilin.enjoy.circle.anko.tel
import com.talralio.guilin.enjoy.circle.anko.videoPath
import com.talralio.guilin.enjoy.circle.been.CircleAddBean
import com.talralio.guilin.enjoy.circle.rcycler.CircleAddAdapter
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enum_.KGravity
import java.io.File
import java.util.regex.Pattern

class CircleReportMaterialFragment
    : CRecyclerFragment<CircleAddBean>() {

    private lateinit var mAdapter: CircleAddAdapter

    // Records the kind of the last merged selection; toUpdateSelectFileList sets it to "img".
    private var mType = "text"

    // Bound in onParseView, so any read before that throws because these fields are lateinit.
    private lateinit var mCompleteTitle: EditText
    private lateinit var mAbbreviationTitle: EditText
    private lateinit var mVideoPath: EditText
    private lateinit var mAuthor: EditText
    private lateinit var mNickName: EditText
    private lateinit var mTel: EditText
    private lateinit var mQQ: EditText
    private lateinit var mContent: EditText

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast throws if the view is not created yet or the ID is missing, so the layout must
        // hold all eight fields.
        mCompleteTitle = view?.findViewById<EditText>(R.id.complete_title) as EditText
        mAbbreviationTitle = view?.findViewById<EditText>(R.id.abbreviation_title) as EditText
        mVideoPath = view?.findViewById<EditText>(R.id.video_path) as EditText
        mAuthor = view?.findViewById<EditText>(R.id.report_material_user) as EditText
        mNickName = view?.findViewById<EditText>(R.id.contacts_name) as EditText
        mTel = view?.findViewById<EditText>(R.id.contacts_tel) as EditText
        mQQ = view?.findViewById<EditText>(R.id.contacts_qq) as EditText
        mContent = view?.findViewById<EditText>(R.id.report_material_content) as EditText
    }

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        // Three columns, so nine images fill three rows.
        return GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
    }

    override fun onCallback(type: String, position: Int, bean: CircleAddBean, extra: HashMap<String, Any>) {
        // The plus-icon item opens the source picker, and any file item asks to be removed.
        when(bean.type) {
            CircleAddBean.Type.Icon -> {
                tryToSelectSource()
            }
            else -> {
                dialog(R.string.circle_pic_del) {
                    deleteImage(position)
                }?.show()
            }
        }
    }

    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        when (id) {
            R.id.circle_release -> {
                val completeTitle = mCompleteTitle.text.toString()
                val abbreviationTitle = mAbbreviationTitle.text.toString()
                val videoPath = mVideoPath.text.toString()
                val author = mAuthor.text.toString()
                val nickName = mNickName.text.toString()

                val tel = mTel.text.toString()
                val qq = mQQ.text.toString()
                val content = mContent.text.toString()
                // The checks run in order and the first failure shows its toast and stops. The
                // phone number is checked first, so an empty or malformed number is reported
                // before every other field.
                val error17 = R.string.report_material_error17
                if (!isMobile(tel)) toast(error17)
                else if (content.isEmpty()) toast(R.string.report_material_error6)
                else {
                    if (completeTitle == "") {
                        toast(R.string.report_material_error3)
                        return
                    }
                    if (abbreviationTitle == "") {
                        toast(R.string.report_material_error2)
                        return
                    }
                    // The video path may be empty, but it may be at most 250 characters.
                    if (videoPath.length > 250) {
                        toast(R.string.report_material_error12)
                        return
                    }

                    // The tel and content parts of this check are already covered by the checks
                    // above; author and nickname are only checked here.
                    if (author == "" || nickName == "" || tel == "" || content == "") {
                        toast(R.string.report_material_error13)
                        return
                    }
                    // Content must be at least 20 characters, so 19 characters fail here even
                    // though it passed the empty check.
                    if (content.length < 20) {
                        toast(R.string.report_material_error14)
                        return
                    }
                    if (completeTitle.length > 100) {
                        toast(R.string.report_material_error15)
                        return
                    }
                    if (abbreviationTitle.length > 60) {
                        toast(R.string.report_material_error16)
                        return
                    }
                    val files = ArrayList<File>()
                    // Only file items are sent, and items whose file is null are skipped silently.
                    list.filter { it.type != CircleAddBean.Type.Icon }.forEach {
                        val file = it.file
                        if (file != null) {
                            files.add(file)
                        }
                    }
                    val data = Intent()
                    data.content(content)
                    data.files(files)
                    data.completeTitle(completeTitle)
                    data.abbreviationTitle(abbreviationTitle)
                    data.videoPath(videoPath)

                    data.author(author)
                    data.nickname(nickName)
                    data.tel(tel)
                    data.QQ(qq)

                    // The caller receives RESULT_OK only when every check has passed; otherwise
                    // the activity stays open.
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }
            }
        }
    }

    /**检测手机号码
     * @apiNote Param:需要检测的 mobile 手机号码
     * @apiNote Return: Boolean
     * */
    fun isMobile(mobile: String): Boolean {
        // Matches only a three-digit prefix from the listed set followed by exactly eight digits,
        // with the whole string anchored, so spaces or a country code fail.
        val regEx =
            "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}\$"
        val expr = Pattern.compile(regEx)
        val matcher = expr.matcher(mobile)
        return matcher.matches()
    }

    private fun deleteImage(position: Int) {
        //列表已满九张时没有加号，删除后需补回加号
        if (list.size == 9){
            // When nine items are shown there is no icon, so deleting one leaves eight files and
            // the icon is re-added. For example, nine files become eight files plus the icon,
            // which is nine items again.
            mAdapter.removeItem(position)
            val newList = list as ArrayList<CircleAddBean>
            if (newList.size < 9 && newList.none { it.type == CircleAddBean.Type.Icon }) {
                newList.add(CircleAddBean(CircleAddBean.Type.Icon))
            }
            // Needed because the icon is added straight to the backing list, outside the adapter.
            mAdapter.notifyDataSetChanged()
        }else{
            // Below nine items the icon is already present, so removing the file is enough.
            mAdapter.removeItem(position)
        }
    }

    override fun generateAdapter(): KRecyclerAdapter<CircleAddBean> {
        mAdapter = CircleAddAdapter()
        return mAdapter
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.circle_report_material)
        toolbar?.inflateMenu(R.menu.circle_add_menu)

        // The list starts with only the plus icon, so the user can begin picking at once.
        val localList = arrayListOf(
                CircleAddBean(CircleAddBean.Type.Icon)
        )

        changeList(localList)
    }

    private fun tryToSelectSource() {
        val sources = ArrayList<Int>()
        sources.addAll(arrayOf(R.string.from_video_lib, R.string.from_image_lib))
        dialogList(
                KGravity.Center,
                arrayListOf(CPopup.FromImage)
        ) {
            // Counts the picked files by excluding the trailing icon. For example, four files plus
            // the icon is five items, so size is 4 and the picker limit is 9 - 4 = 5.
            val listNow = list
            var size = 0
            if (listNow.isEmpty()) size = 0
            else {
                val last = listNow.last()
                size = if (last.type == CircleAddBean.Type.Icon) listNow.size - 1 else listNow.size
            }
            when (it) {
                CPopup.FromImage -> {
                    openActivity(
                            "local/file/image/activity",
                            {
                                putInt("limit", 9 - size)
                            },
                            {
                                // Request code 1 is the code that onActivityResult routes to the
                                // merge step.
                                withRequestCode(this@CircleReportMaterialFragment, 1)
                            },
                            context = context
                    )
                }
            }
        }?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the grid unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            1 -> {
                // Missing extras merge an empty list, which only re-adds the icon when there is
                // room.
                toUpdateSelectFileList(data?.extras?.localFiles() ?: ArrayList(), 9, "img")
            }
        }
    }

    private fun toUpdateSelectFileList(locals: ArrayList<LocalFile>, limit: Int, type: String) {
        mType = type

        var files = locals.map {
            CircleAddBean(CircleAddBean.Type.File, it)
        }

        val localList = ArrayList<CircleAddBean>()
        // Works on a copy and drops the trailing icon, so the new files land before it.
        localList.addAll(list)
        if (list.isNotEmpty()) {
            val last = list.last()
            if (last.type == CircleAddBean.Type.Icon) {
                localList.remove(last)
            }
        }
        localList.addAll(files)
        // The icon is re-added only while there is room. For example, four files plus five new
        // ones make nine, so no icon is added; five files plus two new ones make seven, so it is
        // added.
        if (localList.size < limit) {
            localList.add(
                    CircleAddBean(CircleAddBean.Type.Icon)
            )
        }
        changeList(localList)
    }

    override fun getContentViewResId(): Int {
        return R.layout.circle_report_material_layout
    }
}
