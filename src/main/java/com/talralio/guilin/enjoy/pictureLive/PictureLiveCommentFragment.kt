/*
 * Shows the comments of one picture-live item in a refreshable, load-more recycler list, one
 * CommentItem row per CommentBean. Row actions go from the CommentItem callback through the
 * holder's post into onCallback, which turns each action into a named event carrying the bean,
 * position and other params. addComment, addCommentToComment, delComment and changePraise edit the
 * list data in place and redraw it. changeList keeps the empty-list image in step with the data.
 */
package com.talralio.guilin.enjoy.pictureLive

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.alribex.library.anko.drawable
import com.alribex.library.anko.hide
import com.alribex.library.anko.message
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick
import java.util.HashMap

class PictureLiveCommentFragment : CRefreshRecyclerFragment() {

    /**
     * Set only in generateAdapter; the edit methods below read it, so they must not run before the
     * adapter exists.
     */
    private lateinit var mAdapter: CommentAdapter

    override
    fun generateAdapter(): KRecyclerAdapter<CommentBean> {
        mAdapter = CommentAdapter()
        return mAdapter
    }

    class CommentAdapter : KRecyclerAdapter<CommentBean>() {
        override
        fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentBean> {
            return CommentHolder(itemView)
        }

        override
        fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.ui_comment_item
        }
    }


    /**
     * Assumes the inflated ui_comment_item root is a CommentItem; any other view type makes the
     * cast in onParseItemView throw.
     */
    class CommentHolder(itemView: View) : KRecyclerHolder<CommentBean>(itemView) {

        private lateinit var mLayout: CommentItem

        override
        fun onParseItemView() {
            super.onParseItemView()

            mLayout = itemView as CommentItem

            // Hands every action the row widget reports, with its params, to the holder's post.
            mLayout.setCallback { type: String, params: HashMap<String, Any> ->
                post(type, params)
            }
        }

        override
        fun update(position: Int, bean: CommentBean) {
            super.update(position, bean)

            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((***************-----------bean=${bean}--------*****************)))   -->>  trace end  <<--")

            mLayout.update(bean)
        }
    }


    override
    fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        addComment = view?.findViewById<View>(R.id.comment_text) as TextView

        mNullList = view?.findViewById<View>(R.id.null_list) as ImageView

        // Starts hidden; changeList shows it once a loaded list turns out null or empty.
        mNullList.hide()
    }

    override
    fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.background = drawable(this, R.drawable.k_toolbar_background)
        toolbar?.setTitle(R.string.scenic_all_comment_string, KToolbar.Location.Left)

        // Tapping opens a text input, and the submitted text is posted with the item id taken from
        // the fragment params; if no bean is in the params, the id sent is the string "null".
        addComment.onClick { input { content ->
            postEvent("add_picture_live_comment"){
                pictureLiveId(this@PictureLiveCommentFragment.params.pictureLiveBean()?.id.toString())
                message(content)
            }
        }?.show() }
    }

    /**
     * Puts the new top-level comment first, e.g. [A, B] becomes [new, A, B], and hides the empty
     * image because the list now has an item.
     */
    fun addComment(bean: CommentVo) {
        mNullList.hide()

        val list = arrayListOf<CommentBean>()
        val adapterList = mAdapter.list
        list += CommentBean(bean, null)
        list += adapterList

        mAdapter.changeList(list)
    }

    @SuppressLint("SimpleDateFormat")
    fun addCommentToComment(bean: CommentVo, position: Int) {
        // position must index the adapter list, or this throws.
        val commentBean = mAdapter.list[position]

        val commentVos = commentBean.commentVos

        // Builds a fresh reply list, old replies first and the new one last, then swaps it into
        // the bean.
        val list = arrayListOf<CommentVo>()

        if (!commentVos.isNullOrEmpty()) {
            list += commentVos!!
        }

        list += bean

        commentBean.commentVos = list

        mAdapter.notifyDataSetChanged()
    }

    fun delComment(bean: CommentBean, iComment: IComment?) {
        // A null iComment means the whole root comment is deleted; otherwise only that reply is
        // removed from the root's replies.
        if (iComment == null) mAdapter.removeItem(bean)
        else {
            bean.commentVos?.remove(iComment)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * bean must not be null, or the !! throws before any count changes; the new counts come from
     * the result, not from local arithmetic.
     */
    fun changePraise(bean: ChangePraiseResult?, position: Int, type: String) {
        val commentVo = list[position].commentVo

        commentVo.praise_count = bean?.praise!!
        commentVo.unpraise_count = bean.unpraise

        // praiseStatus: 0 = none, 1 = thumbs up, 2 = thumbs down
        if (type == PraiseEnum.Praise.label) {
            if (commentVo.praiseStatus == 0) commentVo.praiseStatus = 1
            else commentVo.praiseStatus = 0
        } else {
            if (commentVo.praiseStatus == 2) commentVo.praiseStatus = 0
            else commentVo.praiseStatus = 2
        }


        mAdapter.notifyDataSetChanged()
    }

    private lateinit var addComment: TextView
    private lateinit var mNullList: ImageView

    override
    fun getContentViewResId(): Int {
        return R.layout.fragment_scenic_all_comment
    }

    override
    fun getCanLoadMore(): Boolean {
        return true
    }

    override
    /**
     * Runs after the base update so the image reflects the list just applied; null counts as
     * empty.
     */
    fun changeList(list: List<CommentBean>?, update: Boolean) {
        super.changeList(list, update)

        if (list.isNullOrEmpty()) {
            mNullList.show()
        } else {
            mNullList.hide()
        }
    }

    override
    fun onCallback(type: String, position: Int, bean: CommentBean, extra: HashMap<String, Any>) {
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((****************---------type=$type----************)))   -->>  trace end  <<--")

        // Reply events take msg_id as the picture-live id and the typed text from extra; child
        // deletion takes the IComment from extra; unlisted types are ignored.
        when (type) {
            "comment.to_reply_root" -> {
                postEvent(type) { commentBean(bean); pictureLiveId(bean.commentVo.msg_id); message(extra.message<String>()); position(position) }
            }

            "comment.to_thumbs_up" -> {
                postEvent(type) { commentBean(bean); position(position); praiseType(PraiseEnum.Praise.label) }
            }

            "comment.to_thumbs_down" -> {
                postEvent(type) { commentBean(bean); position(position); praiseType(PraiseEnum.UnPraise.label) }
            }

            "comment.to_reply_child" -> {
                postEvent(type) { commentBean(bean); pictureLiveId(bean.commentVo.msg_id); message(extra.message<String>()); position(position) }
            }

            "comment.to_delete_child" -> {
                postEvent(type) { commentBean(bean); iComment(extra.iComment<IComment?>()) }
            }

            "comment.to_delete_root" -> {
                postEvent(type) { commentBean(bean) }
            }
        }

    }

    override
    fun generateFragmentMgrI(): CFragmentMgr? {
        return PictureLiveCommentMgr()
    }
}
