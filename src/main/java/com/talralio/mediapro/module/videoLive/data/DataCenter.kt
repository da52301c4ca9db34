/*
 * Keeps the client-side state of a video live room and its server calls in one singleton. Audience
 * lists per live and status are paged through ListDynamicData, while mOnlineUserMap holds every
 * known user entry, keyed by live and user and separated by device and token. List requests,
 * socket pushes and mute or kick-out actions all write into that map and then post EventBus events
 * for the UI. A main-thread Handler drives a one-minute heartbeat whose results are cached in
 * mLiveHeartbeatCallbackData and feed getSetting and toSetSwitch. The loop repeats until
 * toStopHeartbeatFun is called, and settings changes only reach the cache once a heartbeat has
 * arrived.
 */
package com.talralio.mediapro.module.videoLive.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos2021.toast
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.push.data.LiveJoinedPushData
import com.talralio.mediapro.module.push.data.LiveKickOutPushData
import com.talralio.mediapro.module.push.data.LiveMutedPushData
import com.talralio.mediapro.module.push.data.LiveQuitedPushData
import com.talralio.mediapro.module.push.data.LiveUnMutedPushData
import com.talralio.mediapro.module.push.data.LiveUnrestrictedPushData
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.events.LiveResetUserStatusEvent
import com.talralio.mediapro.module.videoLive.network.LiveRedEnvelopePostData
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.talralio.mediapro.module.videoLive.events.LiveUpdateOnlineCountEvent
import com.talralio.mediapro.module.videoLive.personal.events.UserListDelEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanI
import com.alribex.library.anko.beanII
import com.alribex.library.anko.check
import com.alribex.library.anko.delay
import com.alribex.library.anko.int_
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.preferences
import com.alribex.library.anko.string
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.refresh.RefreshENUM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

object DataCenter {

    private const val BARRAGE_KEY = "__barrage_key__"

    /**
     * Fixed device order used by toApplyResetDataFun: android first, then ios, then web, so
     * status-reset events for one user are posted in that device order.
     */
    private val mDeviceList = arrayListOf<DeviceTypeENUM>().apply {
        add(DeviceTypeENUM.android)
        add(DeviceTypeENUM.ios)
        add(DeviceTypeENUM.web)
    }

    /**
     * --------------------------------------------------
     * 是否需要发送弹幕
     */
    fun isBarrageOpen(): Boolean {
        // Reads the flag as a JSON string from the "<packageName>_preferences" file, for example
        // "false"; a missing value or a string that KJsonUtils.canUse rejects falls through to the
        // default of true, so barrage is on until explicitly switched off.
        val applicationContext = CApplication.self.applicationContext
        val preferences = applicationContext.getSharedPreferences("${applicationContext.packageName}_preferences", Context.MODE_PRIVATE)
        val value = preferences.getString(BARRAGE_KEY, null)?.let {
            if (KJsonUtils.canUse(it)) Gson().fromJson(it, Boolean::class.javaObjectType) else null
        }
        return value ?: true
    }

    /**
     * Stores the flag under BARRAGE_KEY through the preferences helper, the key that isBarrageOpen
     * reads back.
     */
    fun setBarrageOpen(value: Boolean) {
        CApplication.self.preferences(BARRAGE_KEY, value)
    }

    /**
     * --------------------------------------------------
     * 观众列表
     */
    private fun toCompileOnlineKey(liveId: Long, status: VideoLiveOnlineUserStatus): String =
            "__video__live__online__user__liveId_${liveId}__status_${status.name}__"

    /**
     * Map key shared by all devices and tokens of one user in one live, for example "7-42"; the
     * entries under it are told apart by type and deviceToken.
     */
    private fun VideoLiveOnlineUserData.getMapkey(): String =
            "${this.liveId}-${this.userId}"

    private fun mapkey(liveId: Long, userId: Long): String = "${liveId}-${userId}"

    private fun OnlineUserMap.get(liveId: Long, userId: Long): MutableList<VideoLiveOnlineUserData>? =
            this[mapkey(liveId, userId)]

    /**
     * Returns a new filtered list, but its elements are the same objects that stay in the map, so
     * changing a status on them changes the stored entry.
     */
    private fun OnlineUserMap.get(liveId: Long, userId: Long, device: DeviceTypeENUM): MutableList<VideoLiveOnlineUserData>? =
            this[mapkey(liveId, userId)]?.filter { it.type == device }?.toMutableList()

