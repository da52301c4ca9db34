/*
 * Shows a refreshable, pageable list of comments on a piece of content and turns row actions into
 * posted events instead of acting on them directly. BaseCommentAdapter raises each row action
 * through onCallback, which packs the row's comment, the content bean from params and the position
 * into an event map under the same type string. changPraise, replyComment and updateComment patch
 * the displayed list in place and refresh the adapter, so the positions they receive must still
 * index the current list. The empty-state image is hidden whenever the list has items and shown
 * otherwise.
 */
package com.talralio.guilin.enjoy.common.comment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.adapter.BaseCommentAdapter
import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.imagegroup.bean.contentCommentKey
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.message
import com.alribex.library.anko.show
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter

import org.jetbrains.anko.onClick

/**
 * 文章评论
 */
class ContentCommentFragment : CRefreshRecyclerFragment() {

    private lateinit var mCommentBtn: View
    private lateinit var mImageView:ImageView
    override val canLoadMore: Boolean get()=true

    override val contentViewResId: Int
        get() = R.layout.common_comment_fragment

    /**
     * Keeps the adapter in mAdapter because changPraise, replyComment and updateComment notify it
     * directly, so this must run before any of them.
     */
    override fun generateAdapter(): KRecyclerAdapter<CommentBean> {
        mAdapter = BaseCommentAdapter()
        return mAdapter
    }

    override fun onCallback(type: String, position: Int, bean: CommentBean, extra: HashMap<String, Any>) {
        super.onCallback(type, position, bean, extra)
        val contentBean = params.contentBeanI
        when (type) {
            "comment.to_delete_root" -> {//删除整篇评论
                postEvent(type) {
                    val mm = this as HashMap<String, Any>
                    mm.commentBean = bean
                    mm.contentBeanI = contentBean
                }
            }
            "comment.to_thumbs_down"//点踩评论
                , "comment.to_thumbs_up"//点赞评论
            -> {
                // A thumbs-up maps to the Praise label and a thumbs-down to the UnPraise label;
                // the receiver gets this label rather than the original type string.
                val typestatus = if ("comment.to_thumbs_up" == type) {
                    PraiseEnum.Praise.label//点赞
                } else {
                    PraiseEnum.UnPraise.label//踩
                }
                postEvent(type) {
                    val m = this as HashMap<String, Any>
                    m.contentBeanI = contentBean
                    m.commentBean = bean
                    m.praiseType = typestatus
                    m.position = position
                }
            }
            "comment.to_delete_child"//删除评论子项
            -> {
                // Deleting a child needs extra to carry the child as a CommentVo; any other value
                // makes this cast throw.
                val childComment = extra.iComment as CommentVo
                postEvent(type) {
                    val m = this as HashMap<String, Any>
                    m.contentBeanI = contentBean
                    m.commentVo = childComment
                    m.position = position
                    m.commentBean = bean
                }
            }
            "comment.to_reply_child"//回复子评论
            -> {
                // Replying forwards the text typed in the row, taken from extra.message, together
                // with the parent comment and its position.
                postEvent(type) {
                    val m = this as HashMap<String, Any>
                    m.message = extra.message
                    m.contentBeanI = contentBean
                    m.commentBean = bean
                    m.position = position
                }
            }
            "comment.to_reply_root"//回复整条评论
            -> {
                postEvent(type) {
                    val m = this as HashMap<String, Any>
                    m.message = extra.message
                    m.contentBeanI = contentBean
                    m.commentBean = bean
                    m.position = position
                }
            }
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return ContentCommentMgr();
    }

    override fun changeList(list: MutableList<CommentBean>?, update: Boolean) {
        super.changeList(list, update)
        // A null list counts as empty, so both a failed load and a load with no comments show the
        // placeholder image.
        if (list != null && !list.isEmpty()){
            mImageView.hide()
        }else{
            mImageView.show()
        }
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // These lateinit views are assigned here, so onParseViewComplete and changeList must not
        // use them before this runs.
        mCommentBtn = view?.findViewById<View>(R.id.comment_text) as View
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // Blocked users only get a toast; everyone else gets an input dialog whose submitted text
        // is posted as a to_comment event with the reader key and serializable taken from params.
        mCommentBtn.onClick({_->
            if (User.self?.block == true){
                toast(R.string.user_block)
            }else{
                input { message: String ->
                    postEvent("to_comment") {
                        val m = this as HashMap<String, Any>
                        m.readerKey = params.contentCommentKey
                        m.serializable = params.serializable
                        m.content = message
                    }
                }?.show()
            }
        })
    }

    private lateinit var mAdapter: BaseCommentAdapter

    /**
     * Copies the praise and unpraise counts from praiseBean onto the row, then moves the status
     * from the given praiseStatus: 0 becomes 1 for a Praise label and 2 for anything else, while 1
     * or 2 go back to 0. For example, status 0 with type Praise.label gives 1. Any other status
     * leaves the stored status unchanged.
     */
    fun changPraise(position: Int, praiseBean: PraiseBean, praiseStatus: Int, type: String) {
        val bean: CommentBean = list[position] as CommentBean
        bean.commentVo.praise_count=praiseBean.praise
        bean.commentVo.unpraise_count = praiseBean.unpraise

        if (praiseStatus == 1) {//当前已经点过赞
            bean.commentVo.praiseStatus = 0
        } else if (praiseStatus == 0) {//当前可点赞
            if (type == PraiseEnum.Praise.label) {
                bean.commentVo.praiseStatus = 1
            } else {
                bean.commentVo.praiseStatus = 2
            }
        } else if (praiseStatus == 2) {//当前已经点踩
            bean.commentVo.praiseStatus = 0
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * A non-null allCommentBean only selects the branch: the reply is appended to the comment at
     * position in the current list, not to allCommentBean itself. A null allCommentBean makes the
     * reply a new root comment placed first in the list.
     */
    fun replyComment(allCommentBean: CommentBean?, bean: CommentVo, position: Int) {
        if (allCommentBean != null) {
            val allComment: CommentBean = list[position] as CommentBean
            val baseCommentBeans: ArrayList<CommentVo>? = allComment.commentVos
            // Builds a new child list with the old children plus the reply and assigns it, so a
            // missing child list still ends with one entry.
            val newCommentBeans: ArrayList<CommentVo> = ArrayList<CommentVo>()
            baseCommentBeans?.let {
                newCommentBeans.addAll(it)
            }
            newCommentBeans.add(bean)
            allComment.commentVos = newCommentBeans
            mAdapter.notifyDataSetChanged()
        } else {
            val sourcesList= list
            val newList = mutableListOf<CommentBean>()
            newList.add(CommentBean(bean, null))
            newList.addAll(sourcesList)
            // Going through changeList also hides the empty-state image, since the list now has at
            // least one item.
            changeList(newList)
        }
    }
    /**
     * A null child removes the whole root comment from the adapter. Otherwise the child is removed
     * from the children of the comment at position, which depends on CommentVo equality, and
     * nothing is removed if that comment has no child list.
     */
    fun updateComment(allCommentBean:CommentBean, baseCommentBean: CommentVo?, position: Int) {
        if (baseCommentBean==null){
            mAdapter.removeItem(allCommentBean)
        }else{
            val allComment: CommentBean = list[position] as CommentBean
            val baseCommentBeans: MutableList<CommentVo>? = allComment.commentVos
            baseCommentBeans?.remove(baseCommentBean)
            mAdapter.notifyDataSetChanged()
        }
    }
}
