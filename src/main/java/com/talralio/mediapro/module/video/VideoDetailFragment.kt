/*
 * Shows a news video detail page: onParseView builds a GsyVideoTargetView in code and inserts it
 * into the layout's video container. onParseViewComplete then either takes a NewsDetailVO already
 * in the fragment params or shows a loading view that fetches the detail by id. Once a detail is
 * in hand, toUpdateData stores it back into the params, starts the player, builds the toolbar menu
 * and tabs, and fades in the detail layout. onDestroyView checks that stored detail before
 * releasing the player, and the lifecycle callbacks pause and resume the player that onParseView
 * created.
 */
package com.talralio.mediapro.module.video

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.barrage.BarrageCtrlView
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.video.toInitializeToolbar
import com.talralio.mediapro.core.video.toInitializeToolbarMenu
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.news.channel.data.NewsDetailVO
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.IKNav
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.gsy.toRegisterFullScreen
import com.google.android.material.tabs.TabLayout

class VideoDetailFragment : CFragment() {

    private var mReplyBtn: ImageButton? = null
    /**
     * Assigned only in onParseView. onPause, onResume, onDestroyView and toUpdateData all assume
     * it has been set.
     */
    private lateinit var mGsyVideoView: GsyVideoTargetView
    private lateinit var mBarrageCtrlView:BarrageCtrlView

    lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int {
        return R.layout.video_detail_fragment
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        mReplyBtn = view?.findViewById<View>(R.id.replay_btn) as? ImageButton

        // Stays hidden until toUpdateData sees that the detail allows bullet comments.
        mBarrageCtrlView = (view ?: throw Error()).findViewById<BarrageCtrlView>(R.id.barrage_ctrl_view).apply {
            this.visibility = View.GONE
        }

        // Without a context the method returns here, so neither the player nor the loading and
        // empty views get assigned.
        val ctx = context?:return
        val gsyVideoView = GsyVideoTargetView(ctx).apply {

            toInitializeToolbar(R.id.toolbar)

            // 设置弹幕控制器
            setBarrageCtrlView(mBarrageCtrlView)

            // 设置全屏注册
            toRegisterFullScreen()

            // The toolbar is set up again on the view handed to the fullscreen callback, so that
            // view gets its own toolbar as well.
            setOnFullscreenCallback {
                it.toInitializeToolbar(R.id.toolbar)

                LogUtil.e("VideoDetailFragment NewsDetail onScreenChanged ${resources.configuration.orientation} 2")
            }

        }

        mGsyVideoView = gsyVideoView

        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)

        // 添加到当前 布局
        (view ?: throw Error()).findViewById<FrameLayout>(R.id.video_layout).apply {
            // Index 0 puts the player beneath any children already in the video container.
            addView(mGsyVideoView,0,toGenerateLayoutParams())
        }

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // 处理fit view
        (view ?: throw Error()).findViewById<View>(R.id.fit_view).toFitSystemWindow()

        // A detail is found here when one was passed in, or when an earlier toUpdateData stored
        // it, for example before the view was recreated. In that case no request is made.
        val data = getParams().serializableAnyI<NewsDetailVO>()
        if (data != null) {
            LogUtil.e("VideoDetailFragment NewsDetail onParseViewComplete 数据存在[ ${data.title}, ${data.id} ]")
            toUpdateData(data)
        }else {
            // The loading view's callback starts the request, so fetching only begins once the
            // loading state is shown.
            mLoadingView.show(0) {
                toRequestDetailData()
            }
        }

    }

    /**
     * The content tab is collected only for a non-empty htmlContent, while the comment tab is
     * always added. This matches the tab list that toUpdateData builds.
     */
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        val vo = extra.beanAny<NewsDetailVO>()?:return

        if (!vo.htmlContent.isNullOrEmpty()) {
            collector.onCollect(R.string.tab_detail_news_content, "APP.ROUTE.DETAIL.TAB_BASIC.FRAGMENT") {
                it.serializable(vo)
            }
        }

        collector.onCollect(R.string.tab_detail_comment, "APP.ROUTE.DETAIL.TAB_COMMENT.FRAGMENT") {
            it.putSerializable("iCommentAble", vo)
            it.serializable(vo)
        }
    }

    fun toUpdateData(detail: NewsDetailVO) {
        LogUtil.e("VideoDetailFragment NewsDetail toUpdateData")
        // Stores the detail in the params so that onParseViewComplete and onDestroyView can find
        // it later.
        getParams().serializableI(detail)

        // 显示弹幕控制
        if (detail.canBulletScreen){
            mBarrageCtrlView.visibility = View.VISIBLE
        }

        // 赋值视频数据
        mGsyVideoView.startup(detail)

        // 初始化工具栏菜单
        mGsyVideoView.toInitializeToolbarMenu(R.id.toolbar, detail, detail)

        // ====================================================================

        val dataTab = arrayListOf<TabENUM>().let {tabs ->
            if (!detail.htmlContent.isNullOrEmpty()) {
                // 存在网页内容
                tabs.add(TabENUM.Content)
            }

            // 评论是固定存在的
            tabs.add(TabENUM.Comment)

            tabs
        }

        // The first tab is selected, and each tab's arguments receive the same detail through
        // bean.
        toInitializeTab(this, (view ?: throw Error()).findViewById<TabLayout>(R.id.tab_layout), 0, true) {
            it.bean(detail)
        }

        (view ?: throw Error()).findViewById<View>(R.id.detail_layout).alphaTo(300, 1f)

    }

    /**
     * Callers pass toRequestDetailData as the callback, so tapping the empty view retries the
     * whole request.
     */
    fun onRequestDataFailed(callback: () -> Unit) {
        mLoadingView.hide { }

        mEmptyView.show(R.string.server_error_and_try_again, null) {
            callback.invoke()
        }
    }

    // 请求详情数据
    fun toRequestDetailData() {
        // ==========================================================
        // 进行校验
        val view = context ?: return

        LogUtil.e("VideoDetailFragment NewsDetail toRequestDetailData 1")

        // The request needs an IDetailRequestVO in the params. Its id is sent as a long under the
        // News.Detail loader.
        val detailVO = getParams().serializableAny<IDetailRequestVO>()?:return

        LogUtil.e("VideoDetailFragment NewsDetail toRequestDetailData 2 [ ${detailVO.getIDetailRequestTypeENUM()}, ${detailVO.getIDetailRequestTitle()} ${detailVO.getIDetailRequestID()} ]")

        mLoadingView.show {

            view.loader("News.Detail") { helper ->
                helper.params {
                        long_(detailVO.getIDetailRequestID())
                    }
                    .failed { _, _ ->
                        onRequestDataFailed {
                            toRequestDetailData()
                        }
                    }
                    .completion {
                        mLoadingView.hide { }

                        // A response that cannot be read as a NewsDetailVO is treated like a
                        // network failure and offers the same retry.
                        val detail = it.beanAny<NewsDetailVO>()?:return@completion onRequestDataFailed {
                            toRequestDetailData()
                        }

                        toUpdateData(detail)
                    }
                    .request()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        mGsyVideoView.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        mGsyVideoView.onVideoResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 存在 视频内容
        val detail = getParams().serializableAnyI<NewsDetailVO>()?:return

        mGsyVideoView.onVideoDestroy()
    }

    /*==================================================================================
    标签枚举
    ================================================================================*/

    enum class TabENUM(val text:Int) {
        /**
         * The declaration order matches the order in which tabs are added: content first when
         * present, then comment.
         */
        Content(R.string.tab_detail_news_content),
        Comment(R.string.tab_detail_comment)
    }

}
