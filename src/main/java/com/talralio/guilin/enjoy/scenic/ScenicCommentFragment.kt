/*
 * Shows a scenic spot's comments in a list that can refresh and load more. Each row's CommentItem
 * sends its actions through the holder's post to onCallback here. onCallback turns each action
 * into a typed event that carries the comment bean, its position and either a praise label or
 * reply text. addComment, addCommentToComment, delComment and changePraise change the adapter's
 * list in place and then refresh it. changeList shows or hides an empty-list image. mAdapter is
 * assigned only in generateAdapter, so those editing methods rely on it having run first.
 */
package com.talralio.guilin.enjoy.scenic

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
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.alribex.library.anko.drawable
import com.alribex.library.anko.hide
import com.alribex.library.anko.message
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class ScenicCommentFragment : CRefreshRecyclerFragment() {

    private lateinit var addComment: TextView
    private lateinit var mNullList: ImageView

    private lateinit var mAdapter: ScenicDetailCommentAdapter

    override fun getContentViewResId(): Int {
        return R.layout.fragment_scenic_all_comment
    }

    override fun getCanLoadMore(): Boolean {
        return true
    }

    /**
     * The bean is cast without a check, so a bean of any other type throws ClassCastException.
     */
    override fun onCallback(type: String, position: Int, bean: Any, extra: HashMap<String, Any>) {
        onCallback(type, position, bean as CommentBean, extra)
    }

    override fun generateAdapter(): KRecyclerAdapter<CommentBean> {
        mAdapter = ScenicDetailCommentAdapter()
        return mAdapter
    }

    /**
     * Types not listed here post nothing. Thumbs up and thumbs down differ only in the praise
     * label. Root and child replies fill the same fields, with scenicId taken from the comment's
     * msg_id and the reply text from extra.
     */
    fun onCallback(type: String, position: Int, bean: CommentBean, extra: HashMap<String, Any>) {
        when (type) {
            "comment.to_thumbs_up" -> {
                postEvent(type) {
                    this.commentBean = bean
                    this.position = position
                    this.praiseType = PraiseEnum.Praise.label
                }
            }

            "comment.to_thumbs_down" -> {
                postEvent(type) {
                    this.commentBean = bean
                    this.position = position
                    this.praiseType = PraiseEnum.UnPraise.label
                }
            }

            "comment.to_reply_root" -> {
                postEvent(type) {
                    this.commentBean = bean
                    this.scenicId = bean.commentVo.msg_id
                    this.message = extra.message
                    this.position = position
                }
            }

            "comment.to_reply_child" -> {
                postEvent(type) {
                    this.commentBean = bean
                    this.scenicId = bean.commentVo.msg_id
                    this.message = extra.message
                    this.position = position
                }
            }

            "comment.to_delete_root" -> postEvent(type) { this.commentBean = bean }
            "comment.to_delete_child" -> postEvent(type) {
                this.commentBean = bean
                this.iComment = extra.iComment
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return ScenicCommentMgr()
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // If view is null, these casts throw instead of giving null, so this must run after the
        // fragment view exists.
        addComment = view?.findViewById<View>(R.id.comment_text) as TextView
        mNullList = view?.findViewById<View>(R.id.null_list) as ImageView
        // The image stays hidden until changeList receives a null or empty list.
        mNullList.hide()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.background = this.drawable(R.drawable.k_toolbar_background)
        toolbar?.setTitle(R.string.scenic_all_comment_string, KToolbar.Location.Left)
        // Submitting text in the input dialog posts it with params.scenicId. The !! means a
        // missing scenicId throws NullPointerException at submit time, not when the dialog opens.
        addComment.onClick {
            val dialog = this@ScenicCommentFragment.input { text ->
                postEvent("add_scenic_comment") {
                    this.scenicId = params.scenicId!!
                    this.message = text
                }
            }
            dialog?.show()
        }
    }

    fun addComment(bean: CommentVo) {
        // The new comment is placed first, ahead of the existing items, so [a, b] becomes [new, a,
        // b].
        val list = ArrayList<CommentBean>()
        val cList = mAdapter.list
        list.add(CommentBean(bean, null))
        list.addAll(cList)
        mAdapter.changeList(list)
    }

    @SuppressLint("SimpleDateFormat")
    fun addCommentToComment(bean: CommentVo, position: Int) {
        // position must be a valid index into the adapter list. Existing replies, where null
        // counts as empty, are copied into a new list and the reply is appended last. For example,
        // two replies become three, with the new one at index 2.
        val cBean = mAdapter.list[position]
        val vo = cBean.commentVos
        val comments = ArrayList<CommentVo>()
        vo?.let {
            comments.addAll(it)
        }
        comments.add(bean)
        cBean.commentVos = comments
        mAdapter.notifyDataSetChanged()
    }

    fun delComment(bean: CommentBean, iComment: IComment?) {
        // When an iComment is given, only that reply leaves the bean's commentVos and the return
        // skips the rest. Without one, the whole comment row is removed.
        iComment?.let {
            bean.commentVos?.remove(iComment)
            mAdapter.notifyDataSetChanged()
            return
        }
        mAdapter.removeItem(bean)
    }

    fun changePraise(bean: ChangePraiseResult?, position: Int, type: String) {
        // This reads the fragment's list, not mAdapter.list. The counts come from the result, and
        // bean?.praise!! throws if the result or its praise count is null.
        val commentBean = list[position] as CommentBean
        val vo = commentBean.commentVo
        vo.praise_count = bean?.praise!!
        vo.unpraise_count = bean.unpraise
        // 0: none, 1: praised, 2: unpraised
        if (type == PraiseEnum.Praise.label) {
            if (vo.praiseStatus == 0) {
                vo.praiseStatus = 1
            } else {
                vo.praiseStatus = 0
            }
        } else {
            if (vo.praiseStatus == 2) {
                vo.praiseStatus = 0
            } else {
                vo.praiseStatus = 2
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun <E> changeList(list: MutableList<E>?, update: Boolean) {
        super.changeList(list, update)
        val message = "************-----list=$list---------*********"
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        // The empty-list image follows the list just applied: shown for null or empty, hidden
        // otherwise.
        if (list.isNullOrEmpty()) {
            mNullList.show()
        } else {
            mNullList.hide()
        }
    }

    /**
     * Every row uses the same layout and holder, whatever the viewType.
     */
    class ScenicDetailCommentAdapter : KRecyclerAdapter<CommentBean>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.ui_comment_item
        }

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentBean> {
            return ScenicDetailCommentHolder(itemView)
        }
    }

    class ScenicDetailCommentHolder(itemView: View) : KRecyclerHolder<CommentBean>(itemView) {

        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            // The item layout's root must be a CommentItem or this cast throws. Its callback hands
            // the type and params to post, which reaches the fragment's onCallback.
            mLayout = itemView as CommentItem
            mLayout.setCallback { type: String, params: HashMap<String, Any> ->
                post(type, params)
            }
        }

        override fun update(position: Int, bean: CommentBean) {
            super.update(position, bean)
            val message = "***************-----------bean=$bean--------*****************"
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")

            // Rebinds the whole comment view on every update, including after each
            // notifyDataSetChanged.
            mLayout.update(bean)
        }
    }
}
