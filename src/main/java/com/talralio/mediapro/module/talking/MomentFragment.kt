/*
 * Shows the moments feed as a refreshable, load-more list under a collapsing header that holds the
 * user's name, avatar and a cover image. onParseView binds the views. onParseViewComplete wires
 * the toolbar, the header clicks and the toolbar fade, then starts the first load through the
 * loading view. Every successful page goes through onRequestDataSuccess, which also decides
 * whether the empty view shows. Changing the cover runs album, clip and upload in turn, with each
 * step's result routed back through onActivityResult by its request code. EventBus is registered
 * with the view's lifetime so list changes and comment dialogs can arrive from elsewhere, and
 * videos are released on pause, hide and destroy.
 */
package com.talralio.mediapro.module.talking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.enums.ColorModeENUM
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.core.video.VideoView
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.comment.events.CommentListShowEvent
import com.talralio.mediapro.module.comment.weight.CommentListView
import com.talralio.mediapro.module.common.clip.ClipENUM
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.personal.util.FileUtil
import com.talralio.mediapro.module.talking.data.BackgroundLocalVO
import com.talralio.mediapro.module.talking.data.MomentCenter
import com.talralio.mediapro.module.talking.events.AddMomentClickEvent
import com.talralio.mediapro.module.talking.events.MomentListAddViewEvent
import com.talralio.mediapro.module.talking.events.MomentListDelViewEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewVO
import com.talralio.mediapro.module.talking.rcycler.MomentAdapter
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.dimen
import com.alribex.library.anko.dip
import com.alribex.library.anko.list
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.app.recycler.KLinearLayoutManager
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.enums.KAlign
import com.alribex.library.enums.KGravity
import com.alribex.library.glide.load
import com.alribex.library.permission.toCheckPermissions
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import kotlin.math.min

/**
 * 首页，智信
 */
class MomentFragment : CRefreshRecyclerFragment<ITalkingViewVO>() {
    /**
     * Request codes that tell onActivityResult which started activity is returning.
     */
    companion object {
        const val CODE_ADD_MOMENT = 1001//添加智信
        const val CODE_ADD_VOTE = 1002
        const val CODE_SELECT_BACKGROUND = 4000
        const val CODE_CLIP = 5000
    }

    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mTopImageView: ImageView

    /**
     * Half of the refresh header's drag offset, added to the header's measured height while
     * pulling.
     */
    private var mOffset: Int = 0
    /**
     * Header height measured after layout; it stays 0 until then, and onRefreshLayoutHeaderMoving
     * skips resizing while it is 0.
     */
    private var mCollapsingViewHeight: Int = 0
    private lateinit var mCollapsingView: View

    private lateinit var mRoleHeadImage: ImageView
    private lateinit var mRoleNameT: TextView
    private lateinit var mAppBarLayout: AppBarLayout

    private lateinit var mCommentListView: CommentListView
    private lateinit var mAdapter: MomentAdapter
    private lateinit var mEmptyView: EmptyView
    /**
     * Latest hasMoreData from a successful request, passed on to toStopRefreshOrLoadMore.
     */
    private var mHasMore: Boolean = false
    override fun getContentViewResId(): Int =
        R.layout.moment_fragment
    override fun getCanLoadMore(): Boolean =
        true
    override fun getRecyclerOverScrollMode(): Int =
        View.OVER_SCROLL_NEVER
    override fun getRecyclerItemDecorationGap(): Int =
        dip(6)

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        return KLinearLayoutManager(context)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<ITalkingViewVO> {
        mAdapter = MomentAdapter()
        return mAdapter
    }

    /** Looks up a view in the fragment's root view, failing when there is no root view yet */
    private fun <T : View> findView(id: Int): T = (view ?: throw Error()).findViewById(id)

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        mAppBarLayout = findView(R.id.app_bar_layout)
        mCollapsingView = findView(R.id.header_layout)
        // Posting waits until the header has been laid out; reading height directly here would
        // give 0.
        mCollapsingView.post {
            mCollapsingViewHeight = mCollapsingView.height
        }
        mRoleNameT = findView(R.id.circle_role_name_text)
        mRoleHeadImage = findView(R.id.role_head_img)
        mTopImageView = findView(R.id.top_image)

        // CommentListView is built from the context, so without one the remaining bindings are not
        // made.
        val mContext = context ?: return
        mCommentListView = CommentListView(mContext)
        mCommentListView.setMode(ColorModeENUM.Light)