    /**
     * Picks the single entry matching live, user, device type and token; null means this exact
     * connection has never been saved.
     */
    private fun OnlineUserMap.get(liveId: Long, userId: Long, type: DeviceTypeENUM, token: String): VideoLiveOnlineUserData? =
            this.get(liveId, userId)?.firstOrNull { it.equal(liveId, userId, type, token) }

    /**
     * Upserts one entry: every stored entry that equal() matches is updated in place, and data is
     * appended only when none matched, so repeated pushes for one connection do not pile up
     * duplicates.
     */
    internal fun OnlineUserMap.save(data: VideoLiveOnlineUserData) {
        val list = this[data.getMapkey()] ?: mutableListOf<VideoLiveOnlineUserData>().apply { this@save[data.getMapkey()] = this }
        val binList = list.filter { it.equal(data) }
        binList.forEach { it.update(data) }
        if (binList.isEmpty()) {
            list.add(data)
        }
    }

    /**
     * Shared body of refresh and load-more. The running callback first switches the local list
     * into its waiting state and posts the waiting event; then the server is asked for a page, and
     * the result is merged into mOnlineUserMap and the paged list before the success event is
     * posted.
     */
    private fun toRequestLiveAudienceList(context: Context?,
                                                    liveId: Long,
                                                    status: VideoLiveOnlineUserStatus,
                                                    type: RefreshENUM,
                                                    running: (ListDynamicData<VideoLiveOnlineUserData>) -> Unit) {
        // With no ListDynamicData registered for this key nothing is requested and no event is
        // posted; the list is created through toInitializeLiveAudienceList.
        val local = this.toGetLocalList(liveId, status) ?: return
        // A refresh sends a null time and starts from the first page; load-more sends the lastTime
        // of the current list as the cursor for the next page.
        val time = if (type == RefreshENUM.REFRESH) {
            null
        } else {
            local.lastTime
        }
        LogUtil.e("DataCenter toRequestLiveAudienceList $time")
        running(local)
        context?.loader("LIVE.VIDEO.ONLINE_USER") { helper ->
            helper.params {
                this.long_(liveId)
                this.longI(time)
                this.string(status.value)
                this.int_(local.pageSize)
            }.failed { _, _ ->
                local.inRequestFailed()
                // The failure event carries the state of the list after inRequestFailed, so
                // listeners can tell which phase failed.
                EventBus.getDefault().post(VideoLiveOnlineUserFailedEvent(status, local.state))
            }.completion {
                val list = it.list<VideoLiveOnlineUserData>()
                // Each returned user also goes into mOnlineUserMap, so later socket pushes can
                // find and update the entries the list shows.
                list.forEach { user -> mOnlineUserMap.save(user) }
                local.inRequestSucceed(type, list)
                EventBus.getDefault().post(VideoLiveOnlineUserSuccessEvent(status, type, list))
            }.request()
        }
    }

    /**
     * Reloads the first page and posts a REFRESH_ING waiting event before the request goes out.
     */
    fun toRefreshLiveAudienceList(context: Context?,
                                        liveId: Long,
                                        status: VideoLiveOnlineUserStatus) {
        this.toRequestLiveAudienceList(context, liveId, status, RefreshENUM.REFRESH) {
            it.inRefreshData()
            EventBus.getDefault().post(VideoLiveOnlineUserWaitingEvent(status, RequestStatusENUM.REFRESH_ING, listOf()))
        }
    }

    /**
     * Requests the page after the current lastTime and posts a LOAD_MORE_ING waiting event first.
     */
    fun toLoadMoreLiveAudienceList(context: Context?,
                                         liveId: Long,
                                         status: VideoLiveOnlineUserStatus) {
        this.toRequestLiveAudienceList(context, liveId, status, RefreshENUM.LOAD_MORE) {
            it.inLoadMoreData()
            EventBus.getDefault().post(VideoLiveOnlineUserWaitingEvent(status, RequestStatusENUM.LOAD_MORE_ING, listOf()))
        }
    }

