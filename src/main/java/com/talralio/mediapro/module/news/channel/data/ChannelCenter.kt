/*
 * Keeps per-channel request state for the news channel pages and turns load results into EventBus
 * events that the pages listen for. The first-entry flow loads the channel list, reads channel 1
 * from the local table, and then requests either that channel's detail or, for a text-nav channel,
 * its first subject's detail. Each channel's entry is created lazily by toGenerateDetailData and
 * then shared by initialize, refresh and loadMore. All three go through request and move the
 * entry's status through RequestStatusENUM. Push handlers rewrite or delete rows of the
 * NewsChannelSQL table and leave the cached entries untouched.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.sql.exceptStyle
import com.talralio.mediapro.core.sql.isTextNav
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.event.ChannelBasicInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelBasicInitializeSuccessEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeSuccessEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailLoadMoreFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailLoadMoreSuccessEvent
import com.talralio.mediapro.module.news.channel.event.ChannelTabInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelTabInitializeSuccessEvent
import com.talralio.mediapro.module.push.data.ChannelBasicPushData
import com.talralio.mediapro.module.push.data.ChannelDeletePushData
import com.talralio.mediapro.module.push.data.ChannelSwitchPushData
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import com.alribex.library.app.page
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * A single process-wide instance, so the cache below is shared by every page that calls it and
 * lives as long as the process.
 */
object ChannelCenter {

