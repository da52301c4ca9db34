/*
 * Turns comment events from a content screen into requests and applies each result to the
 * ContentCommentFragment. handleEvent reads the endpoint key from the event's content bean, or
 * from readerKey for a new top-level comment, and sends the comment data. When a request
 * completes, the fragment is looked up again and told to update, insert a reply or change a praise
 * count; if the fragment is gone, the result is dropped. Loading the list on first parse, refresh
 * and load-more all go through toReadCommentList, which takes its key, content and paging ids from
 * the fragment.
 */
package com.talralio.guilin.enjoy.common.comment

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentBeanList
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.circle.anko.content
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.imagegroup.bean.commentListKey
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.alribex.library.anko.elementString
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

class ContentCommentMgr : CFragmentMgr() {

    /**
     * Calls super first so inherited types are kept, then adds the comment types that the when
     * branches in handleEvent match on.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("comment.to_delete_child")
        types.add("comment.to_reply_child")
        types.add("comment.to_reply_root")
        types.add("comment.to_thumbs_up")
        types.add("comment.to_thumbs_down")

        types.add("to_comment")
        types.add("comment.to_reply_child")
        types.add("comment.to_delete_root")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "comment.to_delete_root" -> {
                // Deleting a root comment sends that comment's own vo. On completion,
                // updateComment gets null and -1 where the child branch passes the deleted child's
                // vo and its position.
                val vo = param.commentBean().commentVo
                request(param.contentBeanI().commentDeleteKey) {
                    withParams { commentVo(vo) }
                    onComplete {
                        theView<ContentCommentFragment>()?.apply {
                            updateComment(param.commentBean(), null, -1)
                        }
                    }
                }
            }
            "comment.to_delete_child" -> {
                // All values are read from param before request is called, so the completion
                // callback uses these locals.
                val vo = param.commentVo()
                val bean = param.contentBeanI()
                val position = param.position()
                val allCommentBean = param.commentBean()
                request(bean.commentDeleteKey) {
                    withParams { commentVo(vo) }
                    onComplete {
                        theView<ContentCommentFragment>()?.apply {
                            updateComment(allCommentBean, vo, position)
                        }
                    }
                }
            }
            "to_comment" -> {
                // A new top-level comment goes to param.readerKey() rather than a key on the
                // content bean. The returned vo is passed to replyComment with no parent bean and
                // position -1.
                val text = param.content()
                request(param.readerKey()) {
                    withParams {
                        serializable(param.serializable())
                        content(text)
                    }
                    onComplete {
                        val vo = it.commentVo()
                        theView<ContentCommentFragment>()?.apply {
                            replyComment(null, vo, -1)
                        }
                    }
                }
            }
            "comment.to_reply_child", "comment.to_reply_root" -> {
                // Replies to children and to roots share this branch. The parent's commentVo is
                // sent with the content so the reply is attached to it, and the text comes from
                // message() rather than content().
                val commentBean = param.commentBean()
                val bean = param.contentBeanI()
                val text = param.message()
                val position = param.position()
                request(bean.commentReplyKey) {
                    withParams {
                        serializable(bean.any)
                        content(text)
                        commentVo(commentBean.commentVo)
                    }
                    onComplete {
                        val vo = it.commentVo()
                        theView<ContentCommentFragment>()?.apply {
                            replyComment(commentBean, vo, position)
                        }
                    }
                }
            }
            "comment.to_thumbs_up", "comment.to_thumbs_down" -> {
                // Thumbs up and down share one endpoint and are told apart only by praiseType.
                // praiseStatus is read from the bean held before the request, so changPraise
                // receives both the old status and the new praise bean.
                val allCommentBean = param.commentBean()
                val bean = param.contentBeanI()
                val praiseKind = param.praiseType()
                val position = param.position()
                request(bean.changePraiseKey) {
                    withParams {
                        commentVo(allCommentBean.commentVo)
                        praiseType(praiseKind)
                    }
                    onComplete {
                        val praise = it.praiseBean()
                        theView<ContentCommentFragment>()?.apply {
                            changPraise(position, praise, allCommentBean.praiseStatus, praiseKind)
                        }
                    }
                }
            }
        }
    }

    /**
     * A refresh reloads from the start, because toReadCommentList sends an empty id list for
     * Refresh.
     */
    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        toReadCommentList(RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        toReadCommentList(RequestState.LoadMore)
    }

    /**
     * The first load runs once the fragment's view has been parsed, since toReadCommentList needs
     * the fragment's params and list.
     */
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        toReadCommentList(RequestState.Refresh)
    }

    private fun toReadCommentList(state: RequestState) {
        // If the fragment is absent, no request is made.
        val fragment = theView<ContentCommentFragment>()
        fragment?.apply {
            val readerKey = params.commentListKey()
            val bean = params.serializable()
            val idList = ArrayList<Long>()

            // When loading more, send the ids of the last five comments, oldest first
            if (state == RequestState.LoadMore) {
                // For example, if the list holds ids 3, 5, 7, 9, 11, 13, takeLast gives 5, 7, 9,
                // 11, 13 and reverse sends 13, 11, 9, 7, 5. A list shorter than five sends all its
                // ids, and an empty list sends none.
                val temps = list.takeLast(5)
                for (item in temps) {
                    idList.add(item.id)
                }
                idList.reverse()
            }

            request(readerKey) {
                withParams {
                    serializable(bean)
                    ids(idList.elementString())
                }
                onComplete {
                    val result = it.commentBeanList()
                    theView<ContentCommentFragment>()?.apply {
                        // A null list from the response becomes an empty list, so changeList
                        // always gets a non-null list together with the state that started the
                        // load.
                        changeList(state, result ?: ArrayList())
                    }
                }
            }
        }
    }

    private fun toReplyComment(readerKey: String, param: KEvent.Param) {
        request(readerKey) {
            withParams(param)
            onComplete {
                theView<ContentCommentFragment>()?.apply {
                    addItem(it.commentBean(), 0, true)
                }
            }
        }
    }

    private fun toDeleteComment(readerKey: String, position: Int, data: CommentBean) {
        request(readerKey) {
            withParams { this.commentBean(data) }
            onComplete {
                theView<ContentCommentFragment>()?.apply {
                    removeItem(position)
                }
            }
        }
    }

    private fun toReplyContent(readerKey: String, param: KEvent.Param) {
        request(readerKey) {
            withParams(param)
            onComplete {
                val data = CommentBean(it.commentVo(), null)
                theView<ContentCommentFragment>()?.apply {
                    addItem(data, 0, true)
                }
            }
        }
    }
}
