/*
 * Shows a paged, pull-to-refresh list of comments for one commentable target taken from the
 * fragment's params, and keeps that list in step with comment events on EventBus. Once the views
 * are bound, a refresh calls the "COMMENT.LIST" loader with the target's ID, its module type value
 * and a page. A good reply stores the returned page and replaces or extends the rows through
 * toUpdateList. A failed or unparsable reply can turn the empty view into a retry prompt. Event
 * handlers, registered between onCreateView and onDestroyView, add or remove comments and child
 * replies for the same target, and swap in or out a single EMPTY placeholder row.
 */
package com.talralio.mediapro.module.comment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.module.comment.data.CommentListVO
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.enum_.CommentListCellViewTypeENUM
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.interfaces.ICommentListViewCellData
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO
import com.talralio.mediapro.module.detail.widget.DetailTitleView
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.color
import com.alribex.library.anko.long
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.string
import com.alribex.library.app.KRefreshRecyclerFragment
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Rows are ICommentListViewCellData: CommentVO items from the server plus EMPTY placeholder
 * objects made in this class. Each handler reads its target from params again and returns at once
 * when params hold no ICommentAble.
 */
class CommentListFragment : KRefreshRecyclerFragment<ICommentListViewCellData>() {

    /**
     * Always true here; whether another page is actually offered depends on the hasNext value
     * passed to toStopRefreshOrLoadMore.
     */
    override fun getCanLoadMore(): Boolean = true

    private lateinit var mTitleView: DetailTitleView
    private lateinit var mCommentBtn: View

    /**
     * Readable inside the module, but assigned only in onParseView. Requests hide it on success,
     * and the error view's retry shows it again.
     */
    internal lateinit var mLoadingView: PageLoadingView
        private set
    private lateinit var mEmptyView: EmptyView
    /**
     * Paging cursor. It starts as a fresh CLoader.Page and is replaced by the page in each
     * successful reply, so getRefresh and getNext always work from the last reply.
     */
    private var page: CLoader.Page = CLoader.Page()

    override fun getContentViewResId(): Int = R.layout.comment_list_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Lookups go through the fragment's root view, so this must run after the view exists; a
        // null view throws Error instead of carrying on. The title stays hidden until the first
        // list update.
        mTitleView = (this.view ?: throw Error()).findViewById(R.id.title_view)
        mTitleView.visibility = View.GONE

        mCommentBtn = (this.view ?: throw Error()).findViewById(R.id.comment_text)
        // This only asks the target to submit, with an empty callback; the list itself changes
        // only when a CommentAddedEvent arrives.
        mCommentBtn.setOnClickListener { view ->
            ((this.params.serializableAny<ICommentAble>()) ?: return@setOnClickListener)
                .iCommentAbleSubmit(view) { }
        }

