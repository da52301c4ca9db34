/*
 * Shows a pull-to-refresh, load-more list of moments under a collapsing header that holds the
 * user's name, avatar and a cover image. The list rows come from TalkingCenter: init, refresh and
 * loadMore are called here, and the results come back as EventBus events that the @Subscribe
 * methods apply to the list on the main thread. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView. The cover can be replaced through two chained
 * activity-result launchers (album pick, then clip); the clipped file is then uploaded and its
 * fileUUID stored in BackgroundLocalVO. The app-bar offset drives toolbar alpha, and the
 * refresh-header offset drives the header height.
 */
package com.talralio.mediapro.module.talking

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.core.video.VideoView
import com.talralio.mediapro.module.comment.weight.CommentListDialogView
import com.talralio.mediapro.module.common.clip.ClipENUM
import com.talralio.mediapro.module.common.clip.ImageClipActivity
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.events.LoginedEvent
import com.talralio.mediapro.module.personal.event.UserUpdatedEvent
import com.talralio.mediapro.module.personal.util.FileUtil
import com.talralio.mediapro.module.talking.data.BackgroundLocalVO
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.events.AddMomentClickEvent
import com.talralio.mediapro.module.talking.events.TalkingInitializedEvent
import com.talralio.mediapro.module.talking.events.TalkingListAddViewEvent
import com.talralio.mediapro.module.talking.events.TalkingListDelViewEvent
import com.talralio.mediapro.module.talking.events.TalkingListFailedEvent
import com.talralio.mediapro.module.talking.events.TalkingListReInitializeEvent
import com.talralio.mediapro.module.talking.events.TalkingListRequestingEvent
import com.talralio.mediapro.module.talking.events.TalkingListUpdateEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewData
import com.talralio.mediapro.module.talking.recycler.TalkingAdapter
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.dimen
import com.alribex.library.anko.dip
import com.alribex.library.anko.list
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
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
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Rows are ITalkingViewData; list, sRefreshLayout, toolbar and parentNav used below come from
 * CRefreshRecyclerFragment.
 */
class TalkingFragment : CRefreshRecyclerFragment<ITalkingViewData>() {

    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mCollapsingView: View
    private lateinit var mRoleNameT: TextView
    private lateinit var mRoleHeadImage: ImageView
    internal lateinit var mTopImageView: ImageView
    private lateinit var mRefreshClickView: View
    private lateinit var mCreationClickView: View
    private lateinit var mStatisticsTextView: TextView
    private lateinit var mStatisticsView: View
    /**
     * Measured header height, set by a post in onParseView; it stays 0 until the first layout, and
     * onRefreshLayoutHeaderMoving skips resizing while it is 0.
     */
    private var mCollapsingViewHeight = 0
    /**
     * Half the refresh header's current pull offset, added to mCollapsingViewHeight to stretch the
     * header.
     */
    private var mOffset = 0
    private var mAdapter: TalkingAdapter? = null

    /**
     * 选择背景
     */
    private val mBackgroundSelectLauncher =
        registerForActivityResult(object : ActivityResultContract<String, LocalFile?>() {
            // The String input is ignored; the album is opened with a limit of 1 file.
            override fun createIntent(context: Context, input: String): Intent =
                Intent(this@TalkingFragment.context, LocalAlbumActivity::class.java).apply {
                    putExtra("limit", 1)
                }

            // Only the first selected file is kept; a missing intent or an empty list yields null,
            // and the callback then does nothing.
            override fun parseResult(resultCode: Int, intent: Intent?): LocalFile? =
                intent?.serializableAny<ArrayList<LocalFile>>()?.firstOrNull()
        }) {
            // The callback runs only after a result comes back, so using mBackgroundClipLauncher,
            // which is declared below, is fine here because both properties are initialised by
            // then. Both launchers are property initialisers, so they are registered at
            // construction, as registerForActivityResult requires.
            if (null != it) mBackgroundClipLauncher.launch(it)
        }

