/*
 * Caches each news channel's carousel, subject channels and paged module list in memory, keyed by
 * channel id, and loads them through the network loader. `refresh` requests the channel detail:
 * carousel and subject results arrive as progress steps, and the module list arrives on
 * completion. `init` serves a channel from these caches once `refresh` has succeeded for it;
 * otherwise it calls `refresh`. `loadMore` needs the module list stored by `refresh` and merges
 * the next page into it. `tab` reuses subjects cached by `refresh`.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.news.channel.enum_.LookStepENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.intI
import com.alribex.library.anko.int_
import com.alribex.library.anko.listAny
import com.alribex.library.anko.long_
import com.alribex.library.widget.refresh.RefreshENUM

object ModuleCenter {

    /**
     * Marks channels whose first load through `init` completed; only its presence is checked.
     */
    private val mChannelMAP = HashMap<Long, NewsChannelVO>()
    /**
     * Last known `hasNext` per channel, handed to failure callbacks; a channel that never loaded
     * reports false.
     */
    private val mMoreMAP = HashMap<Long, Boolean>()
    private val mCarouseMAP = HashMap<Long, List<CarouselVO>>()
    private val mSubjectMAP = HashMap<Long, List<NewsChannelVO>>()
    private val mModuleListMAP = HashMap<Long, ModuleListVO>()

    fun tab(context: Context?,
            channel: NewsChannelVO,
            callback: (List<NewsChannelVO>) -> Unit,
            failed: () -> Unit) {
        // A cache hit calls back synchronously with no request.
        if (mSubjectMAP[channel.id] != null) {
            callback(mSubjectMAP[channel.id] ?: arrayListOf())
            return
        }
        // With a null context nothing is requested and neither `callback` nor `failed` runs.
        context?.loader("Look.Channel") { helper ->
            helper.params { long_(channel.id) }
                .failed { _, _ -> failed() }
                .completion {
                    val list = it.listAny<NewsChannelVO>() ?: arrayListOf()
                    mSubjectMAP[channel.id] = list
                    callback(list)
                }
                .request()
        }
    }

    //渲染
    fun init(context: Context?,
             channel: NewsChannelVO,
             headers: (List<CarouselVO>) -> Unit,
             details: (Boolean, List<NewsChannelVO>, List<ModuleItemVO>) -> Unit,
             failed: (Boolean) -> Unit) {
        // The cache check relies on `mChannelMAP`, which is set only after a successful first
        // refresh. A missing module list falls back to an empty one with page size 20.
        if (mChannelMAP[channel.id] != null) {
            //有缓存
            headers(mCarouseMAP[channel.id] ?: arrayListOf())
            val channels = mSubjectMAP[channel.id] ?: arrayListOf()
            val vo = mModuleListMAP[channel.id] ?: ModuleListVO(CLoader.Page(pageSize = 20), arrayListOf())
            details(vo.page.hasNext, channels, vo.list)
            return
        }
        //没缓存
        refresh(context, channel, headers, { hasNext, channels, news ->
            //记录状态
            mChannelMAP[channel.id] = channel
            details(hasNext, channels, news)
        }, failed)
    }

    fun refresh(context: Context?,
                channel: NewsChannelVO,
                headers: (List<CarouselVO>) -> Unit,
                details: (Boolean, List<NewsChannelVO>, List<ModuleItemVO>) -> Unit,
                failed: (Boolean) -> Unit) {
        context?.loader("Look.Detail") { helper ->
            helper.params { bean(channel) }
                .progress {
                    // Progress steps only fill caches. Subjects are not delivered here; they reach
                    // the caller with `details` on completion.
                    when (it.bean<LookStepENUM>()) {
                        LookStepENUM.CAROUSEL -> {
                            val list = it.listAny<CarouselVO>() ?: arrayListOf()
                            mCarouseMAP[channel.id] = list
                            headers(list)
                        }
                        LookStepENUM.SUBJECTS -> mSubjectMAP[channel.id] = it.listAny<NewsChannelVO>() ?: arrayListOf()
                        else -> {}
                    }
                }
                .completion {
                    val vo = it.bean<ModuleListVO>()
                    // The first result is stored as is. Later refreshes pass the new result to
                    // `setup` on the stored object, yet `details` still receives the new result's
                    // own list.
                    if (mModuleListMAP[channel.id] == null) mModuleListMAP[channel.id] = vo
                    else mModuleListMAP[channel.id]?.setup(vo)
                    //组合
                    val channels = mSubjectMAP[channel.id] ?: arrayListOf()
                    //记录分页状态
                    mMoreMAP[channel.id] = vo.page.hasNext
                    details(vo.page.hasNext, channels, vo.list)
                }.failed { _, _ -> failed(mMoreMAP[channel.id] ?: false) }
                .request()
        }
    }


    fun loadMore(context: Context?,
                 channelId: Long,
                 news: (Boolean, List<ModuleItemVO>) -> Unit,
                 failed: (Boolean) -> Unit) {
        // Without a cached list from `refresh`, this returns without calling either callback.
        val vo = mModuleListMAP[channelId] ?: return
        // The index and size for the request come from the cached page's `next`.
        val page = vo.page.next
        context?.loader("Look.News") { helper ->
            helper.params {
                long_(channelId)
                int_(page.pageIndex)
                intI(page.pageSize)
                bean(RefreshENUM.LOAD_MORE)
            }.failed { _, _ -> failed(mMoreMAP[channelId] ?: false) }
                .completion {
                    val newVo = it.bean<ModuleListVO>()
                    // The stored list is updated through `setup`, while the caller receives only
                    // the newly fetched items.
                    mModuleListMAP[channelId]?.setup(newVo)
                    mMoreMAP[channelId] = newVo.page.hasNext
                    news(newVo.page.hasNext, newVo.list)
                }
                .request()
        }
    }

}