        mLoadingView = (this.view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (this.view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.visibility = View.GONE
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Starts the first load right after the views are bound. mLoadingView stays as it is until
        // a reply comes back.
        this.toRefreshContent()
    }

    /**
     * Hides the loading view and puts the empty view into its error state. The first lambda passed
     * to error shows loading again with no delay and then runs callback; the second finishes the
     * host activity.
     */
    private fun onServerError(callback: () -> Unit) {

        mLoadingView.hide { }
        mEmptyView.error({
            mLoadingView.show(0L, callback)
        }, {
            activity?.finish()
        })
    }

    /**
     * Applies a reply: it stores the page, stops the refresh or load-more indicator using the
     * reply's hasNext, and hands the rows to toChangeList with the same type.
     */
    internal fun toUpdateList(type: RefreshENUM, page: CLoader.Page, list: List<CommentVO>) {

        // Setup runs on every update for as long as the title view is still GONE.
        if (mTitleView.visibility == View.GONE) {
            // 初始化TitleView
            mTitleView.setup(this.params.serializableAnyI())
        }

        this.page = page
        this.toStopRefreshOrLoadMore(true, page.getHasNext())

        // Example: a refresh that returns zero comments shows one EMPTY row. A load-more that
        // returns zero passes the empty list on, so the rows already shown are kept.
        if (list.isEmpty() && type == RefreshENUM.REFRESH) {
            // 没有评论提示
            val list = ArrayList<ICommentListViewCellData>()
            list.add(object : ICommentListViewCellData {
                override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
                    get() = CommentListCellViewTypeENUM.EMPTY
            })
            this.toChangeList(list, type)
        } else {

            this.toChangeList(list, type)
        }


    }

    /**
     * A refresh builds its page from the stored cursor's getRefresh and passes more=false. Without
     * a target in params, only the base refresh runs.
     */
    override fun toRefreshContent() {
        super.toRefreshContent()

        ((this.params.serializableAny<ICommentAble>()) ?: return).also {

            this.toRequestData(RefreshENUM.REFRESH, false, this.page.getRefresh(), it)
        }
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()

        ((this.params.serializableAny<ICommentAble>()) ?: return).also {

            // more is the current hasNext. It is reused to stop the indicator on failure, so a
            // failed load-more leaves the paging state unchanged.
            this.toRequestData(RefreshENUM.LOAD_MORE, page.getHasNext(), this.page.getNext(), it)
        }

    }

    internal fun toRequestData(type: RefreshENUM, more: Boolean, page: CLoader.Page, able: ICommentAble) {

        this.loader("COMMENT.LIST") { helper ->

            helper.params {

                // These parameters carry no names here, so the call is built from their order: ID,
                // then module type value, then page.
                this.long(able.iCommentAbleID)
                this.string(able.iCommentAbleModuleTypeENUM.value)

                this.page(page)

            }.failed { _, _ ->

                this@CommentListFragment.toStopRefreshOrLoadMore(false, more)
                // Comments already shown stay in view. The retry repeats the same type, page and
                // target. It does not advance the page.
                if (this@CommentListFragment.list.isEmpty()) this@CommentListFragment.onServerError {

                    this@CommentListFragment.toRequestData(type, more, page, able)
                }
            }.completion { result ->

                val vo = result.beanAny<CommentListVO>()

                // A finished call whose body does not parse as CommentListVO shows the error view
                // even when comments are already listed, unlike the failed branch.
                if (vo == null) {
                    this@CommentListFragment.toStopRefreshOrLoadMore(false, more)
                    this@CommentListFragment.onServerError {
                        this@CommentListFragment.toRequestData(type, more, page, able)
                    }
                } else {

                    // The loading view is hidden before the rows change, on both refresh and
                    // load-more.
                    this@CommentListFragment.mLoadingView.hide { }
                    this@CommentListFragment.toUpdateList(type, vo.page, vo.list)
                }
            }.request()

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Registering here and unregistering in onDestroyView means the handlers below, which
        // touch views and rows, run only while the view exists.
        EventBus.getDefault().register(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {

        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {

        ((this.params.serializableAny<ICommentAble>()) ?: return).also { this1 ->

            val target = event.comment

            // 类型检查
            if (this1.iCommentAbleModuleTypeENUM != target.iCommentAbleModuleTypeENUM) return
            // 根ID一致检查
            if (this1.iCommentAbleID != target.iCommentAbleID) return

            // A nonzero parent root ID marks a reply under a root comment. Example: a reply with
            // root ID 42 goes to the first row that is an IDetailCommentItemVO with iTalkingVoID
            // 42. If no row matches, the reply is dropped.
            if (target.iCommentAbleParentRootID != 0L) {
                // 二级评论回复

                // 1. 检查列表
                val index = this.list.indexOfFirst {
                    it is IDetailCommentItemVO && target.iCommentAbleParentRootID == it.iTalkingVoID
                }
                if (index < 0) return

                // 2.添加子评论
                ((this.list[index]) as? ITalkingVO ?: return).also {

                    // The child is added to the row object in place, and TalkingCommentUpdateEvent
                    // is posted carrying that same object.
                    it.iCommentAbleAddChild(target)

                    EventBus.getDefault().post(TalkingCommentUpdateEvent(it))

                    // 3. 滚动到指定位置
                    this.sRecyclerView.scrollToPosition(index)
                }


            } else {
                // 标准评论

                // 1. 移除最后一个空评论提示
                this.list.lastOrNull {
                    // Only the last EMPTY row is removed, at most one, before the top-level
                    // comment is added.
                    it.iCommentListItemViewTypeENUM == CommentListCellViewTypeENUM.EMPTY
                }?.also {
                    this.toRemoveItem(it)
                }

                // 2. 添加评论
                this@CommentListFragment.toAddItem(target, true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {

        ((this.params.serializableAny<ICommentAble>()) ?: return).also { this1 ->

            val target = event.comment

            // 类型检查
            if (this1.iCommentAbleModuleTypeENUM != target.iCommentAbleModuleTypeENUM) return
            // 根ID一致检查
            if (this1.iCommentAbleID != target.iCommentAbleID) return

            // A CommentDeletedEvent for a top-level comment changes nothing in this handler; root
            // rows are removed in onTalkingVoDeletedEvent.
            if (target.iCommentAbleParentRootID != 0L) {
                // 二级评论回复

                // 1. 检查列表
                val index = this.list.indexOfFirst {
                    it is IDetailCommentItemVO && target.iCommentAbleParentRootID == it.iTalkingVoID
                }
                if (index < 0) return

                // 2.移除子评论
                ((this.list[index]) as? ITalkingVO ?: return).also {

                    // The update event is posted only when iCommentAbleDelChild returns true.
                    if (it.iCommentAbleDelChild(target)) {

                        EventBus.getDefault().post(TalkingCommentUpdateEvent(it))
                    }
                }

            }
        }
    }

    /**
     * Talking信息被删除的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        ((this.params.serializableAny<ICommentAble>()) ?: return).also { this1 ->

            val target = (event.target as? IDetailCommentItemVO ?: return)

            // 类型检查
            if (target.iTalkingVoType != this1.iCommentAbleModuleTypeENUM) return
            // 根ID一致检查
            if (target.iTalkingVoRootID != this1.iCommentAbleID) return

            // 类型检查通过
            val index = this.list.indexOfLast { bean ->
                bean is IDetailCommentItemVO && bean.iTalkingVoID == target.iTalkingVoID
            }

            // indexOfLast is used, so if two rows share an ID, only the last match is removed.
            if (index < 0) return

            // 1. 移除
            this.toRemoveItem(index)

            // 2. 检查是否为空列表
            this.list.lastOrNull()?.also { last ->

                if (last is IDetailSubtitleVO) {

                    // A subtitle as the last row means no comment follows it, so a placeholder is
                    // appended. Example: [subtitle, comment] becomes [subtitle], then [subtitle,
                    // EMPTY]. An empty list gets nothing.
                    this.toAddItem(object : ICommentListViewCellData {
                        override val iCommentListItemViewTypeENUM: CommentListCellViewTypeENUM
                            get() = CommentListCellViewTypeENUM.EMPTY

                    })
                }
            }

        }
    }


    override fun toGenerateAdapter(): KRecyclerAdapter<ICommentListViewCellData> {

        return object : KRecyclerAdapter<ICommentListViewCellData>() {

            override fun getItemViewLayoutResId(viewType: Int): Int {

                // Only the ITEM type gets the comment layout; EMPTY and any other type get the
                // empty-tip layout.
                return if (viewType == CommentListCellViewTypeENUM.ITEM.viewType) {
                    R.layout.detail_view_cell_comment
                } else {
                    R.layout.detail_view_cell_comment_empty
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ICommentListViewCellData> {

                return if (viewType == CommentListCellViewTypeENUM.ITEM.viewType) {

                    // This unchecked cast relies on every ITEM row being a CommentVO, since
                    // CommentHolder.update takes a CommentVO.
                    CommentHolder(itemView) as KRecyclerHolder<ICommentListViewCellData>
                } else {

                    EmptyHolder(itemView)
                }

            }

            override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {

                // Each row view is wrapped in the underlined parent layout and placed inside its
                // child_layout. This local parent shadows the method's parent argument.
                val parent = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_underline_parent_layout, parent, false) as ViewGroup

                when (viewType) {

                    // The background is set only when the view type equals
                    // DetailItemTypeENUM.VOTE_TITLE.key, while the view types here come from
                    // CommentListCellViewTypeENUM.
                    DetailItemTypeENUM.VOTE_TITLE.key -> {
                        parent.run {
                            this.setBackgroundColor(parent.context.color(R.color.toolbar_color_right))
                        }
                    }
                }

                parent.findViewById<ViewGroup>(R.id.child_layout).addView(view)

                return parent
            }

            override fun getItemViewType(position: Int): Int {

                // Each row's view type comes from its own enum.
                return mList[position]
                    .iCommentListItemViewTypeENUM.viewType

            }
        }
    }

    inner class CommentHolder(itemView: View) : KRecyclerHolder<CommentVO>(itemView) {

        /**
         * Binds one CommentVO by handing it whole to the TalkingItemView with id comment_item.
         */
        private val mTalkingUI: TalkingItemView = itemView.findViewById(R.id.comment_item)

        override fun update(position: Int, bean: CommentVO) {
            super.update(position, bean)

            this.mTalkingUI.update(bean)

        }
    }

    inner class EmptyHolder(itemView: View) : KRecyclerHolder<ICommentListViewCellData>(itemView) {

        private val mDescT: TextView = itemView.findViewById(R.id.describe_text)

        /**
         * The placeholder has no data of its own, so its text is set once when the holder is
         * built. Making the row clickable keeps taps on this row from reaching views underneath.
         */
        init {
            itemView.isClickable = true
            this.mDescT.setText(R.string.detail_comment_empty_tip)

            itemView.setOnClickListener {
                Log.e("CommentList", "点击评论")

            }
        }
    }
}
