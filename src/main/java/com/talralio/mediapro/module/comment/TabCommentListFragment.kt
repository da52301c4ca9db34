/*
 * Shows the comments of one commentable subject in a refreshable, paged list that mixes real
 * comment rows with three placeholder rows for loading, empty and failed states. When the view is
 * set up, it either requests the first page or, if commenting is not allowed, shows the empty row
 * and turns off refresh and load-more. Each request goes through toRequestData: on success it
 * hands the page and items to toUpdateList, and on failure it swaps in placeholder rows. EventBus
 * handlers keep the list in step with comments triggered, added or deleted elsewhere, and each one
 * acts only when the event's module type and ID match the subject's.
 */
package com.talralio.mediapro.module.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.events.CommentTriggerEvent
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListData
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.bean
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.KRefreshRecyclerFragment
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 评论TAB
 * 获取评论列表
 */
class TabCommentListFragment:KRefreshRecyclerFragment<ICommentListViewCellData>(){
    //评论主体
    private val iCommentAble:ICommentAble? get() = params.getSerializable("iCommentAble") as? ICommentAble
    /**
     * Read from params and cast again on every access; it yields null when the key is missing or
     * the value is not an ICommentListData.
     */
    private val iCommentListData:ICommentListData? get() = params.getSerializable(
        "iCommentListData") as? ICommentListData
    /**
     * Assigned in onParseView; toUpdateList and the event handlers use it, so they must not run
     * before the view is parsed.
     */
    private lateinit var mCommentBtn: View
    /**
     * Placeholder rows carry only a view type; the same instances are reused so that contains and
     * toRemoveItem can find them again.
     */
    private val mEmptyData=object :ICommentListViewCellData{
        override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
            get() = CommentListCellViewTypeENUM.EMPTY
    }
    private val mFailedData=object :ICommentListViewCellData{
        override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
            get() = CommentListCellViewTypeENUM.FAILED
    }
    private val mLoadingData=object :ICommentListViewCellData{
        override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
            get() = CommentListCellViewTypeENUM.LOADING
    }

    override fun getContentViewResId(): Int =R.layout.comment_list_tab_fragment
    override fun getRecyclerUseAnim(): Boolean=false
    override fun getRecyclerOverScrollMode(): Int =View.OVER_SCROLL_NEVER
    /**
     * Load-more starts enabled; toUpdateList and the comment-disabled branch turn it off when
     * there is nothing to page through.
     */
    override fun getCanLoadMore(): Boolean =true
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Throws if the fragment has no root view yet; the button stays hidden until toUpdateList
        // receives a non-empty list.
        mCommentBtn=(view ?: throw Error()).findViewById(R.id.comment_text)
        mCommentBtn.setOnClickListener {
            iCommentAble?.iCommentAbleSubmit(mCommentBtn){}
        }
        mCommentBtn.visibility=View.GONE

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val itemMarginV= dip(5)
        sRecyclerView.setPadding(0,itemMarginV,0,itemMarginV)

