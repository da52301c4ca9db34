/*
 * Shows a radio item's comments in a refreshable list, with an empty-state image that is shown or
 * hidden as the list changes. User actions are turned into named events: writing a new comment
 * from the text field at the bottom, or pressing delete, reply or thumbs inside a row. Those
 * events carry the comment, its position and the radio detail read from the fragment params. The
 * public methods addComment, addCommentToComment, delComment, changePraise and nullList apply
 * results to the adapter's list in place and redraw it. They rely on the views found in
 * onParseView and the adapter made in generateAdapter, so they can only run after both.
 */
package com.talralio.guilin.enjoy.radio

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.radio.anko.radio
import com.alribex.library.anko.drawable
import com.alribex.library.anko.hide
import com.alribex.library.anko.message
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick
import java.util.ArrayList
import java.util.HashMap

class RadioCommentFragment : CRefreshRecyclerFragment() {

    private lateinit var mNullList: ImageView
    private lateinit var addComment: TextView
    private lateinit var mAdapter: ScenicDetailCommentAdapter


    override fun generateFragmentMgrI(): CFragmentMgr = RadioCommentMgr()

    override fun getContentViewResId(): Int = R.layout.fragment_scenic_all_comment

    override fun generateAdapter(): KRecyclerAdapter<CommentBean> {
        // Kept in mAdapter so the public update methods can reach the same adapter the base class
        // displays.
        mAdapter = ScenicDetailCommentAdapter()
        return mAdapter
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Needs the fragment's view to exist; a null view or a different widget type makes the
        // cast throw.
        addComment = view?.findViewById<View>(R.id.comment_text) as TextView
        mNullList = view?.findViewById<View>(R.id.null_list) as ImageView
        // Starts hidden; changeList or nullList later decides whether the list is empty.
        mNullList.hide()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // 加载基础ui
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.background = drawable(R.drawable.k_toolbar_background)
        toolbar?.setTitle(R.string.scenic_all_comment_string, KToolbar.Location.Left)

        // Read once here and captured by the click handler, so every new comment is posted against
        // this radio detail.
        val radio = params.radio()

        addComment.onClick {
            // The callback gets the typed text and posts "to_comment" with the radio and the
            // message; if input returns null, no dialog is shown.
            input { text: String ->
                postEvent("to_comment") {
                    detailBean(radio)
                    message(text)
                }
            }?.show()
        }
    }

    // Puts a copy of the new comment at the top of the list
    fun addComment(bean: CommentVo) {
        val copyList = mutableListOf<CommentBean>()
        val oldList = mAdapter.list
        // Every field is copied into a new CommentVo, so the list holds its own instance rather
        // than the caller's.
        val vo = CommentVo(bean.id, bean.msg_id, bean.type, bean.comment_user,
                bean.comment_userName, bean.comment, bean.create_time, bean.topic_comment_id,
                bean.topic_comment_userName, bean.topic_comment_rootId, bean.topic_comment_user,
                bean.praise_count, bean.unpraise_count, bean.uiImageFace, bean.praiseStatus)
        // A fresh top-level comment has no replies yet, hence the null child list.
        copyList.add(CommentBean(vo, null))
        // For example, an old list of 3 rows becomes a new list of 4 with the new comment at index
        // 0.
        copyList.addAll(oldList)
        mAdapter.changeList(copyList)
        // The list now has at least one row, so the empty image goes away.
        mNullList.hide()
    }

    @SuppressLint("SimpleDateFormat")
    fun addCommentToComment(bean: CommentVo, position: Int) {
        // position must be a valid index into the adapter's list; the reply is appended to that
        // root comment's children.
        val comment = mAdapter.list[position]
        val vo = CommentVo(bean.id, bean.msg_id, bean.type, bean.comment_user,
                bean.comment_userName, bean.comment, bean.create_time, bean.topic_comment_id,
                bean.topic_comment_userName, bean.topic_comment_rootId, bean.topic_comment_user,
                bean.praise_count, bean.unpraise_count, bean.uiImageFace, bean.praiseStatus)
        val commentVos = comment.commentVos
        val copyList = ArrayList<CommentVo>()
        // A root with no children yet ends up with a one-element list holding just the reply.
        if (commentVos != null) {
            copyList.addAll(commentVos)
        }
        copyList.add(vo)
        comment.commentVos = copyList
        mAdapter.notifyDataSetChanged()
    }

