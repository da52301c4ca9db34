/*
 * Hosts a detail page. It finds the loading view, content view, comment nav and vote video view in
 * its layout. It then either applies a ready-made detail passed in its params, or requests one
 * over the network while the loading view is shown, and passes the result to toUpdateView. The
 * params also pick the display type, which decides whether the comment nav is shown and set up.
 * While its view exists it is registered on the default EventBus, so vote video previews and
 * picture-live comment requests reach it on the main thread, and back presses close those overlays
 * first.
 */
package com.talralio.mediapro.module.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.comment.weight.CommentListDialogView
import com.talralio.mediapro.module.comment.weight.CommentNav
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.detail.events.VotePreviewEvent
import com.talralio.mediapro.module.detail.interfaces.IDetailCollapseView
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.detail.interfaces.iDetailInitializeApplyFunc
import com.talralio.mediapro.module.detail.interfaces.iDetailRequestData
import com.talralio.mediapro.module.detail.widget.DetailContentView
import com.talralio.mediapro.module.news.channel.enum_.RequestENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.PictureLiveContentOpenCommentListEvent
import com.talralio.mediapro.module.vote.widget.VotePreviewVideoView
import com.alribex.library.anko.delay
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.anko.stringAnyI
import com.alribex.library.app.dialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DetailAbstractFragment : CFragment(), IDetailInitializeAble {
    override fun getContentViewResId(): Int = R.layout.detail_abstract_fragment_i
    /**
     * Read again on every access rather than cached; a missing or null param falls back to
     * PRODUCT.
     */
    private val mDisplayTypeENUM get() = (getParams().serializableAnyII() as DetailDisplayTypeENUM? ?: DetailDisplayTypeENUM.PRODUCT)
    private lateinit var mLoadingView: PageLoadingView
    protected lateinit var sContentView: DetailContentView
    private lateinit var mCommentNav: CommentNav
    private lateinit var mVotePreviewVideoView: VotePreviewVideoView

    /**
     * Lazy, so the dialog is built only on first use; it throws if the fragment has no context at
     * that moment.
     */
    private val mCommentDialog by lazy {
        CommentListDialogView(context ?: throw Error())
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each lookup throws if the fragment has no view, so this must run after the layout is
        // inflated.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        sContentView = (view ?: throw Error()).findViewById(R.id.content_view)
        mCommentNav = (view ?: throw Error()).findViewById(R.id.comment_nav)
        mVotePreviewVideoView = (view ?: throw Error()).findViewById(R.id.vote_video_view)
        // Hidden until a VotePreviewEvent arrives; onBackPressed checks this visibility to decide
        // whether back should close it.
        mVotePreviewVideoView.visibility = View.GONE

        when (mDisplayTypeENUM) {
            DetailDisplayTypeENUM.PRODUCT -> {//内容详情
                // The base iDetailIsContainCommentList returns true, so only subclasses that
                // return false turn on the nav's own comment list view.
                if (!iDetailIsContainCommentList()) {
                    mCommentNav.setUseCommentListView(true)
                }
            }
            else -> mCommentNav.visibility = View.GONE
        }
    }


    /**
     * A dialog that cannot be cancelled: the positive button dismisses it and requests the data
     * again after a 100 ms delay, and the negative button finishes the host activity.
     */
    internal fun showDialog2Back(message: String) {
        dialog {
            setTitle(R.string.tip)
            setCancelable(false)
            setMessage(message)
            setPositiveButton(R.string.detail_request_more_btn) { dialog, _, _ ->
                dialog?.dismiss()
                delay(100) {
                    toRequestDetailData()
                }
            }
            setNegativeButton(R.string.back) { _, _, _ ->
                activity?.finish()
            }
        }?.show()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // A pre-built initialize VO skips the network; the title then comes from a string param,
        // falling back to "返回".
        val vo = getParams().serializableAnyI() as IDetailInitializeVO?
        if (vo != null) {
            mLoadingView.hide {}
            vo.iDetailInitializeApplyFunc { detail ->
                toUpdateView(getParams().stringAnyI() ?: "返回", detail)
            }
        } else {
            toRequestDetailData()
        }
    }

    //获取数据
    internal fun toRequestDetailData() {
        // Returns without doing anything if the fragment is detached or no request VO was passed,
        // leaving the loading view as it was.
        val context = context ?: return
        val vo = getParams().serializableAny() as IDetailRequestVO? ?: return
        mLoadingView.show {
            // The loading view is hidden before the result is handled, so afterwards either the
            // retry dialog or the content is visible; a null detail counts as failure.
            vo.iDetailRequestData(context, RequestENUM.NETWORK) { detail ->
                mLoadingView.hide {}
                if (detail == null) {
                    showDialog2Back(context.getString(R.string.channel_server_error, vo.getIDetailRequestTitle()))
                } else {
                    toUpdateView(vo.getIDetailRequestTitle(), detail)
                }
            }
        }


    }

    internal fun toUpdateView(title: String, detail: DetailVO){
        // Passes this fragment as the IDetailInitializeAble hooks, so a subclass's overrides of
        // the iDetail methods take effect in the content view.
        sContentView.setup(title, detail, this)

        when (mDisplayTypeENUM) {
            DetailDisplayTypeENUM.PRODUCT -> {
                // Only PRODUCT sets up the nav, because onParseView hid it for every other type.
                mCommentNav.setup(detail.iCommentAble, detail.iCollectionAble, detail.iShareAble)
            }
            else -> Unit
        }
    }



    /**
     * Default hooks: no collapse view, and the two content callbacks below are empty until a
     * subclass overrides them.
     */
    override fun iDetailInitializeCollapseView(context: Context, detail: DetailVO): IDetailCollapseView? {
        return null
    }

    override fun iDetailAfterUpdateContentData(detail: DetailVO, view: DetailContentView, contents: List<IDetailItemVO>) {

    }

    override fun iDetailLoadMoreData(detail: DetailVO, view: DetailContentView, contents: List<IDetailItemVO>) {

    }

    override fun iDetailIsContainCommentList(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        sContentView.onPause()
    }

    override fun onResume() {
        super.onResume()
        sContentView.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteVideoPreviewEvent(event: VotePreviewEvent) {
        mVotePreviewVideoView.show(event.option)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPictureLiveContentOpenCommentListEvent(event: PictureLiveContentOpenCommentListEvent) {
        // Opens the dialog only when the shown content is a picture live whose id matches the
        // event, so other detail pages ignore it.
        val detail = sContentView.detail ?: return
        if (detail.type != ModuleTypeENUM.pictureLive) return
        if (detail.id != event.pictureLiveId) return
        mCommentDialog.show(event.iCommentAble)
    }

    /**
     * Each press closes at most one overlay, the vote preview before the comment dialog, and
     * returns false; only when neither is open does the comment nav decide.
     */
    override fun onBackPressed(): Boolean {
        if (mVotePreviewVideoView.visibility == View.VISIBLE) {
            mVotePreviewVideoView.hide()
            return false
        }

        if (mCommentDialog.isShowing) {
            mCommentDialog.dismiss()
            return false
        }
        return mCommentNav.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // views used by the handlers exist.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        sContentView.onDestroy()
    }
}