        mLoadingView = findView(R.id.loading_view)
        mEmptyView = findView(R.id.empty_view)
        // The empty view starts hidden and fully transparent, the same state onRequestDataSuccess
        // restores when there is content.
        mEmptyView.visibility = View.GONE
        mEmptyView.alpha = 0F
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        getToolbar()?.setTitle(getString(R.string.moment_title), KToolbar.Location.Left)
        findView<View>(R.id.fit_view).toFitSystemWindow()

        // Content ignores touches while a refresh or load-more is running.
        getSRefreshLayout()?.setDisableContentWhenLoading(true)
        getSRefreshLayout()?.setDisableContentWhenRefresh(true)

        mRoleHeadImage.elevation = dip(5).toFloat()

        // The name and the avatar share this listener, and both switch the parent navigation to
        // the personal tab.
        val listener = View.OnClickListener {
            getParentNav()?.toSelectTab("APP.ROUTE.HOME.PERSONAL.FRAGMENT")
        }

        mRoleNameT.setOnClickListener(listener)
        mRoleHeadImage.setOnClickListener(listener)
        // Tapping the cover requires login, then offers a one-item bottom sheet; choosing it
        // explains and checks storage permission, then opens the album limited to one picture,
        // whose result returns under CODE_SELECT_BACKGROUND.
        mTopImageView.setOnClickListener {
            val mContext = context ?: return@setOnClickListener
            UserVO.login(mContext) {
                dialogList(
                    this,
                    KGravity.BOTTOM_SHEET,
                    KAlign.Center,
                    arrayListOf(CPopup.MomentUpdateCover)
                ) {
                    if (it == CPopup.MomentUpdateCover) {
                        val permissions = arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        context?.permission(R.string.permission_moment_face_select_file, permissions) {
                            toCheckPermissions(permissions, false) {
                                toOpenActivity("APP.ROUTE.LOCAL.ALBUM.ACTIVITY", { putInt("limit", 1) }, {
                                    withRequestCode(this@MomentFragment, CODE_SELECT_BACKGROUND)
                                }, mContext)
                            }
                        }
                    }
                }?.setPositiveButton(R.string.cancel)?.setButtonCenter(true)?.show()
            }
        }
        toUpdateUserInfo()

        getToolbar()?.inflateMenu(R.menu.moment_add)
        // The toolbar background starts fully transparent, and the offset listener below fades it
        // in as the header collapses.
        getToolbar()?.background?.alpha = 0