    /**
     * 背景裁剪 - 启动器
     */
    private val mBackgroundClipLauncher =
        registerForActivityResult(object : ActivityResultContract<LocalFile, BackgroundClipData?>() {
            override fun createIntent(context: Context, input: LocalFile): Intent =
                Intent(this@TalkingFragment.context, ImageClipActivity::class.java).apply {
                    // Passes the clip mode ClipENUM.RECT_720 and the picked LocalFile to
                    // ImageClipActivity as extras.
                    serializable(ClipENUM.RECT_720)
                    serializableI(input)
                }

            // Each step can fail and return null: the result Uri, its real file path, and then the
            // decoded bitmap.
            override fun parseResult(resultCode: Int, intent: Intent?): BackgroundClipData? {
                val uri = intent?.data ?: return null
                val path = FileUtil.getRealFilePathFromUri(context, uri) ?: return null
                val bitmap = BitmapFactory.decodeFile(path) ?: return null
                return BackgroundClipData(File(path), bitmap)
            }

        }) {
            if (null != it) {
                // The cropped bitmap is shown at once, before the upload finishes; a successful
                // upload later reloads the cover from BackgroundLocalVO.url.
                mTopImageView.setImageBitmap(it.bitmap)
                toUploadBackground(it.file)
            }
        }

    /**
     * Configuration hooks read by the base class: load-more is on, items are spaced 6dp apart,
     * item animation is off and there is no overscroll effect.
     */
    override fun getCanLoadMore(): Boolean = true

    override fun getRecyclerItemDecorationGap(): Int = dip(6)

    override fun getRecyclerUseAnim(): Boolean = false

    override fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_NEVER

    override fun getContentViewResId(): Int = R.layout.talking_fragment

    /**
     * Keeps a typed reference to the adapter that the base class creates.
     */
    override fun toGenerateAdapter(): KRecyclerAdapter<ITalkingViewData> =
        TalkingAdapter().apply {
            mAdapter = this
        }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager =
        KLinearLayoutManager(requireContext())

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each lookup throws Error if the view is not created yet, so this must run only after the
        // layout has been inflated.
        mAppBarLayout = (view ?: throw Error()).findViewById(R.id.app_bar_layout)
        mCollapsingView = (view ?: throw Error()).findViewById(R.id.header_layout)
        // Reading height directly here would give 0 before layout; post defers it until the header
        // has been measured.
        mCollapsingView.post { mCollapsingViewHeight = mCollapsingView.height }
        mRoleNameT = (view ?: throw Error()).findViewById(R.id.circle_role_name_text)
        mRoleHeadImage = (view ?: throw Error()).findViewById(R.id.role_head_img)
        mTopImageView = (view ?: throw Error()).findViewById(R.id.top_image)
        mRefreshClickView = (view ?: throw Error()).findViewById(R.id.refresh_click_text)
        mCreationClickView = (view ?: throw Error()).findViewById(R.id.creation_click_text)
        mStatisticsTextView = (view ?: throw Error()).findViewById(R.id.statistic_text)
        mStatisticsView = (view ?: throw Error()).findViewById(R.id.statistic_layout)

        // The statistics banner starts hidden; toShowStatisticData decides its visibility after a
        // TalkingInitializedEvent.
        mStatisticsView.visibility = View.GONE
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setBackgroundResource(R.drawable.toolbar_bg)
        toolbar?.setTitle(getString(R.string.moment_title), KToolbar.Location.Left)
        val view = (this.view ?: throw Error()).findViewById<View>(R.id.fit_view)
        view.toFitSystemWindow()
        // Blocks touches on the list while a refresh or load-more is running.
        sRefreshLayout?.setDisableContentWhenLoading(true)
        sRefreshLayout?.setDisableContentWhenRefresh(true)