    fun toInitializeLiveAudienceList(context: Context?,
                                           liveId: Long,
                                           status: VideoLiveOnlineUserStatus) {
        // Without a context nothing is set up and no event is posted.
        context ?: return
        val key = this.toCompileOnlineKey(liveId, status)
        // ListDynamicData.test receives three callbacks for this key: one that starts an initial
        // REFRESH request and posts INITIALIZE_ING, one that reposts a given waiting state with
        // its data, and one that posts the given list as a REFRESH success; which one runs is
        // decided inside test.
        ListDynamicData.test(key, {
            this.toRequestLiveAudienceList(context, liveId, status, RefreshENUM.REFRESH) { local ->
                local.inInitializeData()
                EventBus.getDefault().post(VideoLiveOnlineUserWaitingEvent(status, RequestStatusENUM.INITIALIZE_ING, listOf()))
            }
        }, { state, data ->
            EventBus.getDefault().post(VideoLiveOnlineUserWaitingEvent(status, state, data))
        }, {
            EventBus.getDefault().post(VideoLiveOnlineUserSuccessEvent(status, RefreshENUM.REFRESH, it))
        })
    }

    /** 获取在线用户数据列表 */
    private fun toGetLocalList(liveId: Long, status: VideoLiveOnlineUserStatus): ListDynamicData<VideoLiveOnlineUserData>? =
            ListDynamicData.get<VideoLiveOnlineUserData>(this.toCompileOnlineKey(liveId, status))

    /** 移除用户数据 */
    private fun toRemoveUserFromList(liveId: Long, userId: Long, status: VideoLiveOnlineUserStatus) {
        val key = this.toCompileOnlineKey(liveId, status)
        // Removes every entry of this user from the list, whatever its device or token, and posts
        // one UserListDelEvent per removed entry so each device row can be dropped.
        val list = ListDynamicData.removeAll<VideoLiveOnlineUserData>(key) { it.userId == userId }
        list?.forEach {
            EventBus.getDefault().post(UserListDelEvent(it.liveId, it.userId, it.type, it.deviceToken, status))
        }
    }

    /** 添加用户数据 */
    private fun toAddUserToList(user: VideoLiveOnlineUserData?, status: VideoLiveOnlineUserStatus): Boolean {
        user ?: return false
        val key = this.toCompileOnlineKey(user.liveId, status)
        // A connection counts as already listed when user, device type and token all match; in
        // that case false is returned and the list is left unchanged.
        val f = ListDynamicData.find<VideoLiveOnlineUserData>(key) {
            it.userId == user.userId && it.type == user.type && it.deviceToken == user.deviceToken
        }
        if (f != null) {
            return false
        }
        return ListDynamicData.add(key, user)
    }

    fun toApplyUserMute(context: Context?, data: LiveMuteData) {
        context ?: return
        // data.boolean chooses the direction: true mutes, false lifts the mute. The same choice
        // picks the confirmation text, the success toast and the local update below.
        val t = if (data.boolean) {
            context.getString(R.string.video_live_mute_tip, data.username)
        } else {
            context.getString(R.string.video_live_unmute_tip, data.username)
        }
        // The request is sent only after the user confirms the dialog built by check; check may
        // return null, in which case no dialog is shown.
        context.check(t) {
            context.loader("LIVE.VIDEO.ONLINE_USER_MUTE") { helper ->
                helper.params {
                    this.bean(data)
                }.failed { _, _ ->
                    Toast.makeText(context, R.string.live_user_mute_failed, Toast.LENGTH_SHORT).show()
                }.completion { result ->
                    val onlineUser = result.bean<VideoLiveOnlineUserData>()
                    if (data.boolean) {
                        context.toast(R.string.live_user_mute_success, data.username)
                        // Feeds the server's returned user through the same handler a socket push
                        // would use, so local lists and events update without waiting for the
                        // push; the LiveMuteData itself is then posted as well.
                        this@DataCenter.onUserMuteSet(LiveMutedPushData.by(onlineUser))
                    } else {
                        context.toast(R.string.live_user_unmute_success, data.username)
                        this@DataCenter.onUserUnMuteSet(LiveUnMutedPushData.by(onlineUser))
                    }
                    EventBus.getDefault().post(data)
                }.request()
            }
        }?.show()
    }

