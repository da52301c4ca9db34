/*
 * Shows one content item (news, video, vod, live, activity or government-affairs bean found in
 * params.contentBeanI().any) with its header, optional video, HTML body and a comment list from
 * the base refresh-recycler fragment. onParseView binds the views and keeps the root invisible.
 * onParseViewComplete then configures the toolbar, danmaku and comment nav by the item's type and
 * posts "to_read_content_detail". The detail arrives in updateDetail, which fills and reveals the
 * screen. Comment and nav actions leave as postEvent calls carrying callback objects, and their
 * results return through changPraise, replyComment, updateComment and changeCollection, while a
 * broadcast receiver feeds live danmaku messages into the DanmakuView.
 */
package com.talralio.guilin.enjoy.common.content

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.activities.been.ActivityBean
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.comment.adapter.CommentAdapter
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.talralio.guilin.enjoy.common.content.util.addDanmaku
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairVo
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.video.anko.liveMTableId
import com.talralio.guilin.enjoy.video.been.Live
import com.talralio.guilin.enjoy.video.been.Video
import com.talralio.guilin.enjoy.video.been.Vod
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.KScrollView
import com.alribex.library.widget.KToolbar
import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView

import org.jetbrains.anko.onClick

class ContentDetailFragment : CRefreshRecyclerFragment<CommentVo>() {
    /**
     * Collected state of the current item, set from detail.collection in updateDetail and flipped
     * by changeCollection; the comment nav icon is driven from this value.
     */
    private var mCollection = false
    private lateinit var mTitleTextView: TextView
    private lateinit var mTimeText: TextView
    private lateinit var mSourceText: TextView
    private lateinit var mEditorText: TextView
    private lateinit var mVisitsCountText: TextView
    private lateinit var mWebView: WebView
    private lateinit var mVideoParent: ViewGroup
    private lateinit var mTitleLayout: ViewGroup
    private lateinit var mVideoLayout: JzvdStd
    private lateinit var mEditorLayout: ViewGroup
    private lateinit var mCommentNav: CommentNav
    private lateinit var mScrollView: KScrollView
    private lateinit var mAdapter: CommentAdapter
    private lateinit var mDanMu: LinearLayout
    private lateinit var mDanMuInput: TextView
    private lateinit var mBarrage: ImageView
    /**
     * Nullable because onDestroy releases and clears it; danmakuContext stays null until the Live
     * branch of onParseViewComplete creates it.
     */
    var danMaKuView: DanmakuView? = null
    var danmakuContext: DanmakuContext? = null
    private var mInnerReceiver: PrivateReceiver? = null
    private var showDanmaku = false
    private var mDanMuState = 2
    /**
     * Keyed by danmaku type code; the values are line limits, and the map is handed to
     * DanmakuContext.setMaximumLines.
     */
    var maxLinesPair = HashMap<Int, Int>()
    var minLinesPair = HashMap<Int, Int>()
    var overlappingEnablePair = HashMap<Int, Boolean>()
    private val parser = DanmakuParser()
    override fun getContentViewResId() = R.layout.common_content_detail_fragment

    /**
     * The adapter is kept in a field so the praise, reply and delete results can update rows
     * directly.
     */
    override fun generateAdapter(): KRecyclerAdapter<CommentVo> {
        mAdapter = CommentAdapter()
        return mAdapter
    }