        mRoleHeadImage.setElevation(dip(5).toFloat())
        // Tapping either the name or the avatar switches the parent navigation to the personal
        // tab.
        val onBaseClickListener = View.OnClickListener {
            parentNav?.toSelectTab("APP.ROUTE.HOME.PERSONAL.FRAGMENT")
        }
        mRoleNameT.setOnClickListener(onBaseClickListener)
        mRoleHeadImage.setOnClickListener(onBaseClickListener)
        // A cover tap requires login and offers one bottom-sheet option. After a pick, a
        // background thread waits 300 ms, then on the UI thread the app shows the permission
        // rationale and checks WRITE_EXTERNAL_STORAGE before it opens the album.
        mTopImageView.setOnClickListener {
            context?.let { ctx ->
                UserVO.login(ctx) {
                    dialogList(
                        KGravity.BOTTOM_SHEET,
                        KAlign.Center,
                        arrayListOf(CPopup.MomentUpdateCover)
                    ) { popup ->
                        doAsync {
                            // 延迟一下显示权限申请框
                            Thread.sleep(300)
                            uiThread {
                                if (popup == CPopup.MomentUpdateCover) {
                                    val permissions =
                                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    context?.permission(
                                        R.string.permission_moment_face_select_file,
                                        permissions
                                    ) {
                                        this@TalkingFragment.toCheckPermissions(
                                            permissions,
                                            false
                                        ) {
                                            // The empty-string input is unused by createIntent.
                                            mBackgroundSelectLauncher.launch("")
                                        }
                                    }
                                }
                            }
                        }

                    }?.setPositiveButton(R.string.cancel)
                        ?.setButtonCenter(true)
                        ?.show()
                }
            }

        }
        toUpdateUserInfo()
        toolbar?.inflateMenu(R.menu.moment_add)
        // The toolbar background starts fully transparent and fades in as the header collapses.
        toolbar?.background?.alpha = 0
        var toolbarH = 0
        var collapsingH = 0
        // collapsingH stays 0 until this post runs; until then visibleHeight is negative and the
        // listener leaves the alpha alone.
        toolbar?.post { collapsingH = mCollapsingView.height }
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
            toolbar?.let {
                toolbarH = it.height
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // the alpha works out to -verticalOffset / visibleHeight. With collapsingH 600 and
                // toolbarH 150, visibleHeight is 450: offset 0 gives alpha 0, offset -225 gives
                // 0.5 (127), and offset -450 gives 1 (255). coerceAtMost caps the value at 1.
                val visibleHeight = collapsingH - toolbarH
                if (visibleHeight > 0) {
                    val alpha =
                        1f.coerceAtMost(1 - ((verticalOffset + visibleHeight) / (collapsingH - toolbarH).toFloat()))
                    toolbar?.background?.alpha = (alpha * 255).toInt()
                }
            }
        })
        // Starts loading the list; the outcome arrives later as TalkingInitializedEvent and list
        // events.
        TalkingCenter.init(context)
    }

    /**
     * RefreshHeader 滑动时回调
     */
    override fun onRefreshLayoutHeaderMoving(
        header: RefreshHeader?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int,
    ) {
        // Halving damps the stretch: a 200 px pull adds 100 px to the header height. The toolbar
        // fades out with the pull: percent 0.5 gives alpha 0.5, and any percent of 1 or more gives
        // 0.
        this.mOffset = offset / 2 //偏移的效果系数
        this.toolbar?.alpha = (1 - percent.coerceAtMost(1f))
        // Without a measured base height, the header would be resized to the pull offset alone.
        if (this.mCollapsingViewHeight == 0) return
        this.mCollapsingView.layoutParams = this.mCollapsingView.layoutParams.apply {
            height = this@TalkingFragment.mCollapsingViewHeight + this@TalkingFragment.mOffset
        }
    }

    /**
     * Falls back to the no_login text and the default avatar when there is no local user. It also
     * reloads the cover, and it runs on resume, when the fragment is shown again, and on
     * user-update and login events.
     */
    private fun toUpdateUserInfo() {
        val localVO = UserVO.getLocalVO()
        val nickName = localVO?.nickname ?: string(R.string.no_login)
        mRoleNameT.underlineText(nickName)
        mRoleHeadImage.load(localVO?.userPic, R.drawable.user_login_big, circle = true)
        toRequestBackground(BackgroundLocalVO.localVO)
    }

    /**
     * Pairs the clipped file, which is uploaded, with its decoded bitmap, which is shown at once.
     */
    private data class BackgroundClipData(val file: File, val bitmap: Bitmap)

    /**
     * 上传背景
     */
    private fun toUploadBackground(file: File?) {
        /**
         * A null file is a no-op, so no request is sent.
         */
        if (null == file) return
        this.loader(R.string.moment_upload_moment_cover, "MOMENT.BACKGROUND.UPLOAD") { helper ->
            helper.params {
                this.list(arrayListOf(file))
            }.completion {
                // A response without a FileSQL shows the failure toast. On success the fileUUID is
                // saved through BackgroundLocalVO.write and the cover is reloaded, with
                // moment_home as the placeholder.
                val sql = it.beanAny<FileSQL>()
                if (null == sql) {
                    toast(R.string.moment_upload_moment_cover_failed)
                } else {
                    val backgroundLocalVO = BackgroundLocalVO(sql.fileUUID)
                    backgroundLocalVO.write()
                    mTopImageView.load(BackgroundLocalVO.url, R.drawable.moment_home)
                }
            }.request()
        }
    }

    /**
     * 发布Moment
     */
    internal fun toAddMoment(user: UserVO?) {
        // Both a null user and a blocked user get the user_block toast; toAddVote applies the same
        // rule.
        if (user != null && !user.block)
            toOpenActivity("APP.ROUTE.TALKING.ADD.ACTIVITY")
        else toast(R.string.user_block)
    }

    /**
     * 发布Moment Vote
     */
    internal fun toAddVote(user: UserVO?) {
        if (user != null && !user.block)
            toOpenActivity("APP.ROUTE.VOTE.ADD.ACTIVITY")
        else toast(R.string.user_block)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, the toolbar is taller by k_toolbar_height if it is
        // currently shorter than that. For example, a height of 40 with a dimen of 56 becomes 96;
        // once it is 56 or more, it is left alone.
        if (!hidden) {
            toUpdateUserInfo()
            toolbar?.apply {
                val height = this.layoutParams.height
                if (height < this@TalkingFragment.dimen(R.dimen.k_toolbar_height)) {
                    this.layoutParams = layoutParams.apply {
                        this.height = height + this@TalkingFragment.dimen(R.dimen.k_toolbar_height)
                    }
                }
            }
        } else {
            // Stops all JZ videos whenever the fragment is hidden; onPause and onDestroy do the
            // same.
            JzvdStd.releaseAllVideos()
        }
    }

    override fun onPause() {
        super.onPause()
        JzvdStd.releaseAllVideos()
    }

    private fun toShowStatisticData() {
        // Statistics are read by the local user's id. With no user, no data, or tipAble not true,
        // the banner stays hidden. The click listeners are attached again on each call.
        val data = UserVO.getLocalVO()?.let { TalkingStatisticsLocalData.read(it.id) }
        mStatisticsView.visibility = if (data?.tipAble == true) View.VISIBLE else View.GONE
        mStatisticsTextView.text = data?.describe
        mRefreshClickView.setOnClickListener { toRefreshContent() }
        mCreationClickView.setOnClickListener {
            // Hides the banner first, then opens the creation screen only after a login succeeds.
            mStatisticsView.visibility = View.GONE
            UserVO.login(context) { toOpenActivity("APP.ROUTE.PERSONAL.CREATE.ACTIVITY") }
        }
    }

    /**
     * A non-null local value only loads the stored url. A null value asks the server, saves the
     * returned fileUUID, and then calls itself once with the new non-null value to load it. A
     * response without a FileSQL changes nothing.
     */
    internal fun toRequestBackground(local: BackgroundLocalVO?) {
        if (null != local) {
            mTopImageView.load(BackgroundLocalVO.url)
        } else {
            this.loader("MOMENT.BACKGROUND.REQUEST") { helper ->
                helper.completion {
                    it.beanAny<FileSQL>()?.let { sql ->
                        val backgroundLocalVO = BackgroundLocalVO(sql.fileUUID)
                        backgroundLocalVO.write()
                        toRequestBackground(backgroundLocalVO)
                    }
                }.request()
            }
        }
    }

    private fun onAddMomentClick() {
        dialogList(
            KGravity.BOTTOM_SHEET,
            KAlign.Center,
            arrayListOf(CPopup.AddMoment, CPopup.AddMomentVote)
        ) {
            // Inside UserVO.login, `it` is the value that login passes to its callback, which
            // shadows the chosen popup.
            if (it == CPopup.AddMoment) UserVO.login(this.context) {
                this.toAddMoment(it)
            }
            else if (it == CPopup.AddMomentVote) UserVO.login(this.context) {
                this.toAddVote(it)
            }
        }?.setPositiveButton(R.string.cancel)
            ?.setButtonCenter(true)
            ?.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the add menu for the add item, but still returns whatever the base class returns.
        if (item.itemId == R.id.add) this.onAddMomentClick()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        toUpdateUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        JzvdStd.releaseAllVideos()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdatedEvent(@Suppress("UNUSED_PARAMETER") event: UserUpdatedEvent) {
        this.toUpdateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginedEvent(@Suppress("UNUSED_PARAMETER") event: LoginedEvent) {
        this.toUpdateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyMomentClickEvent(@Suppress("UNUSED_PARAMETER") event: AddMomentClickEvent) {
        this.onAddMomentClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentListAddViewEvent(event: TalkingListAddViewEvent) {
        // Inserts the row at the position given by the event.
        toAddItem(event.data, event.position, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentListDelViewEvent(event: TalkingListDelViewEvent) {
        toRemoveItem(event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingListUpdateEvent(event: TalkingListUpdateEvent) {
        // Stops the indicators as a success, then applies the list according to refreshType. While
        // the first row reports isExtraData(), both refresh and load-more stay off. The failed and
        // requesting handlers repeat this check, so the enabled state always follows the current
        // list.
        this.toStopRefreshOrLoadMore(true, event.hasNext)
        LogUtil.e("TalkingFragment onTalkingListUpdateEvent $event")
        this.toChangeList(event.list, event.refreshType)
        val extraData = this.list.firstOrNull()?.isExtraData() == true
        this.sRefreshLayout?.setEnableRefresh(!extraData)
        this.sRefreshLayout?.setEnableLoadMore(!extraData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingListFailedEvent(event: TalkingListFailedEvent) {
        this.onRequestFailed(event.hasNext, event.msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingListRequestingEvent(event: TalkingListRequestingEvent) {
        // The check uses the list before this event's list is applied. With extra data, the list
        // is only replaced. For REFRESH, the list is replaced and only the refresh animation runs.
        // Otherwise the list is merged by requestingType and only the load-more animation plays.
        // The AnimationOnly calls do not fire the refresh or load-more listeners again.
        val extraData = this.list.firstOrNull()?.isExtraData() == true
        this.sRefreshLayout?.setEnableRefresh(!extraData)
        this.sRefreshLayout?.setEnableLoadMore(!extraData)
        if (extraData) {
            this.toChangeList(event.list)
        } else {
            if (event.requestingType == RefreshENUM.REFRESH) {
                this.toChangeList(event.list)
                this.sRefreshLayout?.autoRefreshAnimationOnly()
            } else {
                this.toChangeList(event.list, event.requestingType, true)
                this.sRefreshLayout?.autoLoadMoreAnimationOnly()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingListReInitializeEvent(event: TalkingListReInitializeEvent) {
        // Restarts TalkingCenter from scratch when the list asks to reinitialise.
        TalkingCenter.init(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingInitializedEvent(event: TalkingInitializedEvent) {
        // Hidden fragments skip the statistics banner; it is not shown later by onHiddenChanged.
        if (this.isHidden) return
        this.toShowStatisticData()
    }

    private fun onRequestFailed(more: Boolean, desc: Int?) {
        // Stops the indicators as a failure. A null desc means no toast is shown.
        this.toStopRefreshOrLoadMore(false, more)
        desc?.let { this.toast(it) }
        val extraData = this.list.firstOrNull()?.isExtraData() == true
        this.sRefreshLayout?.setEnableRefresh(!extraData)
        this.sRefreshLayout?.setEnableLoadMore(!extraData)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // Runs after the base step; the loaded rows come back as list events.
        TalkingCenter.loadMore(context)
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        TalkingCenter.refresh(context)
        // Passing null skips the cached cover and fetches it from the server again on every
        // refresh.
        toRequestBackground(null)
    }


    override fun onBackPressed(): Boolean {
        // Back handling goes in order. When a VideoView is showing, the result is the negation of
        // VideoView.detach(). If CommentListDialogView.dismiss() returns true, the method returns
        // false. Only when neither case applies does the base class decide.
        if (VideoView.isShowing()) return !VideoView.detach()
        if (CommentListDialogView.dismiss()) return false
        return super.onBackPressed()
    }
}
