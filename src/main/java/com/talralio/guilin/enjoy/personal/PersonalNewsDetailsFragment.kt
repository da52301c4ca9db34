/*
 * Shows a refreshable list of personal messages. Each MessageResultBean carries a numeric type
 * that picks both the row holder and its layout, and a result payload that the holder casts to its
 * own model: a circle post, a news comment, a scenic or picture-live comment thread, or a user
 * news article. Taps inside rows arrive in onCallback, which turns each action type into a named
 * event carrying the row bean, its position and the current user's key or name when known. The
 * public methods further down take action results, change the payload at a given position in place
 * and notify the adapter, so the position they receive must still index the same item.
 */
package com.talralio.guilin.enjoy.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CirclePraiseStatus
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.personal.anko.userNewsBean
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveCommentVo
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotCommentVo
import com.alribex.library.anko.hide
import com.alribex.library.anko.index
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.widget.KToolbar

/**
 * Logs the message under the receiver's string form as tag, together with the current thread id.
 */
private inline fun Any.traceI(message: () -> Any?) {
    // The message lambda is evaluated on every call, and a null result is logged as the literal
    // text null instead of failing.
    val text = message()?.toString() ?: "null"
    Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($text)))   -->>  trace end  <<--")
}

/**
 * A refreshable recycler fragment whose rows are MessageResultBean items; generateAdapter must
 * have run before any of the mutation methods below touch mAdapter.
 */
class PersonalNewsDetailsFragment : CRefreshRecyclerFragment<MessageResultBean>() {

    /**
     * Assigned only in generateAdapter; being lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PersonalNewsDetailsAdapter
    private lateinit var mComment: TextView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast expects a created root view that contains a TextView with id comment_text; a
        // null view or a missing id makes this cast throw.
        mComment = view?.findViewById<View>(R.id.comment_text) as TextView
    }

    /**
     * This depends on onParseView having already set mComment, because hide(mComment) runs after
     * the super call here.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_new, KToolbar.Location.Center)
        // The comment_text view is hidden once here and not shown again anywhere in this class.
        hide(mComment)
    }

    override fun getContentViewResId(): Int {
        return R.layout.personal_news_details_fragment
    }

    /**
     * The adapter is kept in a field so that the comment and praise methods can later call
     * changeList, removeItem and the notify methods on it.
     */
    override fun generateAdapter(): KRecyclerAdapter<MessageResultBean> {
        mAdapter = PersonalNewsDetailsAdapter()
        return mAdapter
    }

    override fun onPause() {
        super.onPause()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return PersonalNewsDetailsFragmentMgr()
    }

    /**
     * Maps each item type to a holder and a layout: 0 gives CircleItemHolder on ui_comment_item, 1
     * gives CommentItemHolder on ui_comment_item through the else layout branch, 2 and 3 give
     * CollectionHolder on personal_content_detail_fragment, and any other type gives
     * CircleItemHolder on ui_comment_item. For example, an item of type 3 is bound by
     * CollectionHolder.
     */
    inner class PersonalNewsDetailsAdapter : KRecyclerAdapter<MessageResultBean>() {
        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<MessageResultBean> {
            return when (viewType) {
                0 -> {
                    CircleItemHolder(itemView)
                }
                1 -> {
                    CommentItemHolder(itemView)
                }
                2 -> {
                    CollectionHolder(itemView)
                }
                3 -> {
                    CollectionHolder(itemView)
                }
                else -> {
                    CircleItemHolder(itemView)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The holder choice and the layout choice both key on this type value, so the two when
            // tables have to agree on which layout suits which holder.
            return toGetItem<MessageResultBean>(position).type
        }

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return when (viewType) {
                0 -> {
                    R.layout.ui_comment_item
                }
                2 -> {
                    R.layout.personal_content_detail_fragment
                }
                3 -> {
                    R.layout.personal_content_detail_fragment
                }
                else -> {
                    R.layout.ui_comment_item
                }
            }
        }
    }

    /**
     * Binds a circle post into the CommentItem widget that forms the row's root view.
     */
    inner class CircleItemHolder(itemView: View) : KRecyclerHolder<MessageResultBean>(itemView) {
        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            // The row root view must be a CommentItem, otherwise this cast throws
            // ClassCastException.
            mLayout = itemView as CommentItem
            // Each widget event's type and extra map is passed on unchanged to the holder's
            // inherited callback.
            mLayout.setCallback { type, extra -> callback(type, extra) }
        }

        override fun update(position: Int, bean: MessageResultBean) {
            super.update(position, bean)

            traceI{"************-------bean.result=${bean.result}----------****************"}
            // Rows of type 0 or of an unknown type must carry a Circle, otherwise this cast throws
            // ClassCastException.
            val mBean = bean.result as Circle
            mLayout.update(mBean)
        }
    }