        // collapsingH is captured once the toolbar has been laid out; until then distance is not
        // positive and the listener returns without changing alpha.
        var collapsingH = 0
        var toolbarH = 0
        getToolbar()?.post {
            collapsingH = mCollapsingView.height
        }

        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            getToolbar()?.let {
                toolbarH = it.height
                val distance = collapsingH - toolbarH
                if (distance <= 0) return@OnOffsetChangedListener
                // i is the app bar's vertical offset: 0 when expanded and negative while
                // collapsing. With collapsingH 300 and toolbarH 100, distance is 200; i = 0 gives
                // percent 0 and alpha 0, i = -100 gives 0.5 and alpha 127, and i = -200 gives 1
                // and alpha 255.
                val percent = 1.0f - (distance + i).toFloat() / (collapsingH - toolbarH)
                val alpha = kotlin.math.min(1f, percent)
                getToolbar()?.background?.alpha = (alpha * 255f).toInt()
            }
        })

        // The loading view runs toInitializeData as its show callback, so the first request starts
        // here.
        mLoadingView.show { toInitializeData() }
    }

    override fun onRefreshLayoutHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        // The header grows by half the drag, so offset 120 adds 60 to its height; the toolbar
        // fades out as percent goes from 0 to 1 and stays invisible past 1.
        mOffset = offset / 2
        getToolbar()?.alpha = 1f - min(percent, 1f)
        if (mCollapsingViewHeight == 0) return
        mCollapsingView.layoutParams = mCollapsingView.layoutParams.also {
            it.height = mCollapsingViewHeight + mOffset
        }
    }

    /**
     * 更新用户信息
     */
    private fun toUpdateUserInfo() {
        // With no stored user, the name shows the no-login text and the avatar falls back to the
        // default drawable.
        val localVO = UserVO.getLocalVO()
        underlineText(mRoleNameT, localVO?.nickname ?: string(R.string.no_login))
        mRoleHeadImage.load(localVO?.userPic, R.drawable.user_login_big, true)
        // Passes the stored background; the network is only asked when nothing is stored.
        toRequestBackground(BackgroundLocalVO.getLocalVO())
    }

    /**
     * 跳转至添加智信页
     */
    private fun toAddMoment(user: UserVO?) {
        // This is true only for a non-null user who is not blocked, so a null user also gets the
        // block toast.
        if (user?.block == false) {
            toOpenActivity("APP.ROUTE.MOMENTS.ADD.ACTIVITY", { }, {
                withRequestCode(this@MomentFragment, CODE_ADD_MOMENT)
            }, context)
        } else {
            toast(R.string.user_block)
        }
    }

    /**
     * 跳转 发起投票
     */
    private fun toAddVote(user: UserVO?) {
        if (user?.block == false) {
            toOpenActivity("APP.ROUTE.VOTE.ADD.ACTIVITY", { }, {
                withRequestCode(this@MomentFragment, CODE_ADD_VOTE)
            }, context)
        } else {
            toast(R.string.user_block)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            toUpdateUserInfo()
            // When the fragment is shown again and the toolbar's layout height is below one
            // standard toolbar height, that height is added once; for example, 24 with a 56 dimen
            // becomes 80, and since 80 is not below 56, later shows leave it unchanged.
            getToolbar()?.let { k ->

                val kl = k.layoutParams
                val defaultH = kl.height
                if (defaultH < dimen(R.dimen.k_toolbar_height)) {
                    k.layoutParams = k.layoutParams.also { klp ->
                        klp.height = defaultH + dimen(R.dimen.k_toolbar_height)
                    }
                }
            }

        } else {
            // Any playing video is released when the fragment is hidden.
            JzvdStd.releaseAllVideos()
        }
    }

    override fun onPause() {
        super.onPause()
        JzvdStd.releaseAllVideos()
    }

    /**
     * 获取顶部背景
     */
    private fun toRequestBackground(local: BackgroundLocalVO?) {
        // A stored value loads its URL straight away. Otherwise the request result is written to
        // storage and this method runs again with it, which then takes the stored branch; a
        // response without a FileSQL loads nothing.
        if (local != null) {
            mTopImageView.load(url = BackgroundLocalVO.getUrl())
        } else {
            // 网络请求
            loader("MOMENT.BACKGROUND.REQUEST") { helper ->
                helper.completion {
                    val fileSQL = it.beanAny<FileSQL>() ?: return@completion
                    val vo = BackgroundLocalVO(fileSQL.fileUUID).also {
                        it.write()
                    }
                    toRequestBackground(vo)
                }.request()
            }
        }
    }

    /**
     * 上传背景图片
     */
    private fun toUploadMomentCover(file: File?) {
        if (file == null) return
        // Sends the cropped file as a list parameter; on success the returned id is stored and the
        // cover reloads from the stored URL, with moment_home as the fallback image.
        loader(R.string.moment_upload_moment_cover, "MOMENT.BACKGROUND.UPLOAD") { helper ->
            helper.params { list(arrayListOf(file)) }
                .completion {
                    val mFileSQL = it.beanAny<FileSQL>()
                    if (mFileSQL == null) {
                        toast(R.string.moment_upload_moment_cover_failed)
                        return@completion
                    }
                    BackgroundLocalVO(mFileSQL.fileUUID).also { i ->
                        i.write()
                    }
                    mTopImageView.load(BackgroundLocalVO.getUrl(), R.drawable.moment_home)
                }
                .request()
        }
    }

    /**
     * Both the toolbar add item and the empty-list event open this same two-choice sheet.
     */
    private fun onAddMomentClick() {
        val popupMenus = arrayListOf(
                CPopup.AddMoment,
                CPopup.AddMomentVote
        )

        dialogList(this, KGravity.BOTTOM_SHEET, KAlign.Center, popupMenus) {
            if (it == CPopup.AddMoment) {
                // Login runs first, and the method reference receives the resulting user to check
                // the block flag.
                UserVO.login(context, this::toAddMoment)
            } else if (it == CPopup.AddMomentVote) {
                UserVO.login(context, this::toAddVote)
            }
        }?.setPositiveButton(R.string.cancel)
                ?.setButtonCenter(true)
                ?.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add) {
            onAddMomentClick()
        }
        // The add item is handled, but the result still comes from super for every item.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CODE_SELECT_BACKGROUND -> {
                data?.let { intent ->
                    intent.serializableAny<ArrayList<LocalFile>>()?.firstOrNull()?.let {
                        toOpenActivity("APP.ROUTE.IMAGES.CLIP.ACTIVITY", {
                            // The clip screen gets the RECT_720 mode and the chosen file, and its
                            // result returns under CODE_CLIP.
                            serializable(ClipENUM.RECT_720)
                            serializableI(it)
                        }, {
                            withRequestCode(this@MomentFragment, CODE_CLIP)
                        }, context)
                    }
                }
            }
            CODE_CLIP -> {
                // The cropped image comes back as the intent's Uri; it is resolved to a file path,
                // decoded into the header right away, then uploaded.
                val uri = data?.data
                val real = FileUtil.getRealFilePathFromUri(context, uri)
                val bitmap = BitmapFactory.decodeFile(real)
                mTopImageView.setImageBitmap(bitmap)
                toUploadMomentCover(File(real))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        toUpdateUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        JzvdStd.releaseAllVideos()
    }

    /** 注册 Event */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here pairs with the unregister in onDestroyView, so events are only
        // delivered while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