    fun toApplyKickOut(context: Context?, data: LiveKickOutData) {
        context ?: return
        // data.boolean true kicks the user out, false lifts the restriction; unlike
        // toApplyUserMute, the request data is not posted as an event on success.
        val t = if (data.boolean) {
            context.getString(R.string.video_live_kick_out_tip, data.username)
        } else {
            context.getString(R.string.video_live_un_kick_out_tip, data.username)
        }
        context.check(t) {
            context.loader("LIVE.VIDEO.ONLINE_USER_KICK_OUT") { helper ->
                helper.params {
                    this.bean(data)
                }.failed { _, _ ->
                    Toast.makeText(context, R.string.live_user_kick_out_failed, Toast.LENGTH_SHORT).show()
                }.completion { result ->
                    val onlineUser = result.bean<VideoLiveOnlineUserData>()
                    if (data.boolean) {
                        context.toast(R.string.live_user_kick_out_success, data.username)
                        // Reuses the kick-out push handler so the disable status and list are
                        // updated locally at once.
                        this@DataCenter.onUserKickOut(LiveKickOutPushData.by(onlineUser))
                    } else {
                        context.toast(R.string.live_user_un_kick_out_success, data.username)
                        this@DataCenter.onUserUnKickOut(LiveUnrestrictedPushData.by(onlineUser))
                    }
                }.request()
            }
        }?.show()
    }