    /**
     * Binds a news comment thread (CommentBean) into a CommentItem row of type 1.
     */
    inner class CommentItemHolder(itemView: View) : KRecyclerHolder<MessageResultBean>(itemView) {
        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, extra -> callback(type, extra) }
        }

        override fun update(position: Int, bean: MessageResultBean) {
            super.update(position, bean)

            // The result must be a CommentBean, otherwise this cast throws ClassCastException.
            val mBean = bean.result as CommentBean

            traceI{"************-------mBean=$mBean----------****************"}

            mLayout.update(mBean)
        }
    }

    /**
     * Binds a ScenicAllCommentBean thread into a CommentItem. setCallback only stores the given
     * IKCallback in mCallback, while widget events go through the inherited callback.
     */
    inner class ScenicCommentItemHolder(itemView: View) : KRecyclerHolder<MessageResultBean>(itemView), IKCallbackAble {
        private var mCallback: IKCallback? = null
        private lateinit var mLayout: CommentItem

        override fun setCallback(callback: IKCallback) {
            mCallback = callback
        }

        override fun onParseItemView() {
            super.onParseItemView()
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, extra -> callback(type, extra) }
        }

        override fun update(position: Int, bean: MessageResultBean) {
            super.update(position, bean)

            // The payload must be a ScenicAllCommentBean, otherwise this cast throws
            // ClassCastException.
            val mBean = bean.result as ScenicAllCommentBean
            mLayout.update(mBean)
        }
    }

    /**
     * Same pattern as ScenicCommentItemHolder, but for a PictureLiveAllCommentBean payload.
     */
    inner class PictureLiveHolder(itemView: View) : KRecyclerHolder<MessageResultBean>(itemView), IKCallbackAble {
        private var mCallback: IKCallback? = null
        private lateinit var mLayout: CommentItem

        override fun setCallback(callback: IKCallback) {
            mCallback = callback
        }

        override fun onParseItemView() {
            super.onParseItemView()
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, extra -> callback(type, extra) }
        }

        override fun update(position: Int, bean: MessageResultBean) {
            super.update(position, bean)

            val mBean = bean.result as PictureLiveAllCommentBean
            mLayout.update(mBean)
        }
    }

    /**
     * Binds a user news article: title, creation time, an HTML body in a WebView, and an optional
     * header video.
     */
    inner class CollectionHolder(itemView: View) : KRecyclerHolder<MessageResultBean>(itemView) {
        private lateinit var mTitle: TextView
        private lateinit var mTime: TextView
        private lateinit var mVideo: KSYMediaLayout
        private lateinit var mRecyclerView: RecyclerView
        private lateinit var mRelativeLayout: RelativeLayout
        private lateinit var mCommentNav: CommentNav
        private lateinit var mWebView: WebView
        private lateinit var mVideoLayout: FrameLayout
        private lateinit var mDanmuInput: LinearLayout


        /**
         * Looks up every view once per holder. The danmu input is hidden here and update never
         * shows it again.
         */
        override fun onParseItemView() {
            super.onParseItemView()
            mTitle = itemView.findViewById<View>(R.id.titleText) as TextView
            mTime = itemView.findViewById<View>(R.id.timeText) as TextView
            mVideoLayout = itemView.findViewById<View>(R.id.k_toolbar_container) as FrameLayout
            mVideo = itemView.findViewById<View>(R.id.videoPlayer) as KSYMediaLayout
            mWebView = itemView.findViewById<View>(R.id.webView) as WebView
            mRecyclerView = itemView.findViewById<View>(R.id.k_recycler_view) as RecyclerView
            mRelativeLayout = itemView.findViewById<View>(R.id.editorLayout) as RelativeLayout
            mCommentNav = itemView.findViewById<View>(R.id.commentNav) as CommentNav
            mDanmuInput = itemView.findViewById<View>(R.id.dan_mu_input) as LinearLayout

            hide(mDanmuInput)
        }

        /**
         * Re-applies visibility and WebView settings on every bind, since a recycled holder may
         * have shown the video from its last item.
         */
        @SuppressLint("SetJavaScriptEnabled")
        override fun update(position: Int, bean: MessageResultBean) {
            super.update(position, bean)

            // This local deliberately shadows the parameter; from here on, bean refers to the
            // UserNewsBean payload, and the cast throws if the payload is anything else.
            val bean = bean.result as UserNewsBean

            // The comment list, editor and comment nav that come with the shared layout are hidden
            // for an article row.
            hide(mRecyclerView)
            hide(mRelativeLayout)
            hide(mCommentNav)


            mTitle.text = bean.title
            mTime.text = bean.create_time

            show(mWebView)
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.defaultTextEncodingName = "utf-8"
            mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // UrlI.ip serves as the base URL, so relative links and images in content resolve
            // against it; the HTML string itself is loaded as UTF-8.
            mWebView.loadDataWithBaseURL(UrlI.ip, bean.content, "text/html", "UTF-8", null)
            // A null header_img hides both the container and the player. Otherwise the merged
            // video URL is set up and playback starts on each bind.
            if(bean.header_img == null){
                hide(mVideoLayout)
                hide(mVideo)
            }else{
                show(mVideoLayout)
                show(mVideo)
                mVideo.setup(UrlI.mergeVideoUrl(bean.header_img))
                mVideo.start()
            }
        }
    }

    /**
     * Appends a copy of bean to the comment list of item 0, which must be a ScenicAllCommentBean.
     * The adapter list is then replaced with a one-element list holding only that item. For
     * example, a list of 3 rows becomes 1 row, and an empty list throws IndexOutOfBoundsException.
     */
    fun addComment(bean: ScenicSpotCommentVo) {
        val list = ArrayList<MessageResultBean>()

        val messageResultBean = this.list[0]
        val allCommentBean = messageResultBean.result as ScenicAllCommentBean
        val voList = allCommentBean.scenicSpotCommentVos
        // A new ScenicSpotCommentVo is built field by field from the argument, so the list holds
        // its own instance and not the caller's object.
        val vo = ScenicSpotCommentVo(
            bean.scenicSpot_id,
            bean.comment_user,
            bean.comment_userName,
            bean.comment,
            bean.create_time,
            bean.topic_comment_id,
            bean.topic_comment_userName,
            bean.topic_comment_rootId,
            bean.topic_comment_user,
            bean.praise_count,
            bean.unpraise_count,
            bean.uiImageFace,
            bean.praiseStatus,
            bean.id
        )
        // A null comment list is replaced by a new list holding just the new comment.
        if (voList != null) {
            voList.add(vo)
        } else {
            val newVoList = ArrayList<ScenicSpotCommentVo>()
            newVoList.add(vo)
            allCommentBean.scenicSpotCommentVos = newVoList
        }

        list.add(messageResultBean)
        mAdapter.changeList(list)
    }

    /**
     * Adds a reply to the thread at position by building a new list from the old entries plus the
     * copy, then assigning it back. This works whether the old list was null or read-only.
     * notifyDataSetChanged then rebinds all rows.
     */
    fun addCommentToComment(bean: ScenicSpotCommentVo, position : Int){
        val bean1= mAdapter.list[position].result as ScenicAllCommentBean
        val scenicSpotCommentVo = ScenicSpotCommentVo(
            bean.scenicSpot_id,
            bean.comment_user,
            bean.comment_userName,
            bean.comment,
            bean.create_time,
            bean.topic_comment_id,
            bean.topic_comment_userName,
            bean.topic_comment_rootId,
            bean.topic_comment_user,
            bean.praise_count,
            bean.unpraise_count,
            bean.uiImageFace,
            bean.praiseStatus,
            bean.id
        )
        val scenicSpotCommentVos= bean1.scenicSpotCommentVos
        val voList = ArrayList<ScenicSpotCommentVo>()
        if(null != scenicSpotCommentVos){
            voList.addAll(scenicSpotCommentVos)
        }
        voList.add(scenicSpotCommentVo)
        bean1.scenicSpotCommentVos = voList
        mAdapter.notifyDataSetChanged()
    }

    /**
     * A null iComment means the root comment itself is being removed, so adapter row 0 is dropped.
     * Otherwise only the matching entry is removed from bean's list, by equals, and all rows are
     * redrawn.
     */
    fun delComment(bean: ScenicAllCommentBean, iComment: IComment?) {
        if (iComment == null) {
            mAdapter.removeItem(0)
        } else {
            // The removal shows on screen only if bean is the same object the row holds. If the
            // list is null or has no match, nothing is removed.
            bean.scenicSpotCommentVos?.remove(iComment)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Works like addComment for picture-live threads: it reads item 0 of the adapter list, appends
     * a copy, and leaves the adapter holding one new MessageResultBean that keeps item 0's type.
     */
    fun addPictureLiveComment(bean: PictureLiveCommentVo) {
        val list = ArrayList<MessageResultBean>()
        val messageResultBean = mAdapter.list
        val allCommentBean = messageResultBean[0].result as PictureLiveAllCommentBean
        val commentbean = PictureLiveCommentVo(
            bean.pictureLive_id,
            bean.comment_user,
            bean.comment_userName,
            bean.comment,
            bean.create_time,
            bean.topic_comment_id,
            bean.topic_comment_userName,
            bean.topic_comment_rootId,
            bean.topic_comment_user,
            bean.praise_count,
            bean.unpraise_count,
            bean.uiImageFace,
            bean.praiseStatus,
            bean.id)
        val pictureLiveCommentVos = allCommentBean.pictureLiveCommentVos
        if (pictureLiveCommentVos != null) {
            pictureLiveCommentVos.add(commentbean)
        } else {
            val commentlist = ArrayList<PictureLiveCommentVo>()
            commentlist.add(commentbean)
            allCommentBean.pictureLiveCommentVos = commentlist
        }

        // A new wrapper is created with the original type, so the row stays bound by the same
        // holder kind.
        list.add(MessageResultBean(allCommentBean, messageResultBean[0].type))

        mAdapter.changeList(list)
    }

    /**
     * Copies the existing replies and the new copy into a new list, assigns it to the thread at
     * position, and redraws all rows.
     */
    fun addPictureLiveCommentToComment(bean: PictureLiveCommentVo, position : Int){
        val bean1= mAdapter.list[position].result as PictureLiveAllCommentBean
        val pictureLiveCommentVo= PictureLiveCommentVo(
            bean.pictureLive_id,
            bean.comment_user,
            bean.comment_userName,
            bean.comment,
            bean.create_time,
            bean.topic_comment_id,
            bean.topic_comment_userName,
            bean.topic_comment_rootId,
            bean.topic_comment_user,
            bean.praise_count,
            bean.unpraise_count,
            bean.uiImageFace,
            bean.praiseStatus,
            bean.id)

        val pictureLiveCommentVos= bean1.pictureLiveCommentVos
        val voList = ArrayList<PictureLiveCommentVo>()
        if(null != pictureLiveCommentVos){
            voList.addAll(pictureLiveCommentVos)
        }
        voList.add(pictureLiveCommentVo)
        bean1.pictureLiveCommentVos = voList
        mAdapter.notifyDataSetChanged()
    }



    /**
     * Same rule as delComment: null removes adapter row 0, non-null removes that entry from the
     * picture-live list.
     */
    fun delPictureLiveComment(bean: PictureLiveAllCommentBean, iComment: IComment?) {
        if(iComment == null){
            mAdapter.removeItem(0)
        }else{
            bean.pictureLiveCommentVos?.remove(iComment)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Handles a praise result for a scenic or picture-live thread at position. A null result
     * changes nothing. Otherwise the counts come from the result and the status toggles. For a
     * praise tap, 0 becomes 1 and anything else becomes 0. For a down-vote tap, 2 becomes 0 and
     * anything else becomes 2. For example, status 1 with a down-vote tap becomes 2.
     */
    fun changePraise(bean: ChangePraiseResult?, position: Int, type: String) {

        if (bean != null) {
            // Payloads of any other class leave the data unchanged, yet notifyDataSetChanged still
            // runs.
            when (val mBean = list[position].result) {
                is ScenicAllCommentBean -> {
                    val commentBean = mBean.scenicSpotCommentVo
                    commentBean.praise_count = bean.praise
                    commentBean.unpraise_count = bean.unpraise
                    if (type == PraiseEnum.Praise.label) {
                        // 点击点赞按钮
                        if (commentBean.praiseStatus == 0) {
                            commentBean.praiseStatus = 1
                        } else {
                            commentBean.praiseStatus = 0
                        }
                    } else {
                        // 点击倒赞按钮
                        if (commentBean.praiseStatus == 2) {
                            commentBean.praiseStatus = 0
                        } else {
                            commentBean.praiseStatus = 2
                        }
                    }
                }
                is PictureLiveAllCommentBean -> {
                    val commentBean = mBean.pictureLiveCommentVo
                    commentBean.praise_count = bean.praise
                    commentBean.unpraise_count = bean.unpraise
                    if (type == PraiseEnum.Praise.label) {
                        // 点击点赞按钮
                        if (commentBean.praiseStatus == 0) {
                            commentBean.praiseStatus = 1
                        } else {
                            commentBean.praiseStatus = 0
                        }
                    } else {
                        // 点击倒赞按钮
                        if (commentBean.praiseStatus == 2) {
                            commentBean.praiseStatus = 0
                        } else {
                            commentBean.praiseStatus = 2
                        }
                    }
                }
            }
            // Rebinds every row, not just the changed position.
            mAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Updates a news comment's counts, and its new status is derived from the praiseStatus
     * argument rather than from the stored value. From 1 or 2 it becomes 0. From 0 it becomes 1
     * for a praise and 2 otherwise. Any other value leaves the status unchanged. For example,
     * praiseStatus 1 with a down-vote still gives 0. Only the row at position is refreshed.
     */
    fun changPraise(position: Int, praiseBean: PraiseBean, praiseStatus: Int, type: String) {
        val mBean = list[position].result as CommentBean
        mBean.commentVo.praise_count = praiseBean.praise
        mBean.commentVo.unpraise_count = praiseBean.unpraise
        if (praiseStatus == 1) {
            mBean.commentVo.praiseStatus = 0
        } else if (praiseStatus == 0) {
            if (type == PraiseEnum.Praise.label) {
                mBean.commentVo.praiseStatus = 1
            } else {
                mBean.commentVo.praiseStatus = 2
            }
        } else if (praiseStatus == 2) {
            mBean.commentVo.praiseStatus = 0
        }

        mAdapter.notifyItemChanged(position)
    }

    /**
     * Appends bean to a fresh copy of the row's commentVos and assigns the copy back; a null list
     * starts empty. Only the row at position is read, and all rows are redrawn.
     */
    fun replyComment(allBean: CommentBean?, bean: CommentVo, position: Int) {
        val mBean = list[position].result as CommentBean
        val commentVoList = mBean.commentVos
        val newList = ArrayList<CommentVo>()
        if (commentVoList != null) {
            newList.addAll(commentVoList)
        }
        newList.add(bean)
        mBean.commentVos = newList

        mAdapter.notifyDataSetChanged()
    }

    /**
     * Removes baseCommentBean by equals from the row's replies. A null argument or a missing match
     * leaves the list as it was, but all rows are still redrawn.
     */
    fun updateComment(allBean: CommentBean, baseCommentBean: CommentVo?, position: Int) {
        val mBean = list[position].result as CommentBean
        mBean.commentVos?.remove(baseCommentBean)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Applies a circle praise result. A count is overwritten only when status supplies it. The
     * transition uses the current status: 0 becomes 1 for a praise and 2 otherwise; 1 becomes 0
     * only for a praise; 2 becomes 0 only for an unpraise. For example, status 1 with an unpraise
     * stays 1.
     */
    fun onPraiseBack(position: Int, status: CirclePraiseStatus?, praiseType: String) {
        val bean = list[position].result as Circle

        val praise = status?.praise
        val unpraise = status?.unpraise
        if (praise != null) {
            bean.bean.praise_count = praise
        }
        if (unpraise != null) {
            bean.bean.unpraise_count = unpraise
        }
        when (bean.bean.praiseStatus) {
            0 -> {
                if (praiseType == PraiseEnum.Praise.label) {
                    bean.bean.praiseStatus = 1
                } else {
                    bean.bean.praiseStatus = 2
                }
            }
            1 -> {
                if (praiseType == PraiseEnum.Praise.label) {
                    bean.bean.praiseStatus = 0
                }
            }
            2 -> {
                if (praiseType == PraiseEnum.UnPraise.label) {
                    bean.bean.praiseStatus = 0
                }
            }
        }

        mAdapter.notifyItemChanged(position)
    }

    /**
     * The comment is added only when the current user has a name, and it is stamped with that
     * name. Without one, the row is refreshed with no change.
     */
    fun onAddCommentToCircleBack(position: Int, comment: CommentVo) {
        val bean = list[position].result as Circle
        val userName = User.self?.uiName
        if (userName != null) {
            comment.comment_userName = userName
            bean.comments.add(comment)
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Adds a reply under the top-level circle comment whose id equals topicCommentId. first throws
     * NoSuchElementException when no such comment exists.
     */
    fun onAddCommentToComment(position: Int, comment: CommentVo, topicCommentId: Long) {
        val mBean = list[position].result as Circle
        val bean = mBean.comments.first { it.id == topicCommentId }

        // Names and topic id are filled in only when the reply's userKey matches the current
        // user's uiCode and a name exists. Either way, the reply is still added through addChild.
        if (comment.userKey == User.self?.uiCode) {
            val userName = User.self?.uiName
            if (userName != null) {
                comment.comment_userName = userName
                comment.topic_comment_userName = bean.comment_userName
                comment.topic_comment_id = topicCommentId
            }
        }
        (list[position].result as Circle).addChild(comment)

        mAdapter.notifyItemChanged(position)
    }

    /**
     * The payload at position must be a Circle. The child is removed through removeChild, and only
     * that row is refreshed.
     */
    fun onDeleteCommentBack(position: Int, comment: IComment) {
        val mBean = list[position].result
        (mBean as Circle).removeChild(comment)
        mAdapter.notifyItemChanged(position)
    }

    //点击事件处理
    override fun onCallback(type: String, position: Int, bean: MessageResultBean, extra: HashMap<String, Any>) {
        // Turns row widget actions into named events. The same action type posts a different event
        // depending on whether the payload is a Circle, a CommentBean, or a scenic or picture-live
        // thread. A payload that matches no branch posts nothing.
        super.onCallback(type, position, bean, extra)
        // The user is read once per call. When nobody is signed in, userKey and userName are left
        // out of the event payloads rather than stored as null.
        val userInfo = User.self

        val userKey = userInfo?.uiCode
        val userName = userInfo?.uiName
        traceI{"**********************------type =$type------**********"}
        when (type) {
            "comment.to_reply_root" -> {
                if (bean.result is Circle) {
                    // Circle replies carry the whole MessageResultBean together with the widget's
                    // extra entries, and the later puts override any extra keys with the same
                    // name.
                    postEvent("to_reply_circle") {
                        it.putAll(extra)
                        it["bean"] = bean
                        if (userKey != null) it["userKey"] = userKey
                        it["position"] = position
                    }
                } else if (bean.result is CommentBean) {
                    // The user news bean is rebuilt from the fragment parameters and is attached
                    // only when it is non-null.
                    val mBean = userNewsBean(getParams())
                    traceI{"******************-----mBean=$mBean--------**********-----------*************"}
                    postEvent("to_reply_news_comment_root") {
                        it.putAll(extra)
                        it["position"] = position
                        it["bean"] = bean
                        if (mBean != null) it["userNewsBean"] = mBean
                    }
                }
            }
            "comment.to_thumbs_up" -> {
                if (bean.result is Circle) {
                    postEvent("to_circle_praise") {
                        if (userKey != null) it["userKey"] = userKey
                        if (userName != null) it["userName"] = userName
                        it["bean"] = bean
                        it["position"] = position
                        it["praiseType"] = PraiseEnum.Praise.label
                    }
                } else if (bean.result is CommentBean) {
                    // The non-null assertion holds because the is check on bean.result has just
                    // passed. Unlike the circle branch, this event carries only the result, not
                    // the wrapper.
                    val result = bean.result!!
                    postEvent("to_thumbs_up_news_comment") {
                        it["bean"] = result
                        it["position"] = position
                        it["praiseType"] = PraiseEnum.Praise.label
                    }
                }
            }
            "comment.to_thumbs_down" -> {
                if (bean.result is Circle) {
                    postEvent("to_circle_praise") {
                        if (userKey != null) it["userKey"] = userKey
                        if (userName != null) it["userName"] = userName
                        it["bean"] = bean
                        it["position"] = position
                        it["praiseType"] = PraiseEnum.UnPraise.label
                    }
                } else if (bean.result is CommentBean) {
                    // Same payload shape as the thumbs-up branch; only the event name and the
                    // UnPraise label differ.
                    val result = bean.result!!
                    postEvent("to_thumbs_down_news_comment") {
                        it["bean"] = result
                        it["position"] = position
                        it["praiseType"] = PraiseEnum.UnPraise.label
                    }
                }
            }
            "comment.to_delete_child" -> {
                if (bean.result is Circle) {
                    // For circles the delete event is posted from inside the dialog callback,
                    // after the tip string is shown. If dialog returns null, no dialog is shown.
                    dialog(this, R.string.circle_comment_tip_delete) {
                        postEvent("to_delete_circle_comment") {
                            it.putAll(extra)
                            it["position"] = position
                            if (userKey != null) it["userKey"] = userKey
                        }
                    }?.show()
                } else if (bean.result is CommentBean) {
                    // 拿到需要删除的数据
                    traceI{"************------bean,result=${bean.result}----***********"}

                    // The child comment to delete is read from extra and added only when present;
                    // the event also carries the wrapper bean and position.
                    val childCommentBean = iComment(extra)
                    traceI{"************------childCommentBean=$childCommentBean----***********"}
                    userNewsBean(getParams())
                    postEvent("to_delete_news_comment_child") {
                        if (childCommentBean != null) it["comment"] = childCommentBean
                        it["position"] = position
                        it["bean"] = bean
                    }
                }
            }
            "comment.to_reply_child" -> {
                if (bean.result is Circle) {
                    // The circle reply-to-child event carries the unwrapped result, whereas the
                    // reply-to-root event above carries the wrapper.
                    val result = bean.result!!
                    val comment = iComment(extra)
                    postEvent("to_reply_circle_comment") {
                        it.putAll(extra)
                        it["bean"] = result
                        if (userKey != null) it["userKey"] = userKey
                        it["position"] = position
                        if (comment != null) it["comment"] = comment
                    }
                } else if (bean.result is CommentBean) {
                    // Both the user news bean and the target comment are optional entries in this
                    // event.
                    val mBean = userNewsBean(getParams())
                    val comment = iComment(extra)
                    postEvent("to_reply_news_comment_child") {
                        it.putAll(extra)
                        it["position"] = position
                        if (mBean != null) it["userNewsBean"] = mBean
                        if (comment != null) it["comment"] = comment
                    }
                }

            }
            "comment.to_delete_root" -> {
                // Scenic root deletions post the incoming type string itself with the unwrapped
                // result. Picture-live deletions use their own event name and send the wrapper.
                if (bean.result is ScenicAllCommentBean) {
                    val result = bean.result!!
                    postEvent(type) {
                        it["bean"] = result
                    }
                } else if (bean.result is PictureLiveAllCommentBean) {
                    postEvent("to_delete_picture_live_comment_root") {
                        it["bean"] = bean
                    }
                }
            }
            "comment.on_image_clicked" -> {
                //点击跳到图片详情
                val urls = urlList(extra)
                // The image list and start index come from extra. A null URL list is left out,
                // while the index is always passed to the image group route.
                val index = index(extra)
                openActivity("app/images/activity/group", {
                    if (urls != null) it["urls"] = urls
                    it["index"] = index
                })
            }
        }
    }
}