//    Event-------------------------------------------------------------------------------------------------------------->>>>>>>>>

    /** 空列表-添加智信 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unchecked_cast")
    fun onEmptyMomentClickEvent(event: AddMomentClickEvent) {
        onAddMomentClick()
    }

    /** 列表新增 */
    @Suppress("unchecked_cast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentListAddViewEvent(event: MomentListAddViewEvent) {
        // The new item is inserted at the position carried by the event.
        toAddItem(event.data, event.position, true)
    }

    /** 列表删除 */
    @Suppress("unchecked_cast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentListDelViewEvent(event: MomentListDelViewEvent) {
        toRemoveItem(event.position)
    }

    /** 评论-列表显示获取焦点 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentListShowEvent(event: CommentListShowEvent) {
        event.iCommentAble?.let {
            Log.e("Moment", "able is $it")
            // Comment events from other modules are ignored; only the moments module opens the
            // comment dialog here.
            if (it.iCommentAbleModuleTypeENUM !== ModuleTypeENUM.moments) return
            mCommentListView.dialog(it)
        }
    }
//<<<<<--------------------------------------------------------------------------------------------------------------Event

    /**
     * 初始化数据请求
     */
    private fun toInitializeData() {
        // The first load uses the REFRESH path, and on failure it shows the empty view with this
        // same method as the retry.
        MomentCenter.init(
                context, onSuccess = { hasMoreData, data ->
            mLoadingView.hide { }
            onRequestDataSuccess(RefreshENUM.REFRESH, hasMoreData, data)
        }, onFailed = {
            onRequestFailed { toInitializeData() }
        })
    }

    /**
     * 请求失败
     */
    private fun onRequestFailed(callback: () -> Unit) {
        mLoadingView.hide { }
        // The click listener is removed before retrying, so extra taps while the retry runs do not
        // start more requests.
        mEmptyView.show(R.string.error_request_moment_list) {
            mEmptyView.setOnClickListener {
                mEmptyView.setOnClickListener(null)
                callback()
            }
        }
    }

    /**
     * 请求成功
     */
    private fun onRequestDataSuccess(type: RefreshENUM, hasMoreData: Boolean, data: List<ITalkingViewVO>) {
        mLoadingView.hide { }
        mHasMore = hasMoreData
        toStopRefreshOrLoadMore(true, mHasMore)
        toChangeList(data, type)
        // 空布局
        if (data.isNotEmpty() || type == RefreshENUM.LOAD_MORE) {
            mEmptyView.visibility = View.GONE
            mEmptyView.alpha = 0F
            return
        }
        mEmptyView.show(R.string.moment_empty_describe) { }
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        MomentCenter.loadMore(
                context, onSuccess = { hasMoreData, data ->
            onRequestDataSuccess(RefreshENUM.LOAD_MORE, hasMoreData, data)
        }, onFailed = {
            toStopRefreshOrLoadMore(false, true)
            toast(R.string.load_more_failed)
        })
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        MomentCenter.refresh(
                context, onSuccess = { hasMoreData, data ->
            onRequestDataSuccess(RefreshENUM.REFRESH, hasMoreData, data)
        }, onFailed = {
            toStopRefreshOrLoadMore(false, true)
            toast(R.string.refresh_failed)
        })
        // Passing null skips the stored value and fetches the background from the network again on
        // every refresh.
        toRequestBackground(null)
    }

    override fun onBackPressed(): Boolean {
        return when {
            // While the video view is showing, back goes to detaching it, and the result returned
            // is the negation of what detach reports.
            VideoView.isShowing() -> !VideoView.detach()
            else -> {
                super.onBackPressed()
            }
        }
    }
}