    /**
     * One request-state entry per channelId, shared by initialize, refresh and loadMore. A failed
     * refresh keeps it with the data of the last successful load.
     */
    private val mChannelDetailMap = linkedMapOf<Long, ChannelDetailRequestData>()

    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    fun initialize(context: Context?) {
        // First-entry flow, reported only through events. A list-load failure or a missing channel
        // 1 posts a basic failed event. Otherwise a basic success event is posted, followed by
        // either a normal-detail event or a tab event from the nested request.
        LogUtil.e("ModuleCenter initialize(context: Context?) 首次进入APP看点页面。初始化/更新栏目数据。")
        // With a null context the ?. call skips the loader entirely, so no event of any kind is
        // posted.
        context?.loader("LOOK.CHANNEL_LIST_SQL") {
            failed { _, _ -> EventBus.getDefault().post(ChannelBasicInitializeFailedEvent()) }
            completion {
                //  已经有基础数据，获取首栏目的详情数据
                NewsChannelSQL.findAsync(1L) { channel ->
                    if (channel == null) {
                        // The lookup runs only after the list request completes. A missing row
                        // counts as an initialization failure and stops the flow here.
                        LogUtil.e("ModuleCenter initialize(context: Context?) 本地无栏目ID为[ 1 ]的数据，抛送初始化失败事件，页面展示失败消息。")
                        EventBus.getDefault().post(ChannelBasicInitializeFailedEvent())
                        return@findAsync
                    } else {
                        LogUtil.e("ModuleCenter initialize(context: Context?) 初始化栏目基础数据成功。抛送初始化成功事件，返回[ ${channel.name} ${channel.channelId} ]栏目数据，看点初始页面存储该数据。")
                        // The basic success event is posted before any detail request starts, so
                        // the page receives the channel first and its detail or tab event later.
                        EventBus.getDefault().post(ChannelBasicInitializeSuccessEvent(channel))
                    }
                    // For a text-nav channel, only its first subject's detail is requested; it is
                    // cached under the subject's channelId. If the channel has no subjects,
                    // the channel's own detail is requested instead.
                    if (channel.isTextNav) {
                        LogUtil.e("ModuleCenter initialize(context: Context?) 栏目[ ${channel.name} ${channel.channelId} ]为文字导航（显示时以 TabLayout 切页方式），此时需要获取其首个子页面数据。")
                        // The channel's own entry is fetched here only to read its subject list;
                        // its status is not changed.
                        channel.toGenerateDetailData { detail ->
                            if (detail.subjects.isEmpty()) {
                                LogUtil.e("ModuleCenter initialize(context: Context?) 栏目[ ${channel.name} ]无子栏目数据，直接获取详细数据。")
                                // Falls back to the plain path, so the page receives a
                                // normal-detail event rather than a tab event.
                                initialize(context, channel)
                            } else {
                                val subject = detail.subjects.first()
                                LogUtil.e("ModuleCenter initialize(context: Context?) 获取栏目[ ${channel.name} ]首个子栏目[ ${subject.name}, ${subject.channelId} ]详细数据开始。")
                                // The subject's entry goes through the status rules of the private
                                // initialize. If that subject is already being loaded, neither tab
                                // event is posted.
                                initialize(
                                    context,
                                    subject,
                                    { result ->
                                        LogUtil.e("ModuleCenter initialize(context: Context?) 获取栏目[ ${channel.name} ]首个子栏目[ ${subject.name}, ${subject.channelId} ]详细数据成功。")
                                        // The event carries the parent's channelId and all of its
                                        // subjects, not the loaded data. The data stays in the
                                        // subject's cached entry and can be read through
                                        // toGetDetailData.
                                        EventBus.getDefault()
                                            .post(
                                                ChannelTabInitializeSuccessEvent(
                                                    channel.channelId,
                                                    detail.subjects
                                                )
                                            )
                                    },
                                    {
                                        LogUtil.e("ModuleCenter initialize(context: Context?) 获取栏目[ ${channel.name} ]首个子栏目[ ${subject.name}, ${subject.channelId} ]详细数据失败。")
                                        // The failure names both the parent and the subject, so
                                        // the page can tell which tab failed.
                                        EventBus.getDefault()
                                            .post(
                                                ChannelTabInitializeFailedEvent(
                                                    channel.channelId,
                                                    subject.channelId
                                                )
                                            )
                                    })
                            }
                        }
                    } else {
                        LogUtil.e("ChannelCenter initialize 栏目[ ${channel.name}, ${channel.channelId} ]非文字导航，直接获取详细数据。")
                        initialize(context, channel)
                    }
                }
            }
            // Called last, after failed and completion have been registered in this block.
            request()
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    private fun NewsChannelSQL.toGenerateDetailData(callback: (data: ChannelDetailRequestData) -> Unit) {
        // Returns the cached entry for this channel if one exists. Otherwise it builds one from
        // the channel's subjects (filtered by its exceptStyle), stores it under channelId and
        // returns it. A new entry starts in STAND_BY with an empty page and empty lists. A cached
        // entry is returned as is, so its subjects change only through refresh.
        LogUtil.e("ChannelCenter toGenerateDetailData 获取栏目[ $name, $channelId ]对应的状态数据。")
        //  判断是否已经有其详情数据
        val key = channelId
        val temp = mChannelDetailMap[key]
        if (temp != null) {
            LogUtil.e("ChannelCenter toGenerateDetailData 栏目[ $name, $channelId ]对应的状态数据存在，直接返回该数据")
            callback(temp)
            return
        }
        // 不存在，则创建一个，并存储
        NewsChannelSQL.subjects(key, exceptStyle) { subjects ->
            val temp = ChannelDetailRequestData(
                RequestStatusENUM.STAND_BY,
                channelId, ArrayList<NewsChannelSQL>().apply { addAll(subjects) },
                ModuleListVO(CLoader.Page(), ArrayList<CarouselVO>(), ArrayList<ModuleItemVO>())
            )
            subjects.forEach {
                LogUtil.e("ChannelCenter toGenerateDetailData 栏目[ $name, $channelId, $navStyle ]包含子栏目[ ${it.name}, ${it.channelId}, ${it.navStyle} ]。")
            }
            // Stored before the callback runs, so calls made from inside the callback find this
            // entry.
            mChannelDetailMap[key] = temp
            LogUtil.e("ChannelCenter toGenerateDetailData 栏目[ $name, $channelId ]对应的状态数据不存在，创建并存储，该栏目下有[ ${subjects.size} ]个子栏目。")
            callback(temp)
        }
    }

    /**
     * Returns null both when no entry exists and when the entry is still STAND_BY, because
     * getStatusData hides entries that have not been requested.
     */
    fun toGetDetailData(channelId: Long): AppChannelDetailStatusData? {
        return mChannelDetailMap[channelId]?.getStatusData()
    }

    /**
     * 首次请求；在 成功/失败 的回调中，维护其状态
     */
    private fun initialize(
        context: Context?,
        channel: NewsChannelSQL,
        success: (result: ChannelDetailRequestData) -> Unit,
        failed: (more: Boolean) -> Unit
    ) {
        // Example trace: STAND_BY goes to INITIALIZE_ING, then to SUCCESS on completion or to
        // INITIALIZE_FAILED on failure. From INITIALIZE_FAILED, a later call starts a fresh
        // first-page request.
        LogUtil.e("ChannelCenter initialize(context: Context?, channel: [ ${channel.name}, ${channel.channelId} ], success: (result: ModuleListVO) -> Unit, failed: () -> Unit")
        channel.toGenerateDetailData {
            // Only STAND_BY, INITIALIZE_FAILED and REFRESH_FAILED start a request. SUCCESS replays
            // the cached entry. Any in-progress or load-more state falls through silently, so
            // neither callback runs for that call.
            when (it.status) {
                RequestStatusENUM.STAND_BY, RequestStatusENUM.INITIALIZE_FAILED, RequestStatusENUM.REFRESH_FAILED -> {
                    // Set before the request, so a second call that arrives while this one is in
                    // flight hits the else branch and does not start a duplicate request.
                    it.status = RequestStatusENUM.INITIALIZE_ING
                    // The first page comes from getRefresh, even on a retry after REFRESH_FAILED.
                    // SUCCESS is set inside request before success runs.
                    request(context, it, it.page.getRefresh(), { _, _ ->
                        success(it)
                    }, { more ->
                        it.status = RequestStatusENUM.INITIALIZE_FAILED
                        // failed receives the entry's hasMore, read from its data as it stood
                        // before this request.
                        failed(more)
                    })
                }
                RequestStatusENUM.SUCCESS -> {
                    // A cached success answers at once with the stored entry, without a network
                    // call.
                    success(it)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 栏目初始化调用该接口，发送不确定详情数据类事件
     */
    fun initialize(context: Context?, channel: NewsChannelSQL) {
        // Wraps the private initialize and reports through ChannelNormalDetail events. The success
        // event carries the entry's subjects and its data object, which setup has just updated,
        // rather than the raw response.
        LogUtil.e("ChannelCenter initialize(context: Context?, channel: [ ${channel.name}, ${channel.channelId} ])，请求数据。")
        initialize(context, channel, { data ->
            LogUtil.e("ChannelCenter initialize(context: Context?, channel: [ ${channel.name}, ${channel.channelId} ])，请求数据成功。")
            EventBus.getDefault()
                .post(
                    ChannelNormalDetailInitializeSuccessEvent(
                        channel.channelId,
                        data.subjects,
                        data.data
                    )
                )
        }, { more ->
            LogUtil.e("ChannelCenter initialize(context: Context?, channel: [ ${channel.name}, ${channel.channelId} ])，请求数据失败。")
            // more tells the page whether the channel had further pages when the request failed.
            EventBus.getDefault()
                .post(ChannelNormalDetailInitializeFailedEvent(channel.channelId, more))
        })
    }

    /**
     * 首次，刷新，加载更多共用的请求
     * 请求成功后，将返回值传入回调
     */
    private fun request(
        context: Context?, detail: ChannelDetailRequestData,
        pageInfo: CLoader.Page,
        success: (ChannelDetailRequestData, ModuleListVO) -> Unit,
        failed: (more: Boolean) -> Unit
    ) {
        // Shared by all three load paths. The caller picks the page (getRefresh or getNext) and
        // sets the in-progress status. This method sets SUCCESS itself and leaves failure statuses
        // to the caller's failed handler. With a null context nothing runs and neither callback
        // fires.
        context?.loader("LOOK.CHANNEL_INIT") {
            params {
                long_(detail.channelId)
                page(pageInfo)
            }
            failed { _, _ ->
                failed(detail.hasMore)
            }
            completion { json ->
                detail.status = RequestStatusENUM.SUCCESS
                // The parsed bean is cast to ModuleListVO; any other type throws
                // ClassCastException at this line.
                val result = json.bean() as ModuleListVO
                // The response goes to the entry's ModuleListVO.setup, and the entry's page and
                // hasMore read from that same object.
                detail.setup(result)
                // success receives both the entry and the raw response. loadMore uses the response
                // alone, while the other paths use the entry.
                success(detail, result)
            }
            request()
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------
    fun refresh(context: Context?, channel: NewsChannelSQL) {
        // Unlike initialize, refresh does not check the current status, so it starts even while
        // another request for this channel is running. It re-reads the subject list first and then
        // requests the first page.
        channel.toGenerateDetailData {
            // The entry's refresh sets REFRESH_ING and reloads subjects. The network request
            // starts only in its completion.
            it.refresh(channel.exceptStyle) {
                // Success posts the same event as first initialization, so the page handles both
                // cases the same way.
                request(context, it, it.page.getRefresh(), { _, result ->
                    EventBus.getDefault()
                        .post(
                            ChannelNormalDetailInitializeSuccessEvent(
                                channel.channelId,
                                it.subjects,
                                it.data
                            )
                        )
                }, { more ->
                    it.status = RequestStatusENUM.REFRESH_FAILED
                    // REFRESH_FAILED is one of the states from which the private initialize will
                    // retry.
                    EventBus.getDefault()
                        .post(ChannelNormalDetailInitializeFailedEvent(channel.channelId, more))
                })
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //  加载更多
    //----------------------------------------------------------------------------------------------
    fun loadMore(context: Context?, channel: NewsChannelSQL) {
        // Requests the page after the current one. Results are reported by LoadMore events that
        // carry only the new response, not the whole list.
        channel.toGenerateDetailData {
            val more = it.hasMore
            // With no further pages, a failed event with more = false is posted at once; no
            // request is sent and the status does not change.
            if (!more) {
                EventBus.getDefault().post(ChannelNormalDetailLoadMoreFailedEvent(channel.channelId, more))
                return@toGenerateDetailData
            }
            // The next page is computed before the status moves to LOAD_MORE_ING.
            val pager = it.page.getNext()
            it.status = RequestStatusENUM.LOAD_MORE_ING
            request(context, it, pager, { _,data ->
                LogUtil.e( "ChannelCenter loadMore 加载更多数据成功。")
                EventBus.getDefault()
                    .post(ChannelNormalDetailLoadMoreSuccessEvent(channel.channelId, data))
            }, { _ ->
                LogUtil.e( "ChannelCenter loadMore 加载更多数据失败。")
                // LOAD_MORE_FAILED is not among the states the private initialize retries from. A
                // later initialize for this channel therefore posts nothing until a refresh or a
                // successful load moves the entry out of this state.
                it.status = RequestStatusENUM.LOAD_MORE_FAILED
                // hasMore is read again after the failure, from the entry's data.
                val more = it.hasMore
                EventBus.getDefault()
                    .post(ChannelNormalDetailLoadMoreFailedEvent(channel.channelId, more))
            })
        }
    }

    //  更新栏目名称相关信息
    fun update(data: ChannelBasicPushData?) {
        data ?: return
        // A push for an id with no local row is dropped.
        NewsChannelSQL.findAsync(data.id) {
            it ?: return@findAsync
            // Copies the stored row, taking name, sort, icon, updateTime and extension from the
            // push and every other field from the row. The arguments are positional, so their
            // order must match the NewsChannelSQL constructor.
            val temp = NewsChannelSQL(
                data.id, data.name, it.parentId, it.status, it.navStyle 
                , data.sort, data.icon, it.htmlUrl, it.htmlContent, it.isDefault, it.useCarousel
                , it.useSubjects, it.useColumn, data.updateTime, it.useSearch, data.extension)
            // add replaces the stored row. The cached entry in mChannelDetailMap is left as is.
            add(temp)
        }
    }

    //  添加栏目
    //  在存储时，先查找并删除已有数据
    fun add(data: NewsChannelSQL?) {
        data ?: return
        // The row with this channelId is deleted before saving, so this path leaves one row per
        // channelId. When no row is stored, it just saves.
        NewsChannelSQL.findAsync(data.channelId) {
            it?.delete()
            LitePal.saveAll(arrayListOf(data))
        }
    }

    //  删除栏目
    fun delete(data: ChannelDeletePushData?) {
        data ?: return
        // The id is read as text and split on commas. For example, "12, 7,x" gives [12, 7];
        // entries that do not parse as Long are dropped.
        val ids = data.id.toString().split(",").mapNotNull { it.trim().toLongOrNull() }
        // An empty list returns here, so no query with an empty in () clause is built.
        if (ids.isEmpty()) return
        // One ? per id, for example "?,?" for two ids. The ids are passed as bound arguments
        // rather than written into the SQL text.
        val placeholders = ids.joinToString(",") { "?" }
        LitePal.deleteAll(
            NewsChannelSQL::class.java,
            "channelId in ($placeholders)",
            *ids.map { it.toString() }.toTypedArray()
        )
    }

    //  更新栏目开关相关信息
    fun update(data: ChannelSwitchPushData?) {
        data ?: return
        NewsChannelSQL.findAsync(data.id) {
            it ?: return@findAsync
            // Puts headersSwitch, childChannelSwitch, columnSwitch and searchSwitch into the
            // useCarousel, useSubjects, useColumn and useSearch positions, takes updateTime from
            // the push, and keeps the rest of the stored row.
            val temp = NewsChannelSQL(
                data.id, it.name, it.parentId, it.status, it.navStyle
                , it.sort, it.icon, it.htmlUrl, it.htmlContent, it.isDefault, data.headersSwitch
                , data.childChannelSwitch, data.columnSwitch, data.updateTime, data.searchSwitch, it.extension)
            add(temp)
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    /**
     *  RequestStatusENUM!!: 请求状态枚举
     *  channelId !!: 栏目ID
     *  subjects!!: 子栏目数据，刷新时重新获取
     *  data!!: 数据，通过 设置/刷新 操作
     */
    private data class ChannelDetailRequestData(
        var status: RequestStatusENUM,
        val channelId: Long,
        val subjects: ArrayList<NewsChannelSQL>,
        val data: ModuleListVO
    ) {
        /**
         * page and hasMore are read through data on each access rather than stored, so they follow
         * any change made to data.
         */
        val page: CLoader.Page
            get() = this.data.page

        val hasMore: Boolean
            get() = this.data.hasMore

        /**
         * Mutates the existing data object instead of replacing it, since data is a val.
         */
        fun setup(data: ModuleListVO) {
            this.data.setup(data)
        }

        fun refresh(exceptStyle: ChannelStyleENUM?, completion: () -> Unit) {
            // subjects is cleared before the reload, so until the subjects callback runs the entry
            // reports an empty subject list.
            status = RequestStatusENUM.REFRESH_ING
            subjects.clear()
            NewsChannelSQL.subjects(channelId, exceptStyle) {
                it.forEach {
                    LogUtil.e("ChannelCenter Detail refresh ${it.useSubjects}")
                }
                // Fills the same list instance rather than replacing it, since subjects is a val.
                subjects.addAll(it)
                completion()
            }
        }

        fun getStatusData(): AppChannelDetailStatusData? {
            // Every other status, including the failed and in-progress ones, returns the live
            // subjects and data.
            if (status == RequestStatusENUM.STAND_BY) {
                return null
            }
            return AppChannelDetailStatusData(status, subjects, data)
        }
    }
}
