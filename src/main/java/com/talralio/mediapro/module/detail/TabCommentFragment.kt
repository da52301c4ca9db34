/*
 * Shows a paged list of comments for the ICommentAble read from the fragment's params and keeps
 * that list in step with comment events. The first onResume starts a refresh. toRequestData calls
 * the "COMMENT.LIST" loader, and its completion feeds toUpdateList, which fills the list and
 * stores the returned page for the next load-more. EventBus handlers add, remove or update rows
 * when matching comments or content change. They are registered in onCreateView and unregistered
 * in onDestroyView, so they only run while the view and its lateinit views exist. The adapter
 * picks a real comment row or an empty placeholder row from each item's
 * iCommentListItemViewTypeENUM.
 */
package com.talralio.mediapro.module.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.enum_.CommentListItemTypeENUM
import com.talralio.mediapro.module.comment.events.CommentTriggerEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListItemViewVO
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabCommentFragment: CRefreshRecyclerFragment<ICommentListItemViewVO>(){

    /**
     * Paging state from the last successful response; a refresh requests page.refresh, and a
     * load-more requests page.next only while page.hasNext is true.
     */
    private var page = CLoader.Page()
    /**
     * Gates the first load: onResume only refreshes while this is REQUEST_WAITING, then sets it to
     * REQUEST_RUNNING, and nothing here sets it back, so later resumes never reload.
     */
    private var mStatusENUM = RequestStateENUM.REQUEST_WAITING

    private lateinit var mCommentBtn: View

    internal lateinit var mLoadingView: PageLoadingView
    internal lateinit var mEmptyView: EmptyView

    /**
     * Both the comment button and the empty view start a comment submit on the commentable object;
     * if params holds no ICommentAble, the click does nothing. A missing root view throws Error.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        view?.let { view ->

            mCommentBtn = view.findViewById(R.id.comment_text)
            mCommentBtn.setOnClickListener {
                // 评论
                (params.serializableAny() as? ICommentAble)
                    ?.iCommentAbleSubmit(it){}
            }
            // Kept hidden until toUpdateList finds at least one row in the list.
            mCommentBtn.visibility = View.GONE

            mLoadingView = view.findViewById(R.id.loading_view)
            mEmptyView = view.findViewById(R.id.empty_view)

            mEmptyView.setOnClickListener {
                // 评论
                (params.serializableAny() as? ICommentAble)
                    ?.iCommentAbleSubmit(it){}
            }
        } ?: throw Error()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Adds 5dp above and below the list content.
        val padding = dip(5)
        sRecyclerView.setPadding(0,padding,0,padding)
    }

    override fun onResume() {
        super.onResume()
        if (mStatusENUM != RequestStateENUM.REQUEST_WAITING){
            return
        }
        mStatusENUM = RequestStateENUM.REQUEST_RUNNING
        toRefreshContent()
    }

    /**
     * With an empty REFRESH result, the list is cleared and both pull-to-refresh and load-more are
     * turned off. For example, a first request returning no comments leaves an empty list that
     * cannot be pulled, and the empty view is shown.
     */
    internal fun toUpdateList(
        type: RefreshENUM,
        page: CLoader.Page,
        list: List<CommentVO>
    ){
        if (list.isEmpty() && type === RefreshENUM.REFRESH) {
            // 刷新 && 空数据
            toChangeList(ArrayList(), type)
            // 禁止刷新
            sRefreshLayout?.setEnableRefresh(false)
            sRefreshLayout?.setEnableLoadMore(false)
        } else toChangeList(list, type)

        // Checks the fragment's list after the change, not the incoming batch, so an empty
        // load-more on top of existing rows keeps the button visible.
        if (this.list.isEmpty()){
            mCommentBtn.visibility = View.GONE
            mEmptyView.show(R.string.no_data_commend_i){}
        }else mCommentBtn.visibility = View.VISIBLE

        // Saved only after a successful response, so a failed request leaves the previous page for
        // the next attempt.
        this.page = page
        toStopRefreshOrLoadMore(true, page.hasNext)
    }

    override fun toRefreshContent(){
        super.toRefreshContent()
        val obj = (params.serializableAny() as? ICommentAble) ?: return
        toRequestData(RefreshENUM.REFRESH, false, page.refresh, obj)
    }

    override fun toLoadMoreContent(){
        super.toLoadMoreContent()
        val obj = (params.serializableAny() as? ICommentAble) ?: return
        // With no next page, load-more is stopped at once and no request is sent.
        if (!page.hasNext) {
            toStopRefreshOrLoadMore(false, false)
            return
        }
        // The more flag is always true here, since hasNext was checked just above.
        toRequestData(RefreshENUM.LOAD_MORE, page.hasNext, page.next, obj)
    }

    /**
     * The request params go in as the commentable id, then its module type value, then the page.
     * On failure, the empty view appears only if nothing is shown yet, so a failed load-more keeps
     * the existing rows.
     */
    private fun toRequestData(type: RefreshENUM, more: Boolean, page: CLoader.Page, it: ICommentAble){
        loader("COMMENT.LIST") {
            params {
                long_(it.iCommentAbleID)
                string(it.iCommentAbleModuleTypeENUM.value)
                page(page)
            }
                .failed {_,_ ->
                    toStopRefreshOrLoadMore(false, more)
                    mLoadingView.hide {  }
                    if (this@TabCommentFragment.list.isEmpty()) {
                        mEmptyView.show(R.string.error_request_comment_list){}
                    }
                }
                .completion {
                    mLoadingView.hide {  }

                    // The response is treated as a map and converted into a CommentListVO; a null
                    // result is handled like a failed request.
                    val data: CommentListVO? = (it as Map<String, Any>).beanAny()
                    if (data == null){
                        toStopRefreshOrLoadMore(false, more)
                        mEmptyView.show(R.string.error_request_comment_list){}
                        return@completion
                    }
                    Log.e("CommentList", "data: $data")
                    toUpdateList(type, data.page, data.list)
                }.request()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view is built and unregistered in onDestroyView, so the handlers,
        // which touch mCommentBtn and mEmptyView, run only while the view lifecycle holds.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 添加评论触发
     *  根据 [CommentTriggerEvent] 来确定是否是当前的评论触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentTriggerEvent(event: CommentTriggerEvent){
        (params.serializableAny() as? ICommentAble)?.apply {
            // The trigger is handled only when both the module type and the id match this
            // fragment's commentable object.
            if (iCommentAbleModuleTypeENUM != event.type) return
            if (iCommentAbleID != event.id) return
            iCommentAbleSubmit(mCommentBtn) {  }
        }
    }

    /**
     * 添加评论监听
     *  根据 [CommentAddedEvent]
     *      1. 确定是否是当前的数据集
     *      2. 有父级时添加到父级内容, 否则添加到列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent){
        (params.serializableAny() as? ICommentAble)?.apply {
            val comment = event.comment
            if (iCommentAbleModuleTypeENUM != event.comment.iCommentAbleModuleTypeENUM) return
            if (iCommentAbleID != event.comment.iCommentAbleID) return

            // A nonzero parent root id marks a reply, which is attached to its root row; 0 means a
            // top-level comment that gets its own row.
            if (comment.iCommentAbleParentRootID != 0L){ // 根据父级内容添加
                // Root rows are matched by iTalkingVoID, and only items that are
                // IDetailCommentItemVO can match.
                val rootIndex = list.indexOfFirst {
                    comment.iCommentAbleParentRootID == (it as? IDetailCommentItemVO)?.iTalkingVoID
                }
                if (rootIndex >= 0) {
                    // If the matched row is not an ITalkingVO, the handler returns before the
                    // empty view is hidden.
                    val rootTalking = list[rootIndex] as? ITalkingVO ?: return
                    (rootTalking as ICommentAble).iCommentAbleAddChild(comment)
                    // The list row is not replaced here; the update event carries the root item
                    // whose children changed.
                    EventBus.getDefault()
                        .post(TalkingCommentUpdateEvent(rootTalking))
                    // 滚动到更新的区域
                    sRecyclerView.scrollToPosition(rootIndex)
                }
            }else{
                // The placeholder empty row is removed before the new comment is added, so both
                // are never shown together.
                val emptyItem = list.findLast {
                    it.iCommentListItemViewTypeENUM == CommentListItemTypeENUM.empty
                }
                emptyItem?.let { toRemoveItem(it) }
                toAddItem(comment, true)
            }

            // Reached for top-level comments and also for replies whose root row was not found.
            mEmptyView.hide {  }
        }
    }


    /**
     * 删除评论监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent){
        (params.serializableAny() as? ICommentAble)?.apply {
            val comment = event.comment
            if (iCommentAbleModuleTypeENUM != comment.iCommentAbleModuleTypeENUM) return
            if (iCommentAbleID != comment.iCommentAbleID) return

            // Only replies are handled; deleting a top-level comment leaves the list unchanged
            // here. The update event is posted only when iCommentAbleDelChild reports a removal.
            if (comment.iCommentAbleParentRootID != 0L){
                val rootIndex = list.indexOfFirst {
                    comment.iCommentAbleParentRootID == (it as? IDetailCommentItemVO)?.iTalkingVoID
                }
                if (rootIndex < 0) return
                val rootTalking = list[rootIndex] as? ITalkingVO ?: return
                if ((rootTalking as ICommentAble).iCommentAbleDelChild(comment)){
                    EventBus.getDefault().post(TalkingCommentUpdateEvent(rootTalking))
                }
            }

        }
    }

    /**
     * Removes the row for deleted content when its type and root id match this fragment's module
     * type and id. The last row with the same iTalkingVoID is removed. If the list ends up empty,
     * the empty view is shown, but the comment button's visibility is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        Log.e("TabCommentList", "内容已删除")
        val params = params.serializableAny() as? ICommentAble ?: return
        val target = event.target as? IDetailCommentItemVO ?: return
        if (target.iTalkingVoType != params.iCommentAbleModuleTypeENUM) return
        if (target.iTalkingVoRootID != params.iCommentAbleID) return

        val index = list.indexOfLast {
            it is IDetailCommentItemVO && it.iTalkingVoID == target.iTalkingVoID
        }
        if (index < 0) return
        toRemoveItem(index)

        if (list.isEmpty()){
            mEmptyView.show(R.string.no_data_commend_i){}
        }
    }



    override fun getRecyclerOverScrollMode(): Int {
        return View.OVER_SCROLL_NEVER
    }

    override fun getContentViewResId(): Int {
        return R.layout.comment_list_fragment
    }
    override fun getCanLoadMore(): Boolean {
        return true
    }
    override fun toGenerateAdapter(): KRecyclerAdapter<ICommentListItemViewVO> {
        return object : KRecyclerAdapter<ICommentListItemViewVO>(){

            /**
             * Only the item type gets the comment layout; every other view type uses the empty
             * placeholder layout.
             */
            override fun getItemViewLayoutResId(viewType: Int): Int {
                return if (viewType == CommentListItemTypeENUM.item.recyclerTYPE)
                    R.layout.content_item_comment_layout
                else R.layout.content_item_comment_empty_layout
            }

            /**
             * The cast relies on rows of the item type being CommentVO, since CommentHolder is
             * typed for CommentVO.
             */
            @Suppress("UNCHECKED_CAST")
            override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ICommentListItemViewVO> {
                return if (viewType == CommentListItemTypeENUM.item.recyclerTYPE)
                    CommentHolder(itemView) as KRecyclerHolder<ICommentListItemViewVO>
                else EmptyHolder(itemView) as KRecyclerHolder<ICommentListItemViewVO>
            }

            /**
             * Wraps each row in the underline parent layout by inserting the row into its
             * child_layout, which adds the divider around every item.
             */
            override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
                /* 注入父容器 -- 添加分割线 */
                val underlineView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.detail_underline_parent_layout, parent, false)
                underlineView.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                return underlineView
            }

            override fun getItemViewType(position: Int): Int {
                // Assumes no null entries in mList; the view type comes from each item's own type
                // enum.
                return mList[position]!!.iCommentListItemViewTypeENUM.recyclerTYPE
            }
        }
    }

    inner class CommentHolder(itemView: View): KRecyclerHolder<CommentVO>(itemView){
        private val mTalkingUI: TalkingItemView = itemView.findViewById(R.id.comment_item)
        /**
         * Hands the whole comment to TalkingItemView, which does the binding.
         */
        override fun update(position: Int, bean: CommentVO) {
            super.update(position, bean)
            mTalkingUI.update(bean)
        }
    }
    /**
     * The placeholder row has fixed tip text and is clickable, but a click only writes a log line.
     */
    inner class EmptyHolder(itemView: View): KRecyclerHolder<ICommentListItemViewVO>(itemView){
        private val mDescT: TextView = itemView.findViewById(R.id.describe_text)
        init {
            itemView.isClickable = true
            mDescT.setText(R.string.content_comment_empty_tip)
            itemView.setOnClickListener {
                Log.e("CommentList","点击评论")
            }
        }
    }
}