    /**
     * A null iComment removes the whole root row; otherwise only that child is removed, and
     * nothing changes if the root has no children.
     */
    fun delComment(bean: CommentBean, iComment: IComment?) {
        if (iComment == null) {
            mAdapter.removeItem(bean)
        } else {
            bean.commentVos?.remove(iComment)
            mAdapter.notifyDataSetChanged()
        }
    }

    fun changePraise(position: Int, bean: PraiseBean?, type: String) {
        val commentVo = list[position].commentVo
        // bean must not be null, because the new praise and unpraise counts are taken from it.
        commentVo.praise_count = bean?.praise!!
        commentVo.unpraise_count = bean.unpraise
        // Traced by type and current status: Praise turns 1 into 0 and any other status into 1;
        // the other type turns 2 into 0 and any other status into 2.
        if (type == PraiseEnum.Praise.label) {
            if (commentVo.praiseStatus != 1) {
                commentVo.praiseStatus = 1
            } else {
                commentVo.praiseStatus = 0
            }
        } else {
            if (commentVo.praiseStatus == 2) {
                commentVo.praiseStatus = 0
            } else {
                commentVo.praiseStatus = 2
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    fun nullList() {
        mNullList.show()
    }

    override fun changeList(list: MutableList<CommentBean>?, update: Boolean) {
        super.changeList(list, update)
        // A null or empty list shows the empty image.
        if (list != null && list.isNotEmpty()) {
            mNullList.hide()
        } else {
            mNullList.show()
        }
    }

    class ScenicDetailCommentAdapter : KRecyclerAdapter<CommentBean>() {
        override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.ui_comment_item

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CommentBean> {
            return ScenicDetailCommentHolder(itemView)
        }

    }

    class ScenicDetailCommentHolder(itemView: View) : KRecyclerHolder<CommentBean>(itemView) {

        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            // The row layout must be a CommentItem for this cast to hold; its events are handed to
            // post with their type and params.
            mLayout = itemView as CommentItem
            mLayout.setCallback { type: String, params: HashMap<String, Any> ->
                post(type, params)
            }
        }

        override fun update(position: Int, bean: CommentBean) {
            super.update(position, bean)
            mLayout.update(bean)
        }

    }

    /**
     * Load-more is always enabled for this list.
     */
    override fun getCanLoadMore(): Boolean = true

    override fun onCallback(type: String, position: Int, bean: CommentBean, extra: HashMap<String, Any>) {
        val detail = params.radio()
        // Each row event is re-posted under the same name; replies add the message, position and
        // radio detail, thumbs add position and the praise label, and unknown types are ignored.
        when (type) {
            "comment.to_delete_root" -> postEvent(type) {
                commentBean(bean)
            }
            "comment.to_delete_child" -> postEvent(type) {
                commentBean(bean)
                // For a child delete, the reply taken from extra is sent along so the root can
                // later be told which child to remove.
                iComment(extra.iComment())
            }
            "comment.to_reply_root" -> postEvent(type) {
                commentBean(bean)
                message(extra.message())
                position(position)
                detailBean(detail)
            }
            "comment.to_reply_child" -> postEvent(type) {
                commentBean(bean)
                message(extra.message())
                position(position)
                detailBean(detail)
            }
            "comment.to_thumbs_down" -> postEvent(type) {
                commentBean(bean)
                position(position)
                praiseType(PraiseEnum.UnPraise.label)
            }
            "comment.to_thumbs_up" -> postEvent(type) {
                commentBean(bean)
                position(position)
                praiseType(PraiseEnum.Praise.label)
            }
        }
    }

}