        // `== true` treats a missing subject the same as one that cannot be commented on; the `!!`
        // below reads params again, because the getter is not cached.
        if(iCommentAble?.iCommentAbleCan==true){
            // The loading row fills the list until the first response replaces it or the failure
            // path swaps it for the failed row.
            toChangeList(mutableListOf(mLoadingData))
            //获取评论数据
            toRequestData(RefreshENUM.REFRESH,page,iCommentAble!!)
        }else{
            //评论不可用
            toChangeList(mutableListOf(mEmptyData))
            // With commenting unavailable, both gestures are disabled, so no request is ever made
            // for this subject.
            sRefreshLayout?.setEnableRefresh(false)
            sRefreshLayout?.setEnableLoadMore(false)
        }
    }

    //评论分页相关
    var page:CLoader.Page=CLoader.Page()
    override fun toRefreshContent() {
        super.toRefreshContent()
        // Without a subject the refresh returns early and no request is made.
        toRequestData(RefreshENUM.REFRESH,page.getRefresh(),iCommentAble?:return)
    }
    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        val able=iCommentAble?:return

        // When the stored page reports no next page, load-more is stopped as finished with no more
        // data, and no request is made.
        if(!page.getHasNext()){
            toStopRefreshOrLoadMore(false,false)
            return
        }

        toRequestData(RefreshENUM.LOAD_MORE,page.getNext(),able)
    }
    /**
     * Applies a response: toChangeList receives the refresh/load-more type to decide how the rows
     * change. Then the whole list decides the state: if it is empty, both gestures are disabled,
     * the empty row is added and the comment button is hidden; otherwise gestures are on and the
     * button is shown. For example, a refresh returning zero comments leaves only the empty row
     * and blocks further paging.
     */
    fun toUpdateList(type:RefreshENUM,page:CLoader.Page,list:MutableList<CommentVO>){
        this.toChangeList(list,type,true)
        val empty=this.list.isEmpty()


        if(empty){
            sRefreshLayout?.setEnableRefresh(false)
            sRefreshLayout?.setEnableLoadMore(false)
            toAddItem(mEmptyData)
            mCommentBtn.visibility= View.GONE
        }else{
            sRefreshLayout?.setEnableRefresh(true)
            sRefreshLayout?.setEnableLoadMore(true)
            mCommentBtn.visibility=View.VISIBLE
        }

        // Stored so that the next getRefresh, getNext and getHasNext calls work from the server's
        // latest page.
        this.page=page
        //停止刷新状态
        toStopRefreshOrLoadMore(true,page.getHasNext())
    }
    /**
     * Sends the subject ID as a long, then the module type's string value, then the page; the same
     * subject must be passed on every call for pages to line up.
     */
    private fun toRequestData(type:RefreshENUM,page:CLoader.Page,able:ICommentAble){

           loader("COMMENT.LIST") { helper ->
            helper.params {
                long_(able.iCommentAbleID)
                string(able.iCommentAbleModuleTypeENUM.value)
                page(page)
            }.failed { _, _ ->
                //停止刷新状态
                toStopRefreshOrLoadMore(false,this@TabCommentListFragment.page.getHasNext() )
                //该列表只可能存在4种类型的数据：真实数据和三个预置异常数据
                val find=list.find { it.iCommentListItemViewTypeENUM== CommentListCellViewTypeENUM.ITEM }
                // If no real comment row exists, the empty and loading placeholders are replaced
                // by a single failed row. If real comments are showing, they are kept and only a
                // toast is shown. Stopping uses the stored page, because a failed request never
                // updates it.
                if(find==null){ //仅存在预置数据
                    if(list.contains(mEmptyData))toRemoveItem(mEmptyData)
                    if(list.contains(mLoadingData))toRemoveItem(mLoadingData)
                    if(!list.contains(mFailedData))toAddItem(mFailedData)
                }
                else { //失败：提示请求失败
                    toast(R.string.error_request_comment_list)
                }

            }.completion {
                // The page returned by the server, not the requested one, is what toUpdateList
                // stores.
                val bean = it.bean<CommentListVO>()

                // These local copies shadow the outer parameters and the fragment's list and page
                // properties inside this block.
                val type = type
                val page = bean.page
                val list = bean.list
                toUpdateList(type,page,list)
            }.request()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here and unregistering in onDestroyView ties the subscriptions to the view's
        // lifetime, since every handler touches views or the list.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Opens comment submission from elsewhere, but only for an event whose type and ID name this
     * subject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentTriggerEvent(event:CommentTriggerEvent){
        val iCommentAble=iCommentAble?:return
        if(iCommentAble.iCommentAbleModuleTypeENUM!=event.type)return
        if(iCommentAble.iCommentAbleID!=event.id)return
        //提交评论
        iCommentAble.iCommentAbleSubmit(mCommentBtn){}
    }

    /**
     * A reply, meaning one with a non-zero parent root ID, is attached to the matching top-level
     * row; an update event is then posted and the list scrolls to that row. A root comment is
     * added straight into the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event:CommentAddedEvent){
        val iCommentAble=iCommentAble?:return
        val comment=event.comment

        if(iCommentAble.iCommentAbleModuleTypeENUM!= comment.iCommentAbleModuleTypeENUM)return
        if(iCommentAble.iCommentAbleID!= comment.iCommentAbleID)return

        //需要找到其根位置
        if (comment.iCommentAbleParentRootID!= 0L){
            // The row must be an IDetailCommentItemVO whose iTalkingVoID equals the reply's root
            // ID, and also an ITalkingVO; otherwise the reply is ignored.
            val index=list.indexOfFirst {
                it is IDetailCommentItemVO&& comment.iCommentAbleParentRootID==it.iTalkingVoID
            }
            if(index<0)return

            val ableItem=list[index] as? ITalkingVO?:return
            ableItem.iCommentAbleAddChild(comment)

            //发出更新事件
            EventBus.getDefault().post(TalkingCommentUpdateEvent(ableItem))

            sRecyclerView.scrollToPosition(index)

            return
        }


        //需要移除所有未指定工作状态
        toRemoveItem(mEmptyData)
        // All placeholders are removed before the first real row goes in; for example, a failed
        // row vanishes when a comment is posted after a failed load.
        toRemoveItem(mFailedData)
        toRemoveItem(mLoadingData)

        //根评论直接添加
        toAddItem(comment,true)



    }
    /**
     * For a reply, the matching root row is found as in onCommentAddedEvent, and an update event
     * is posted only when iCommentAbleDelChild reports that it removed something.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event:CommentDeletedEvent){
        val iCommentAble=iCommentAble?:return
        val comment=event.comment
        if(iCommentAble.iCommentAbleModuleTypeENUM!= comment.iCommentAbleModuleTypeENUM)return
        if(iCommentAble.iCommentAbleID!= comment.iCommentAbleID)return

        //需要找到其根位置
        if (comment.iCommentAbleParentRootID!= 0L){
            val index=list.indexOfFirst {
                it is IDetailCommentItemVO&& comment.iCommentAbleParentRootID==it.iTalkingVoID
            }
            if(index<0)return

            val ableItem=list[index] as? ITalkingVO?:return

            val del=ableItem.iCommentAbleDelChild(comment)

            if(del){
                //发出更新事件
                EventBus.getDefault().post(TalkingCommentUpdateEvent(ableItem))
            }

            return
        }



    }
    /**
     * 删除成功事件，自动删除该项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        // Matches on the deleted item's type and root ID, removes the last row with the same
        // iTalkingVoID, and shows the empty row if no rows remain.
        val able = iCommentAble ?: return
        val data = event.target as? IDetailCommentItemVO
            ?: return

        if (data.iTalkingVoType != able.iCommentAbleModuleTypeENUM) return
        if (data.iTalkingVoRootID != able.iCommentAbleID) return

        //移除自身
        val index = list.indexOfLast {
            it is IDetailCommentItemVO && it.iTalkingVoID == data.iTalkingVoID
        }
        if (index < 0) return
        toRemoveItem(index)

        //无数据需要提示
        if (list.isEmpty()) {
            toAddItem(mEmptyData)
        }
    }

    /**
     * Maps each row's view type to a layout and a holder; any type other than ITEM, LOADING or
     * EMPTY falls through to the failed layout and holder.
     */
    override fun toGenerateAdapter(): KRecyclerAdapter<ICommentListViewCellData> {
        return object :KRecyclerAdapter<ICommentListViewCellData>(){

            override fun getItemViewLayoutResId(viewType: Int): Int {
                return if (viewType== CommentListCellViewTypeENUM.ITEM.viewType){
                    R.layout.detail_view_cell_comment
                }else if (viewType==CommentListCellViewTypeENUM.LOADING.viewType){
                    R.layout.detail_view_cell_comment_loading
                }else if (viewType==CommentListCellViewTypeENUM.EMPTY.viewType){
                    R.layout.detail_view_cell_comment_empty
                }else{
                    R.layout.detail_view_cell_comment_failed
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ICommentListViewCellData> {
                return if (viewType== CommentListCellViewTypeENUM.ITEM.viewType){
                    // ITEM rows are bound by CommentHolder, which expects CommentVO, so every ITEM
                    // row in the list must be one.
                    CommentHolder(itemView) as KRecyclerHolder<ICommentListViewCellData>
                }else if (viewType==CommentListCellViewTypeENUM.LOADING.viewType){
                    LoadingHolder(itemView)
                }else if (viewType==CommentListCellViewTypeENUM.EMPTY.viewType){
                    EmptyHolder(itemView)
                }else{
                    FailedHolder(itemView)
                }
            }

            /**
             * Only comment rows are wrapped in the underline parent layout; placeholder views are
             * returned as inflated.
             */
            override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
                //评论项添加下伸线布局
                if(viewType== CommentListCellViewTypeENUM.ITEM.viewType){
                    val parentView=LayoutInflater.from(parent.context).inflate(R.layout.detail_underline_parent_layout,parent,false)
                    parentView.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                    return parentView
                }else{
                    return view
                }

            }

            /**
             * The view type comes from each row's own enum, which is how placeholders and comments
             * share one list.
             */
            override fun getItemViewType(position: Int): Int =mList[position].iCommentListItemViewTypeENUM.viewType

        }
    }



    /**
     * Rendering is handed entirely to the TalkingItemView inside the cell.
     */
    inner class CommentHolder(itemView: View) :KRecyclerHolder<CommentVO>(itemView){
        private val mTalkingUI:TalkingItemView=itemView.findViewById(R.id.comment_item)

        override fun update(position: Int, bean: CommentVO) {
            super.update(position, bean)
            mTalkingUI.update(bean)
        }

    }
    inner class FailedHolder(itemView: View) :KRecyclerHolder<ICommentListViewCellData>(itemView){

    }
    inner class LoadingHolder(itemView: View) :KRecyclerHolder<ICommentListViewCellData>(itemView){

    }
    /**
     * The text and click behaviour are chosen on every bind from the subject's current state, not
     * when the holder is created.
     */
    inner class EmptyHolder(itemView: View) :KRecyclerHolder<ICommentListViewCellData>(itemView){
        private val mDescT:TextView=itemView.findViewById(R.id.describe_text)
        override fun update(position: Int, bean: ICommentListViewCellData) {
            super.update(position, bean)

            //根据评论可否状态决定用不同的提示语及其点击功能
            val able=iCommentAble
            if(able!=null&&able.iCommentAbleCan){
                mDescT.setText(R.string.detail_comment_empty_tip)
                itemView.isClickable=true
                // Tapping the empty row opens the same submission flow as the comment button.
                itemView.setOnClickListener {
                    able.iCommentAbleSubmit(itemView){}
                }
            }else{
                mDescT.setText(R.string.content_comment_empty_disable_tip)
                itemView.isClickable=false
            }



        }


    }



}
