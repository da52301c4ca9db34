/*
 * Shows a refreshable list of circle posts under a collapsing header that holds the current user's
 * name, avatar and a background image. Actions from list items reach onCallback, which turns them
 * into named events through postEvent. The results come back through the public on…Back and
 * onAddCommentToComment methods, which change list and redraw one row. The background image takes
 * three steps: pick an image (REQUEST_IMAGE_CODE), clip it (CLIP_IMAGE_CODE), then post
 * to_update_background, after which updateBackground shows the uploaded URL. Scrolling the app bar
 * fades the toolbar background, and pulling to refresh stretches the header.
 */
package com.talralio.guilin.enjoy.circle

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.circle.anko.*
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CirclePraiseStatus
import com.talralio.guilin.enjoy.circle.rcycler.CircleAdapter
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.talralio.guilin.enjoy.personal.information.ClipImageActivity
import com.talralio.guilin.enjoy.personal.util.PersonalFileUtil
import com.talralio.guilin.enjoy.scenic.anko.badUrlList
import com.talralio.guilin.enjoy.scenic.anko.isUrlList
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.alribex.library.anko.dip
import com.alribex.library.anko.index
import com.alribex.library.anko.load
import com.alribex.library.anko.message
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.toast
import com.alribex.library.anko.underlineText
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KLinearLayoutManager
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enum_.KGravity
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.interfaces.IRefreshHeader

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.jetbrains.anko.onClick

class CircleFragment : CRefreshRecyclerFragment<Circle>() {
    private lateinit var mAppBarLayout: AppBarLayout
    private var mScrollY = 0
    private lateinit var mAdapter: CircleAdapter
    private lateinit var mCollapsingView: View
    private lateinit var mVideoLayout: KSYMediaLayout

    private var mCollapsingViewHeight = 0   //表头的高度
    /**
     * Holds half of the refresh header's drag offset and is added to the measured header height
     * while the user pulls down.
     */
    private var mOffset = 0
    private lateinit var mRoleNameT: TextView
    private lateinit var mRoleHeadImage: CircleImageView
    private lateinit var mTopImageView: ImageView

    companion object {
        /** 选择图片请求码 */
        const val REQUEST_IMAGE_CODE = 102

        /** 剪裁图片 */
        const val CLIP_IMAGE_CODE = 103
    }

    override fun getContentViewResId() = R.layout.circle_fragment

    override fun getRecyclerItemDecorationGap() = dip(5)

    override val canLoadMore: Boolean
        get() = true

