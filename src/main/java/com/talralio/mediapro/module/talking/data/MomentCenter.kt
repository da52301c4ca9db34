/*
 * Keeps one shared in-memory copy of the moment feed and keeps it in step with app events. init,
 * refresh and loadMore all load through request, which joins each page's pinned items ahead of the
 * normal ones. refresh replaces the cached list and page, and loadMore appends to them. The event
 * handlers change the cached list and then post follow-up events that carry positions in it.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleAddChild
import com.talralio.mediapro.module.comment.interfaces.iCommentAbleDelChild
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.enums.MomentTypeENUM
import com.talralio.mediapro.module.talking.events.CommentAddedEvent
import com.talralio.mediapro.module.talking.events.CommentDeletedEvent
import com.talralio.mediapro.module.talking.events.MomentListAddViewEvent
import com.talralio.mediapro.module.talking.events.MomentListDelViewEvent
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoAddedEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.beanI
import com.alribex.library.anko.long
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object MomentCenter{
    /**
     * Set only after a successful refresh made through init, so a failed first load lets the next
     * init call try again.
     */
    private var initialized = false
    /**
     * Paging state from the latest response; init reports its hasNext when it answers from the
     * cache.
     */
    private var page = CLoader.Page()
    private val list = arrayListOf<MomentVO>()

    init {
        // This runs once, when the object is first used, so the handlers only receive events
        // posted after that.
        EventBus.getDefault().register(this)
    }

    fun init(context: Context?, success: (Boolean,ArrayList<MomentVO>) -> Unit, failed: () -> Unit){
        // Answers from the cache without a network call.
        if (initialized){
            success(page.hasNext, list)
        }else{
            refresh(context,{hasNext,list->
                initialized = true
                success(hasNext,list)
            },failed)
        }
    }

    fun refresh(context: Context?, success: (Boolean,ArrayList<MomentVO>) -> Unit, failed: () -> Unit){
        request(context, null,{page,list->
            this.page = page
            this.list.clear()
            this.list.addAll(list)
            // Callers get the cached list itself, not a copy, so later event handling changes what
            // they hold.
            success(page.hasNext,this.list)
        },failed)
    }

    fun loadMore(context: Context?, success: (Boolean, ArrayList<MomentVO>) -> Unit, failed: () -> Unit){
        // The createTime of the last cached item is sent with the request; on an empty cache it is
        // null, as in refresh.
        request(context, list.lastOrNull()?.createTime,{page,list->
            this.page = page
            this.list.addAll(list)
            // Here list is the lambda parameter, so success gets only the newly loaded items, not
            // the whole cache.
            success(page.hasNext,list)
        },failed)
    }

    private fun request(context: Context?, time:Long?, success: (CLoader.Page, ArrayList<MomentVO>) -> Unit, failed: () -> Unit){
        // With a null context the safe call skips the request, and neither callback runs.
        context?.loader("MOMENT.LIST_1") { helper ->
            helper.params {
                bean(MomentTypeENUM.LIST)
                beanI(RefreshENUM.REFRESH)
                long(time)
            }.failed { _, _ ->
                failed()
            }.completion { result ->
                val vo = result.beanAny() as MomentListVO?
                if (vo == null){
                    // A null result body is reported through failed.
                    failed()
                    return@completion
                }
                success(vo.page,arrayListOf<MomentVO>().apply {
                    addAll(vo.topList)
                    addAll(vo.list)
                })
            }.request()
        }
    }

    /**
     * 评论添加
     * @param event ~
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentAddedEvent(event: CommentAddedEvent) {
        val comment = event.comment
        if (ModuleTypeENUM.moments == comment.iTalkingVoType){
            // Comments whose root moment is not cached are ignored.
            val vo = list.firstOrNull { it.id == comment.iTalkingVoRootID }?:return
            vo.iCommentAbleAddChild(comment)
            EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
        }
    }

    /**
     * 评论删除
     * @param event ~
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeletedEvent(event: CommentDeletedEvent) {
        val comment = event.comment
        if (ModuleTypeENUM.moments == comment.iTalkingVoType){
            val vo = list.firstOrNull { it.id == comment.iTalkingVoRootID }?:return
            // The update is posted only when the child was actually removed.
            if (vo.iCommentAbleDelChild(comment)){
                EventBus.getDefault().post(TalkingCommentUpdateEvent(vo))
            }
        }
    }

    /**
     * 添加动态 插入到最后一个置顶动态之后，没有置顶动态时插入到最前
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoAddedEvent(event: TalkingVoAddedEvent) {
        val target = event.target as? MomentVO?:return
        // With pinned flags [true, true, false], the last pinned index is 1, so the moment goes in
        // at 2; with none, -1 sends it to the front.
        val index = list.indexOfLast { it.iTalkingVoIsTop }
        if (index >= 0){
            list.add(index+1,target)
            EventBus.getDefault().post(MomentListAddViewEvent(target,index+1))
        }else{
            list.add(0,target)
            EventBus.getDefault().post(MomentListAddViewEvent(target,0))
        }
    }

    /**
     * 删除动态 从本地集合中移除并通知列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        val target = event.target as? MomentVO?:return
        if (target.iTalkingVoType!= ModuleTypeENUM.moments) return
        // Matches by iTalkingVoID, so a different instance of the same moment is still found; the
        // view event gets the index the item had.
        list.indexOfFirst { it.iTalkingVoID == target.iTalkingVoID }.takeIf { it >= 0 }?.let {
            list.removeAt(it)
            EventBus.getDefault().post(MomentListDelViewEvent(it))
        }
    }

}