    /**
     * --------------------------------------------------
     * Socket
     */
    /** 直播间有用户加入 */
    fun onUserJoinLive(data: LiveJoinedPushData) {
        // The online count event is posted first and unconditionally, even when the join turns out
        // to be a repeat.
        EventBus.getDefault().post(LiveUpdateOnlineCountEvent(data.liveOnline.liveId, data.count))
        val liveOnline = data.liveOnline
        val local = this.mOnlineUserMap.get(liveOnline.liveId, liveOnline.userId, liveOnline.type, liveOnline.deviceToken)
        // Posts the join event only when this exact connection is unknown or stored as offline, so
        // a repeated join push for a user who is already online does not announce them twice.
        if (local?.online != true) {
            EventBus.getDefault().post(data)
        }
        // The entry is saved before the lists are touched, so the map always holds the pushed
        // online flag and status.
        this.mOnlineUserMap.save(liveOnline)
        this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.all)
        // Besides the all list, a user who joins while muted or kicked out is also placed in the
        // list for that restriction; toAddUserToList skips connections already present.
        if (liveOnline.status == VideoLiveOnlineUserStatus.disableSendMsg) {
            this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.disableSendMsg)
        } else if (liveOnline.status == VideoLiveOnlineUserStatus.disable) {
            this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.disable)
        }
    }

    /** 直播间有用户退出 */
    fun onUserQuitLive(data: LiveQuitedPushData) {
        EventBus.getDefault().post(LiveUpdateOnlineCountEvent(data.liveOnline.liveId, data.count))
        val liveOnline = data.liveOnline
        val local = this.mOnlineUserMap.get(liveOnline.liveId, liveOnline.userId, liveOnline.type, liveOnline.deviceToken)
        // Posts the quit event only when the stored online flag differs from the pushed one; a
        // connection with no stored entry compares as null and so always posts.
        if (local?.online != liveOnline.online) {
            EventBus.getDefault().post(data)
        }
        // The entry stays in the map and the lists with its updated online flag, and the following
        // adds find the connection already present and leave the lists unchanged.
        this.mOnlineUserMap.save(liveOnline)
        this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.all)
        if (liveOnline.status == VideoLiveOnlineUserStatus.disableSendMsg) {
            this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.disableSendMsg)
        } else if (liveOnline.status == VideoLiveOnlineUserStatus.disable) {
            this.toAddUserToList(liveOnline, VideoLiveOnlineUserStatus.disable)
        }
    }

    /** 用户被踢出 */
    fun onUserKickOut(data: LiveKickOutPushData) {
        // Marks every device entry of the user as disable; the push is reposted only if at least
        // one entry actually changed, so a repeated kick-out push posts nothing.
        val hasRest = this.toApplyResetDataFun(data.liveId, data.userId, VideoLiveOnlineUserStatus.disable)
        if (hasRest) {
            EventBus.getDefault().post(data)
        }
    }

    /** 用户被解除黑名单 */
    fun onUserUnKickOut(data: LiveUnrestrictedPushData) {
        // The user is taken off the disable list before the reset, because resetting to enable
        // never removes anything from a list.
        this.toRemoveUserFromList(data.liveId, data.userId, VideoLiveOnlineUserStatus.disable)
        val hasRest = this.toApplyResetDataFun(data.liveId, data.userId, VideoLiveOnlineUserStatus.enable)
        if (hasRest) {
            EventBus.getDefault().post(data)
        }
    }

    /**
     * Sets status on every stored entry of one user across android, ios and web and reports
     * whether any entry changed. For example, with an android entry at enable and a web entry
     * already at disable, resetting to disable changes only the android entry, posts one
     * LiveResetUserStatusEvent and returns true.
     */
    private fun toApplyResetDataFun(liveId: Long, userId: Long, status: VideoLiveOnlineUserStatus): Boolean {
        var hasRest = false
        this.mDeviceList.forEach { type ->
            this.mOnlineUserMap.get(liveId, userId, type)?.forEach {
                if (it.status != status) {
                    hasRest = true
                    it.status = status
                    EventBus.getDefault().post(LiveResetUserStatusEvent(it.liveId, it.userId, type, it.status, it.deviceToken, it.online))
                }
                // For the two restricting statuses each entry is also added to that status list,
                // even when it was unchanged; already listed connections are skipped by
                // toAddUserToList.
                if (status == VideoLiveOnlineUserStatus.disableSendMsg || status == VideoLiveOnlineUserStatus.disable) {
                    DataCenter.toAddUserToList(it, status)
                }
            }
        }
        return hasRest
    }

    /** 用户被禁言 */
    fun onUserMuteSet(data: LiveMutedPushData) {
        // Same pattern as kick-out, but with the disableSendMsg status, whose list holds muted
        // users.
        val hasRest = this.toApplyResetDataFun(data.liveId, data.userId, VideoLiveOnlineUserStatus.disableSendMsg)
        if (hasRest) {
            EventBus.getDefault().post(data)
        }
    }

    /** 用户被解除禁言 */
    fun onUserUnMuteSet(data: LiveUnMutedPushData) {
        // Removes the user from the mute list first, then resets every device entry to enable,
        // posting the push again only if some entry changed.
        this.toRemoveUserFromList(data.liveId, data.userId, VideoLiveOnlineUserStatus.disableSendMsg)
        val hasRest = this.toApplyResetDataFun(data.liveId, data.userId, VideoLiveOnlineUserStatus.enable)
        if (hasRest) {
            EventBus.getDefault().post(data)
        }
    }

    /** 直播间设置 */
    fun getSetting(): LiveSettingData? = this.mLiveHeartbeatCallbackData?.liveSetting
    /**
     * ---------------------------------------------------
     * HEARTBEAT
     */

    data class LiveHeartbeatParamData(val context: Context?, val liveId: Long)

    /**
     * Message what-code used to post heartbeat messages and to remove them in toStopHeartbeatFun.
     */
    private const val HEARTBEAT = 100

    private val mMainHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            HEARTBEAT -> {
                // A heartbeat message whose obj is not LiveHeartbeatParamData is consumed without
                // sending a request.
                val data = it.obj as? LiveHeartbeatParamData ?: return@Callback true
                this.toApplyHeartbeatFun(data.context, data.liveId)
            }
        }
        return@Callback true
    })

    internal var mLiveHeartbeatCallbackData: LiveHeartbeatCallbackData? = null
    internal val mOnlineUserMap = OnlineUserMap()

    /**
     * Incremented by each stop; a heartbeat request compares it with the value captured at its
     * start, so one still in flight when toStopHeartbeatFun runs does not schedule another round.
     */
    private var mHeartbeatGeneration = 0

    internal fun toApplyHeartbeatWithDelay(context: Context?, liveId: Long) {
        // 60 * 1000 = 60000 ms, one minute. toApplyHeartbeatFun schedules the next call on both
        // success and failure, so the heartbeat repeats until toStopHeartbeatFun is called.
        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(HEARTBEAT, LiveHeartbeatParamData(context, liveId)), 60 * 1000)
    }

    fun toStopHeartbeatFun() {
        // Bumping the generation covers requests already sent, while removeMessages drops rounds
        // still waiting in the handler; both are needed to end the loop.
        mHeartbeatGeneration++
        mMainHandler.removeMessages(HEARTBEAT)
    }

    fun toApplyHeartbeatFun(context: Context?, liveId: Long) {
        LogUtil.e("DataCenter::toApplyHeartbeatFun liveId: $liveId")
        // Captured before the request so both callbacks can tell whether a stop happened while it
        // was in flight.
        val generation = mHeartbeatGeneration
        // With a null context no request is sent and no next round is scheduled, so the loop ends
        // there.
        context?.loader("LIVE.VIDEO.HEARTBEAT") { helper ->
            helper.params {
                this.long_(liveId)
            }.failed { _, _ ->
                if (generation == mHeartbeatGeneration) this@DataCenter.toApplyHeartbeatWithDelay(context, liveId)
            }.completion {
                if (generation == mHeartbeatGeneration) this@DataCenter.toApplyHeartbeatWithDelay(context, liveId)
                this@DataCenter.onHeartbeatCallback(it.bean())
            }.request()
        }
    }

    internal fun onHeartbeatCallback(data: LiveHeartbeatCallbackData) {
        // The first heartbeat result of a live is kept whole and both events are posted
        // unconditionally. Later results only copy count and liveSetting into the kept object, and
        // post each event only on a change.
        if (this.mLiveHeartbeatCallbackData?.liveId != data.liveId) {
            this.mLiveHeartbeatCallbackData = data
            EventBus.getDefault().post(LiveUpdateOnlineCountEvent(data.liveId, data.count))
            EventBus.getDefault().post(LiveSettingUpdateEvent(data.liveId, data.liveSetting))
        } else {
            this.mLiveHeartbeatCallbackData?.also {
                if (it.count != data.count) {
                    it.count = data.count
                    EventBus.getDefault().post(LiveUpdateOnlineCountEvent(data.liveId, data.count))
                }
                // The Boolean from update decides whether a settings event is posted; the event
                // carries the incoming liveSetting object.
                if (it.liveSetting.update(data.liveSetting)) {
                    EventBus.getDefault().post(LiveSettingUpdateEvent(data.liveId, data.liveSetting))
                }
            }
        }
    }
    /**
     * ---------------------------------------------------
     * Setting
     */

    fun toSetSwitch(context: Context?, liveId: Long,
                          comment: LiveSettingENUM?,
                          reward: LiveSettingENUM?,
                          barrage: LiveSettingENUM?) {
        context ?: return
        // The three settings are nullable and are sent as they are; the local copy is changed only
        // after the server accepts them.
        context.loader("LIVE.VIDEO.SWITCH") { helper ->
            helper.params {
                this.long_(liveId)
                this.bean(comment)
                this.beanI(reward)
                this.beanII(barrage)
            }.failed { _, _ ->
                Toast.makeText(context, R.string.live_setting_failed, Toast.LENGTH_SHORT).show()
            }.completion {
                Toast.makeText(context, R.string.live_setting_success, Toast.LENGTH_SHORT).show()
                // Only applied when a heartbeat result is cached; before the first heartbeat the
                // toast still shows but no settings event is posted.
                this@DataCenter.mLiveHeartbeatCallbackData?.liveSetting?.also {
                    if (it.update(comment, reward, barrage)) {
                        EventBus.getDefault().post(LiveSettingUpdateEvent(liveId, it))
                    }
                }
            }.request()
        }
    }

    fun toSendStatus(context: Context?, liveId: Long, status: LiveSTATUS) {
        context ?: return
        context.loader("AppNETWORK.VIDEO_LIVE.SEND_STATUS") { helper ->
            helper.params {
                this.long_(liveId)
                this.bean(status)
            }.failed { _, _ ->
                context.delay(1000) {
                    this@DataCenter.toSendStatus(context, liveId, status)
                }
            }.request()
        }
    }

    fun toSendRedEnvelope(context: Context?, data: LiveRedEnvelopePostData) {
        context ?: return
        // Only toasts the outcome; no local state or event changes on either result.
        context.loader("LIVE.VIDEO.RED_ENVELOPE") { helper ->
            helper.params {
                this.bean(data)
            }.failed { _, _ ->
                Toast.makeText(context, R.string.live_red_envelope_send_failed, Toast.LENGTH_SHORT).show()
            }.completion {
                Toast.makeText(context, R.string.live_red_envelope_send_success, Toast.LENGTH_SHORT).show()
            }.request()
        }
    }
}