    override fun generateAdapter(): KRecyclerAdapter<Circle> {
        // One shared video layout in list mode goes to the adapter. mAdapter is lateinit, so the
        // callback methods below that call notifyItemChanged need generateAdapter to have run
        // first.
        mVideoLayout = KSYMediaLayout(context!!).apply {
            setMode(KSYMediaLayout.Mode.List)
        }
        mAdapter = CircleAdapter(mVideoLayout)
        return mAdapter
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return CircleFragmentMgr()
    }

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        return KLinearLayoutManager(context)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The casts are non-null, so these lookups need the fragment view to exist and each id to
        // be in circle_fragment.
        mAppBarLayout = view?.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        mCollapsingView = view?.findViewById<View>(R.id.header_layout) as View
        // post runs after layout, so the measured height is stored. Until then
        // mCollapsingViewHeight stays 0 and onRefreshLayoutHeaderMoving does not resize the
        // header.
        mCollapsingView.post { this.mCollapsingViewHeight = mCollapsingView.height }
        mRoleNameT = view?.findViewById<View>(R.id.circle_role_name_text) as TextView
        mRoleHeadImage = view?.findViewById<View>(R.id.role_head_img) as CircleImageView
        mTopImageView = view?.findViewById<View>(R.id.top_image) as ImageView
    }

    /**
     * Showing the fragment again after it was hidden doesn't call onResume, so the header is
     * refreshed here too.
     */
    override fun onHiddenChanged(hidden:Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) updateUserInfo()
    }

    override fun onResume() {
        super.onResume()
        updateUserInfo()
    }

    /**
     * The current user's code and name are read once per callback. When no one is logged in they
     * are null, and userId or username is left unset in the posted event.
     */
    override fun onCallback(type: String, position: Int, bean: Circle, extra: HashMap<String, Any>) {
        val userKey = User.self?.uiCode
        val nickname = User.self?.uiName

        when (type) {
            "comment.to_reply_child" -> { // 回复 子评论
                // Reads the reply's parent comment from the extras so its author key and id go
                // into the event.
                val it = extra.iComment

                postEvent(type) {
                    detailBean = bean
                    if (userKey != null) userId = userKey
                    this.position = position
                    message = extra.message

                    commentUserId = it.userKey
                    circleCommentId = it.id
                }
            }
            "comment.to_reply_root" -> { // 回复 顶级评论
                postEvent(type) {
                    detailBean = bean
                    if (userKey != null) userId = userKey
                    message = extra.message
                    this.position = position
                }
            }

            "comment.to_thumbs_up",
            "comment.to_thumbs_down" -> { // 点赞|点踩 评论
                postEvent(type) {
                    if (userKey != null) userId = userKey
                    if (nickname != null) username = nickname
                    detailBean = bean
                    this.position = position
                }
            }
            "comment.to_delete_root" ->{
                // The delete event is posted only from the dialog's confirm block. If dialog
                // returns null, nothing is shown and nothing is deleted.
                dialog(R.string.circle_tip_delete) {
                    postEvent(type) {
                        this.position = position
                        detailBean = bean
                    }
                }?.show()
            }
            "comment.to_delete_child" -> { // 删除 子评论
                // The child comment is read inside the confirm block, so it is taken from extras
                // only when the user confirms.
                dialog(R.string.circle_comment_tip_delete) {
                    val comment = extra.iComment
                    postEvent(type) {
                        this.position = position
                        circleCommentId = comment.id
                        iComment = comment
                    }
                }?.show()
            }
            "comment.on_image_clicked"->{
                // Passes the image URLs, the tapped index and the failed URLs to the image group
                // viewer.
                val urlList = extra.urlList
                val badUrlList = extra.badUrlList
                val index = extra.index
                openActivity("app/images/activity/group"){
                    isUrlList = true
                    this.urlList = urlList
                    this.index =  index
                    this.badUrlList = badUrlList
                }
            }
        }
    }



    /**
     * 更新用户信息
     */
    private fun updateUserInfo() {
        // The header shows the name and avatar of whoever is logged in, with user_login_big as the
        // avatar fallback.
        val self = User.self
        if (self != null) {
            mRoleNameT.text = self.uiName
            val headerImg = self.headerImg
            mRoleHeadImage.load(headerImg, R.drawable.user_login_big)
        } else {
            // With no user, the name slot shows an underlined not-logged-in prompt.
            mRoleNameT.underlineText(R.string.no_login)
            mRoleHeadImage.load(R.drawable.user_login_big)
        }

        // The login state is checked when the user clicks, not when the listener is set. Tapping
        // the avatar or name opens the personal information tab if someone is logged in, otherwise
        // the login page. The listener is set again on every call.
        addUiClick({
            if (User.self != null) {
                parentNav?.toSelectTab("app/personal/fragment/information")
            } else {
                openActivity("app/login/activity")
            }
        }, mRoleHeadImage, mRoleNameT)
        // Asks for the header background image every time the user info is refreshed.
        postEvent("to_get_background")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(getString(R.string.circle_title), KToolbar.Location.Left)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Returning here skips the rest of the setup, including the image picker click and the
            // toolbar fade listener.
            if (context == null) return
            mRoleHeadImage.elevation = dip(5).toFloat()
        }

        // Tapping the background image offers one choice, pick from images. The picker is limited
        // to one file and its result comes back under REQUEST_IMAGE_CODE.
        mTopImageView.onClick {
            val list = arrayListOf<CPopup>()
            list.add(CPopup.FromImage)
            dialogList(KGravity.Center, list) {
                when (it) {
                    CPopup.FromImage -> {
                        openActivity("local/file/image/activity", {
                            putInt("limit", 1)
                        }, {
                            withRequestCode(this@CircleFragment, REQUEST_IMAGE_CODE)
                        }, context)
                    }
                }
            }?.show()
        }
        updateUserInfo()
        toolbar?.inflateMenu(R.menu.circle_add)
        // The toolbar background starts fully transparent and becomes opaque as the header
        // collapses.
        toolbar?.background?.alpha = 0

        var collapsingH = 0
        var toolbarH = 0

        // The header height is captured after layout. The offset listener reads these locals on
        // every change.
        toolbar?.post {
            collapsingH = mCollapsingView.height
        }

        // 按折叠进度调整标题栏背景透明度
        mAppBarLayout.addOnOffsetChangedListener { appBarLayout, i ->
            toolbar?.let { it ->
                toolbarH = it.height
                val range = collapsingH - toolbarH
                if (range == 0) return@addOnOffsetChangedListener
                // i runs from 0 down to the negative scroll range. With collapsingH 600 and
                // toolbarH 150, range is 450. At i = 0, f = 0 and the alpha is 0. At i = −225, f =
                // 0.5 and the alpha is 127. At i = −450, f = 1 and the alpha is 255. Values above
                // 1 are clamped.
                var f = 1 - (i + range) / range.toFloat()
                if (f > 1) f = 1f

                toolbar?.background?.alpha = (255 * f).toInt()
            }
        }
    }

    override fun onRefreshLayoutHeaderMoving(header: IRefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        // The toolbar fades as the pull grows and is fully hidden once percent reaches 1. A 200 px
        // offset makes the header 100 px taller than its measured height.
        mOffset = offset/2
        toolbar?.alpha = 1 - Math.min(percent, 1f)
        if (mCollapsingViewHeight == 0) return
        val layoutParams = mCollapsingView.layoutParams
        layoutParams.height = this.mCollapsingViewHeight + mOffset

        mCollapsingView.layoutParams = layoutParams
    }

    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        val user = User.self

        // The add menu item needs a login, and blocked users get a toast instead. Otherwise the
        // add page opens with request code 1, which onActivityResult turns into release_circle.
        if (id == R.id.add) {
            if (user != null) {
                if(User.self?.block == true){
                    toast(R.string.user_block)
                }else {
                    openActivity("app/circle/activity/add", {

                    }, {
                        withRequestCode(this@CircleFragment, 1)
                    }, context)
                }
            } else {
                openActivity("app/login/activity")
            }
        }
    }

    // 点赞
    fun onPraiseBack(position: Int, status: CirclePraiseStatus?, praiseType: String) {
        // changePraise reports whether the item changed, and the row is redrawn only then. The
        // position must still index list.
        if (list[position].changePraise(status, praiseType)) {
            mAdapter.notifyItemChanged(position)
        }
    }

    // 增加评论回调
    fun onAddCommentToCircleBack(position: Int, comment: CommentVo) {
       // The new comment is attached only when its author is the current user and a name is known.
       // The row is redrawn either way.
       val mChild  =  list[position]
        mChild?.let {
            val  name = User.self?.uiName
            val  key = User.self?.uiCode
            if(comment.userKey == key && name != null){
                comment.comment_userName = name
                it.addChild(comment)
            }
        }
        mAdapter.notifyItemChanged(position)
    }

    // 给评论的回复
    fun onAddCommentToComment(position: Int, comment: CommentVo, topicCommentId: Long) {
        val circle = list[position]
        // firstOrNull gives null if no comment has topicCommentId, and the reply is then skipped.
        // Unlike onAddCommentToCircleBack, the reply is added whatever its author.
        circle.comments.firstOrNull { it.id ==  topicCommentId}?.let { vo->
            val  name = User.self?.uiName
            val  key = User.self?.uiCode
            // For the user's own reply, its display names are filled in: the author's name and the
            // parent comment's author name, plus the parent id.
            if(comment.userKey == key && name != null){
                comment.comment_userName = name
                comment.topic_comment_userName = vo.comment_userName
                comment.topic_comment_id = topicCommentId
            }
            circle.addChild(comment)
        }
        mAdapter.notifyItemChanged(position)
    }

    // 删除评论
    fun onDeleteCommentBack(position: Int,comment: IComment) {
        // The comment is removed and the row redrawn only when the item at that position is
        // non-null.
        list[position]?.let {
             it.removeChild(comment)
            mAdapter.notifyItemChanged(position)
        }
    }


    //页面返回结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return

        // 发送圈子
        if (requestCode == 1) {
            // The add page started with request code 1 returns the content, files and circle type
            // through data. The post is released only when data is present and a user is logged
            // in.
            if (data == null) return
            val nickName = User.self ?: return
            postEvent("release_circle") {
                userId = nickName.uiCode
                username = nickName.uiName
                content = data.content
                files = data.files
                circleType = data.circleType
            }
        }

        // Request code 2 posts to_report_material with the report fields read from data, under the
        // same data and login checks.
        if (requestCode == 2) {
            if (data == null) return
            val nickName = User.self ?: return
            postEvent("to_report_material") {

                userId = nickName.uiCode
                username = nickName.uiName
                content = data.content
                files = data.files
                completeTitle = data.completeTitle
                abbreviationTitle = data.abbreviationTitle
                videoPath = data.videoPath
                author = data.author
                nickname = data.nickname
                tel = data.tel
                QQ = data.QQ
            }
        }

        if (requestCode == REQUEST_IMAGE_CODE) {
            if (data == null) return
            val underData = data.extras
            // Only the first picked file is used, which matches the picker's limit of 1. The list
            // must hold at least one entry.
            val files = underData.localFiles
            val map = files[0]
            val entity = map as LocalFile
            val uri = Uri.parse(entity.fileUrl)
            gotoClipActivity(uri)
        }
        // The clipped image's path is resolved from its URI. It is decoded and shown at once as a
        // preview, then sent as a one-file list for upload under the current user's code.
        if (requestCode == CLIP_IMAGE_CODE) {
            val self = User.self ?:return
            val uri = data?.data ?:return
            val path = PersonalFileUtil.getRealFilePathFromUri(context, uri)
            val bitmap = BitmapFactory.decodeFile(path)
            mTopImageView.setImageBitmap(bitmap)
            val files =arrayListOf<File>().apply {
                add(File(path))
            }
            postEvent("to_update_background") {
                userId = self.uiCode
                this.files = files
            }
        }
    }

    //上传图片成功
    fun updateBackground(result:String) {
        // The upload result is merged into a full image URL by UrlI and replaces the local
        // preview.
        val urlStr = UrlI.mergeCircleImageUrl(result)
        Log.e("result",urlStr)
        mTopImageView.load(urlStr)
    }

    /**
     * A null URI does nothing. Starting the clipper from the fragment with type 2 sends its result
     * back to this fragment's onActivityResult under CLIP_IMAGE_CODE.
     */
    private fun gotoClipActivity(uri: Uri?) {
        if (uri == null) return
        val intent = Intent(context,ClipImageActivity::class.java).apply {
            putExtra("type", 2)
            data = uri
        }
        startActivityForResult(intent, CLIP_IMAGE_CODE)
    }
}