    /**
     * Auto-measure lets the list take its full content height, which together with nested
     * scrolling disabled makes the outer KScrollView do all the scrolling.
     */
    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(context)
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        return manager
    }

    /**
     * Maps each adapter action type to an event with a callback object holding the content bean,
     * the row and its position; types not listed are ignored after the super call.
     */
    override fun onCallback(type: String, position: Int, bean: CommentVo, extra: HashMap<String, Any?>) {
        super.onCallback(type, position, bean, extra)
        Log.i(this.toString(), " -->>  trace start thread=" + Thread.currentThread().id +
                "  <<--  (((" + "***************----onCallback     type  ="+type+"---------***************" + ")))   -->>  trace end  <<--")

        val contentBean = params.contentBeanI()
        when (type) {
            "comment.to_reply_root" -> postEvent(type, ReplyRootCallback(extra, contentBean, bean))
            "comment.to_delete_root" -> postEvent(type, DeleteRootCallback(bean, position, contentBean))
            "comment.to_thumbs_up" -> postEvent(type, ThumbsUpCallback(contentBean, bean, position))
            "comment.to_thumbs_down" -> postEvent(type, ThumbsDownCallback(contentBean, bean, position))
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return ContentDetailMgr()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册广播
        val filter = IntentFilter()
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment, not just while the view exists.
        filter.addAction("InnerDanmuReceiver")
        mInnerReceiver = PrivateReceiver()
        context?.registerReceiver(mInnerReceiver, filter)
    }

    /**
     * Inner class so it can reach danmakuContext and danMaKuView; each broadcast's "message" extra
     * becomes one danmaku, and a null intent is ignored.
     */
    inner class PrivateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.i(this.toString(), " -->>  trace start thread=" + Thread.currentThread().id +
                    "  <<--  (((" + "*********************-----ContentDetailFragment onReceive----------*************" + ")))   -->>  trace end  <<--")
            intent?.let {
                println("ContentDetailFragment onReceive " + intent.getStringExtra("message"))
                addDanmaku(intent.getStringExtra("message"), false, danmakuContext, danMaKuView,this@ContentDetailFragment)
            }
        }

    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        /// 内容先不显示
        view?.alpha = 0f
        // Limits keyed by danmaku type codes, read later when the danmaku context is configured.
        maxLinesPair.put(1, 6)
        minLinesPair.put(1, 3)
        overlappingEnablePair.put(6, true)
        overlappingEnablePair.put(4, true)

        // The `as` casts throw if view is null or an id is missing from the layout, so this must
        // run after the layout is inflated.
        mScrollView = view?.findViewById<View>(R.id.scrollView) as KScrollView

        mTitleLayout = view?.findViewById<View>(R.id.titleLayout) as ViewGroup
        mTitleTextView = view?.findViewById<View>(R.id.titleText) as TextView
        mTimeText = view?.findViewById<View>(R.id.timeText) as TextView
        mSourceText = view?.findViewById<View>(R.id.sourceText) as TextView
        mEditorText = view?.findViewById<View>(R.id.editorText) as TextView
        mWebView = view?.findViewById<View>(R.id.webView) as WebView

        mVisitsCountText = view?.findViewById<View>(R.id.visitsText) as TextView

        mVideoParent = view?.findViewById<View>(R.id.videoParent) as ViewGroup
        mVideoLayout = view?.findViewById<View>(R.id.videoPlayer) as JzvdStd
        danMaKuView = view?.findViewById<View>(R.id.danmaku_view) as DanmakuView
        // Video area, editor row and danmaku input start hidden; updateDetail or the Live branch
        // shows them when their data applies.
        mVideoParent.hide()


        mEditorLayout = view?.findViewById<View>(R.id.editorLayout) as ViewGroup
        mEditorLayout.hide()

        mCommentNav = view?.findViewById<View>(R.id.commentNav) as CommentNav
        mDanMu = view?.findViewById<View>(R.id.dan_mu_input) as LinearLayout
        mDanMuInput = view?.findViewById<View>(R.id.dan_mu_text) as TextView
        mBarrage = view?.findViewById<View>(R.id.barrage_image) as ImageView
        mDanMu.hide()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        danMaKuView?.hide()
        if (danMaKuView != null) {
            danMaKuView!!.enableDanmakuDrawingCache(true)
        }
        // Fixed size plus disabled nested scrolling keep the comment list inside the scroll view's
        // flow.
        sRecyclerView.setHasFixedSize(true)
        sRecyclerView.setNestedScrollingEnabled(false)

        // Placeholder texts stay invisible because the root alpha is 0 until updateDetail replaces
        // them.
        mSourceText.setText(string(R.string.details_source, "??"))
        mEditorText.setText(string(R.string.details_editor, "??"))
        mVisitsCountText.setText(string(R.string.details_visits_count, 0))

        val i = params.contentBeanI()
        var user: User? = null
        // Reads the logged-in user as JSON under the "user" preference key; user stays null when
        // the key is missing or KJsonUtils.canUse rejects it.
        context?.let {
            val userStr: String? = PreferenceManager.getDefaultSharedPreferences(it)
                    .getString("user", null)
            if (userStr != null && KJsonUtils.canUse(userStr)) {
                user = Gson().fromJson(userStr, User::class.java)
            }
        }

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setSubtitle(R.string.back, KToolbar.Location.Left)

        // For GovAffairVo no menu is inflated, so later findItem lookups return null and the ?.
        // chains do nothing.
        if (i.any !is GovAffairVo) {
            toolbar?.inflateMenu(R.menu.content_detail_menu)
        }

        // Live items get a visible danmaku layer and a half-transparent input bar; the view is
        // prepared with the shared parser and the newly created context.
        if (params.contentBeanI().any is Live) {
            danMaKuView?.show()
            mDanMu.show()
            mDanMu.alpha = 0.5f
            danmakuContext?.setMaximumLines(maxLinesPair)?.preventOverlapping(overlappingEnablePair)
            danMaKuView?.setCallback(DanmakuCallback(this, i))
            danmakuContext = DanmakuContext.create()
            danMaKuView?.prepare(parser, danmakuContext)
            mBarrage.onClick(BarrageClickListener(this, i))

        } else {
            // Clearing the title leaves the reward item in the menu with empty text rather than
            // removing it.
            toolbar?.getMenu()?.findItem(R.id.reward)?.title = ""
            mDanMu.hide()
        }

        if (i.any is ActivityBean) {
            toolbar?.getMenu()?.findItem(R.id.complaint)?.title = ""
            toolbar?.getMenu()?.findItem(R.id.reward)?.title = ""
        }

        mTitleTextView.text = i.title
        mTimeText.text = i.time

        // Tracks what the toolbar shows now, so it changes only when the scroll crosses the title
        // height: with a 120px title, y=130 sets the title, y=200 does nothing, and y=50 clears
        // it.
        var change = false
        mScrollView.setScrollCallback { x, y, oldX, oldY ->
            val b = y >= mTitleLayout.height
            if (change != b) {
                if (b) {
                    toolbar?.setTitle(i.title, KToolbar.Location.Left)
                    toolbar?.setSubtitle(i.time, KToolbar.Location.Left)
                } else {
                    toolbar?.setTitle(null)
                    toolbar?.setSubtitle(R.string.back)

                }
                change = b
            }
        }

        // Requests the detail and marks the item read; user may be null here.
        postEvent("to_read_content_detail", ReadContentDetailCallback(i, user))
        // The hideComment flag hides the whole nav; otherwise Live and Vod items lose collecting,
        // and nav clicks go to CommentNavCallback.
        val isHideComment = params.hideComment()
        if (isHideComment) {
            mCommentNav.hide()
        } else {
            if (params.contentBeanI().any is Live) {
                mCommentNav.canCollectionCurrent = false
            }
            if (params.contentBeanI().any is Vod) {
                mCommentNav.canCollectionCurrent = false
            }
            mCommentNav.setCallback(CommentNavCallback(this, i))
        }
    }

    /**
     * Every menu id first requires a logged-in User.self; logged-out users are sent to the login
     * activity instead.
     */
    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        if (User.self == null) {
            openActivity("app/login/activity")
        } else {
            when (id) {
                R.id.complaint -> {
                    val any = params.contentBeanI().any
                    val bean = ComplaintBean("", "")
                    val type = ComplaintType("")
                    // Each known item type fills id, title and type string; for any other type the
                    // bean and type keep the empty strings from their constructors.
                    if (any is IndexNews) {
                        bean.mTabelID = any.mTabelID
                        bean.title = any.title
                        type.type = "news"
                    } else if (any is Video) {
                        bean.mTabelID = any.globalKey
                        bean.title = any.title
                        type.type = "video"
                    } else if (any is Vod) {
                        bean.mTabelID = any.globalKey
                        bean.title = any.title
                        type.type = "display"
                    } else if (any is Live) {
                        bean.mTabelID = any.globalKey
                        bean.title = any.title
                        type.type = "live"
                    }
                    openActivity("app/complaint/activity/complaint", ComplaintCallback(type, bean))
                }
                R.id.reward -> {
                    val any = params.contentBeanI().any
                    // The cast assumes the reward item is used only for Live content; any other
                    // bean throws ClassCastException here.
                    val mAnyBean = any as Live
                    if (User.self == null) {
                        openActivity("app/login/fragment")
                    } else {
                        val builder = dialog(RewardDialogCallback(this, mAnyBean))
                        builder?.show()
                    }
                }
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun updateDetail(detail: ContentDetail?) {
        // A null detail leaves the screen as it is, still invisible if this is the first call.
        if (detail == null) {
            return
        }
        view?.alpha = 1f
        // Shows the formatted text only when the callback allows it, otherwise clears the view
        fun bindText(
                view: TextView,
                value: Any?,
                @StringRes stringRes: Int,
                callback: () -> Boolean
        ) {
            // The callback decides per field whether the formatted resource string or an empty
            // string is shown.
            view.text = if (callback()) {
                this@ContentDetailFragment.string(stringRes, value)
            } else {
                ""
            }
        }


        if (detail.source != null) {
            mSourceText.show()
            bindText(
                    mSourceText,
                    detail.source,
                    R.string.details_source,
                    SourceCallback
            )
        } else {
            mSourceText.hide()
        }

        // Only an empty editor string hides the field; a null editor still goes through bindText,
        // and its callback decides the text.
        if (detail.editor != "") {
            mEditorText.show()
            bindText(
                    mEditorText,
                    detail.editor,
                    R.string.details_editor,
                    EditorCallback(detail)
            )
        } else {
            mEditorText.hide()
        }

        // The row hides only when source and editor are both null and visit is negative; for
        // example, source null, editor null and visit 0 still show it. The editor text is then
        // bound again with EditorVisibleCallback, overwriting the earlier result.
        if (detail.source == null && detail.editor == null && detail.visit < 0) {
            mEditorLayout.hide()
        } else {
            mEditorLayout.show()

            bindText(
                    mEditorText,
                    detail.editor,
                    R.string.details_editor,
                    EditorVisibleCallback(detail)
            )
            bindText(
                    mVisitsCountText,
                    detail.visit,
                    R.string.details_visits_count,
                    VisitsCallback(detail)
            )
        }

        val videoPath = detail.videoPath
        if (videoPath != null) {
            // With a video, the toolbar turns transparent over the player, the layout is fitted to
            // system windows, and playback starts immediately.
            toolbar?.setBackgroundColor(0)
            mVideoParent.show()
            mVideoParent.fitSystemWindow()
            mVideoLayout.show()
            fitSystemWindow(R.id.video_top)
            mVideoLayout.setUp(videoPath, "", 0)
            mVideoLayout.startVideo()
        } else {
            mVideoLayout.hide()
            mVideoParent.hide()
        }

        val content = detail.content
        if (content != null) {
            mWebView.show()
            // The HTML uses UrlI.ip as base URL so relative links and images in the content
            // resolve against it; single-column layout fits the text to the screen width.
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.defaultTextEncodingName = "utf-8"
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mWebView.loadDataWithBaseURL(UrlI.ip, content, "text/html", "UTF-8", null)
        } else {
            mWebView.hide()
        }

        // Replaces the comment rows, returns both scroll positions to the top, and syncs the nav's
        // collection icon with the server's value.
        changeList(detail.comments)
        mScrollView.setScrollY(0)
        sRecyclerView.scrollToPosition(0)
        mCollection = detail.collection
        mCommentNav.isCollection(mCollection)
    }

    /**
     * Pauses danmaku only once prepared, and resets every Jzvd player so video does not keep
     * playing in the background.
     */
    override fun onPause() {
        super.onPause()
        if (this.danMaKuView != null && this.danMaKuView!!.isPrepared()) {
            this.danMaKuView!!.pause()
        }
        Jzvd.resetAllVideos()

    }

    override fun onResume() {
        super.onResume()
        // Resumes only a danmaku view that was prepared and is actually paused.
        if (this.danMaKuView != null && this.danMaKuView!!.isPrepared() && this.danMaKuView!!.isPaused()) {
            this.danMaKuView!!.resume()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; the danmaku view is released and nulled so
        // later lifecycle calls skip it.
        context?.unregisterReceiver(mInnerReceiver)
        mInnerReceiver = null
        // 不显示弹幕
        showDanmaku = false
        if (this.danMaKuView != null) {
            danMaKuView!!.release()
            danMaKuView = null
        }
    }

    override fun onBackPressed(): Boolean {
        // When the player handles back itself, returns false without calling super so the fragment
        // stays open.
        if (Jzvd.backPress()) {
            return false
        }
        super.onBackPressed()
        return true
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Live items post "exit_barrage" with the live globalKey, set through liveMTableId on the
        // event map.
        if (params.contentBeanI().any is Live) {
            Log.i(this.toString(), " -->>  trace start thread=" + Thread.currentThread().id +
                    "  <<--  (((" + "*************----退出直播---(params.contentBeanI().any as Live).globalKey="+(
                    params.contentBeanI().any as Live).globalKey+"----------************" + ")))   -->>  trace end  <<--")
            postEvent("exit_barrage", {
                (this as HashMap<String, Any?>).liveMTableId((this@ContentDetailFragment.params.contentBeanI().any as Live).globalKey)
            })
        }
    }

    /**
     * praiseStatus 1 or 2 goes back to 0, and 0 becomes 1 for the Praise label or 2 otherwise; for
     * example, status 0 with type Praise gives 1. Counts come from praiseBean, any other status
     * leaves the state unchanged, and position must index list.
     */
    fun changPraise(position: Int, praiseBean: PraiseBean, praiseStatus: Int, type: String) {
        val vo = list[position]
        vo.praise_count = praiseBean.praise
        vo.unpraise_count = praiseBean.unpraise

        if (praiseStatus == 1) {
            vo.praiseStatus = 0
        } else if (praiseStatus == 0) {
            if (type == PraiseEnum.Praise.label) {
                vo.praiseStatus = 1
            } else {
                vo.praiseStatus = 2
            }
        } else if (praiseStatus == 2) {
            vo.praiseStatus = 0
        }
        mAdapter.notifyItemChanged(position)
    }

    fun replyComment(bean: CommentVo) {
        // Copies the current rows and appends the reply, so the adapter gets a new list with the
        // reply at the end.
        val newList = ArrayList<CommentVo>()
        newList.addAll(list)
        newList.add(bean)
        mAdapter.changeList(newList)
    }

    fun updateComment(bean: CommentVo) {
        // Removes the given comment row from the adapter.
        mAdapter.removeItem(bean)
    }

    /**
     * A null argument changes nothing; the nav icon updates only for IndexNews and Video, but
     * mCollection flips for any other non-null value too.
     */
    fun changeCollection(serializable: Serializable?) {
        if (serializable == null) {
            return
        }
        if (serializable is IndexNews) {
            mCommentNav.isCollection(!mCollection)
        } else if (serializable is Video) {
            mCommentNav.isCollection(!mCollection)
        }
        mCollection = !mCollection
    }
}
