/*
 * Lists the user's own moments of the CREATION type in a refreshable list that pages by timestamp.
 * A refresh passes the current time and a load-more passes the createTime of the last moment in
 * the list, and both go through toRequestListNetwork, which stores the returned page and hands the
 * rows to toChangeList. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView. While registered, it updates comment children on matching moments, posts
 * TalkingCommentUpdateEvent, and removes deleted moments. If a response cannot be parsed, a dialog
 * that cannot be cancelled offers a retry with the same arguments or closes the activity.
 */
package com.talralio.mediapro.module.talking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.jzvd.JzvdStd

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.MomentListVO
import com.talralio.mediapro.module.talking.data.MomentVO
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.ITalkingViewVO
import com.talralio.mediapro.module.talking.rcycler.MomentAdapter
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.beanI
import com.alribex.library.anko.bean
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @Description:个人主页我的创作
 *
 */
class PersonalCreateFragment : CRefreshRecyclerFragment<ITalkingViewVO>() {
    override fun getContentViewResId(): Int =
        R.layout.vod_list_fragment_layout

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        //设置标题
        toolbar?.setTitle(R.string.personal_circle_title)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        //设置未刷新前或者未加载更多前不能点击
        sRefreshLayout?.setDisableContentWhenRefresh(true)
        sRefreshLayout?.setDisableContentWhenLoading(true)
        // Starts the first refresh so that the list fills without the user pulling.
        sRefreshLayout?.autoRefresh(500)
    }

    override fun getCanLoadMore(): Boolean =
        true

    /**
     * Paging state from the last parsed response; load-more falls back to its hasNext when the
     * list holds no moment to page from.
     */
    internal var page = CLoader.Page()

    /**
     * 重试提示弹框
     */
    internal fun showDialog2Back(message: String, time: Long, type: RefreshENUM) {
        // Because the dialog cannot be cancelled, the user must pick one button. Retry reuses the
        // same time and type, so a failed load-more retries from the same cursor, and Back
        // finishes the host activity.
        dialog {
            setTitle(R.string.tip)
            setCancelable(false)
            setMessage(message)
            setPositiveButton(R.string.detail_request_more_btn, true) { _, _, _ ->
                toRequestListNetwork(time, type)
            }
            setNegativeButton(R.string.back) { _, _, _ ->
               activity?.finish()
            }
        }?.show()
    }

    /**
     * 请求我的创作数据列表
     */
    internal fun toRequestListNetwork(time: Long, type: RefreshENUM) {
        // The request is skipped without a context, because the error message string needs one.
        val ctx = context ?: return
        // The request sends the CREATION type, whether this is a refresh or a load-more, and the
        // timestamp cursor.
        loader("MOMENT.LIST_1") {
            params {
                bean(MomentTypeENUM.CREATION)
                beanI(type)
                long_(time)
            }.failed { _, _ ->
                toStopRefreshOrLoadMore(false, true)
            }.completion {
                //把数据转换成VO对象
                val vo = beanAny<MomentListVO>(it)
                // A null result means the body could not be parsed, and only this case shows the
                // retry dialog; a plain network failure just stops the indicator.
                if (vo == null) {
                    val message = ctx.getString(R.string.channel_server_error, "我的创作")
                    this@PersonalCreateFragment.showDialog2Back(message, time, type)
                    return@completion
                }
                // The page is stored before the list changes, so a later load-more sees this
                // response's hasNext.
                this@PersonalCreateFragment.page = vo.page
                toChangeList(vo.list, type)
                toStopRefreshOrLoadMore(true, vo.page.hasNext)
            }.request()
        }
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // The current time serves as the cursor, so a refresh fetches from the newest entries
        // onward.
        toRequestListNetwork(Date().time, RefreshENUM.REFRESH)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // Only MomentVO rows serve as the cursor, so the EmptyVO placeholder is skipped; for
        // example, if the last moment's createTime is 5000, the next request is sent with 5000.
        val vo = list.findLast { it is MomentVO } as? MomentVO
        // With no moment in the list, no request is made and the indicator stops using the stored
        // hasNext.
        vo ?: return toStopRefreshOrLoadMore(true, page.hasNext)
        toRequestListNetwork(vo.createTime, RefreshENUM.LOAD_MORE)
    }

    /**
     * 有评论被增加了，通知动态和自己更新操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {
        val cmt = event.comment
        // Comments belonging to other module types are ignored.
        if (ModuleTypeENUM.moments != cmt.iTalkingVoType) {
            return
        }
        // The match uses the comment's root ID, so a nested reply still updates its top-level
        // moment.
        val vo = list.find {
            return@find (it is MomentVO && it.id == cmt.iTalkingVoRootID)
        } as? MomentVO
        vo ?: return
        //为自己增加子评论
        vo.iCommentAbleAddChild(cmt)
        EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
    }

    /**
     * 子评论被删除，通知自己和动态进行更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {
        val cmt = event.comment
        if (ModuleTypeENUM.moments != cmt.iTalkingVoType) {
            return
        }
        val vo = list.find {
            return@find (it is MomentVO && it.id == cmt.iTalkingVoRootID)
        } as? MomentVO
        vo ?: return
        //为自己删除子评论
        val result = vo.iCommentAbleDelChild(cmt)
        // If nothing was removed, for example because the comment was not among the children, no
        // update event is posted.
        if (!result) {
            return
        }
        EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
    }
    
    /**
     * 动态主体被删除了，通知我的创造列表进行删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        // A target that is not an ITalkingVO, or is not a moment, is ignored.
        val vo = event.target as? ITalkingVO
        vo ?: return
        //不是动态
        if (vo.iTalkingVoType != ModuleTypeENUM.moments) {
            return
        }
        val index = list.indexOfFirst {
            it is ITalkingVO && it.iTalkingVoID == vo.iTalkingVoID
        }
        //动态不存在
        if (index < 0) {
            return
        }
        toRemoveItem(index)
        //最终结果是空，就直接显示空列表
        if (list.isEmpty()) {
            toAddItem(object : ITalkingViewVO {
                override val iTalkingViewVoTYPE: TalkingViewTypeENUM
                    get() = TalkingViewTypeENUM.EmptyVO
            })
        }

    }

    private lateinit var mAdapter: MomentAdapter

    override fun toGenerateAdapter(): KRecyclerAdapter<ITalkingViewVO> {
        // The adapter is built with the CREATION type, and mAdapter is assigned only here.
        mAdapter = MomentAdapter(MomentTypeENUM.CREATION)
        return mAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens before the view is built and is paired with the unregister in
        // onDestroyView, so events are handled only while the view exists.
        EventBus.getDefault().register(this)
       return  super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any JzvdStd video players that list items may still be running.
        JzvdStd.releaseAllVideos()
    }

    /**
     * Rows are separated by a gap of 1 dip.
     */
    override fun getRecyclerItemDecorationGap(): Int =
        dip(1)

}
