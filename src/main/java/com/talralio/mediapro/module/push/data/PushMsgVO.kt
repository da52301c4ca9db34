/*
 * Turns one push message, a type string plus a JSON body, into app updates. post() matches the
 * type against PushTypeENUM constant names and parses the body into the matching data class. It
 * then hands the result to ChannelCenter, DataCenter or the stored local user, posts it on the
 * default EventBus, or does both. Types that match no constant, and bodies that fail to parse,
 * lead to nothing being posted.
 */
package com.talralio.mediapro.module.push.data

import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.channel.data.ChannelCenter
import com.talralio.mediapro.module.videoLive.data.BarragePushData
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * type must equal a PushTypeENUM constant name exactly, case included, for post() to act on it;
 * content is the JSON body parsed for that type.
 */
data class PushMsgVO(

        private val type: String,

        val content: String
) {

    // Parses the JSON only when KJsonUtils accepts it, otherwise null
    private inline fun <reified T> String.fromJson(): T? =
            if (KJsonUtils.canUse(this)) Gson().fromJson(this, T::class.java) else null

    /**
     * Each call parses content anew, so calling it twice repeats the store updates and the event.
     */
    fun post() {
        // instance is what gets posted: the parsed object for event-style types, null for types
        // handled fully here. For example, a bulletScreen body parses to BarragePushData and is
        // posted, while a channelAdd body only reaches ChannelCenter.add.
        val instance: Any? = when (type) {
            PushTypeENUM.channelBasic.name -> {
                // ChannelCenter receives the parse result even when it is null, in all four
                // channel branches.
                ChannelCenter.update(content.fromJson<ChannelBasicPushData>())
                null
            }
            PushTypeENUM.channelSwitch.name -> {
                ChannelCenter.update(content.fromJson<ChannelSwitchPushData>())
                null
            }
            PushTypeENUM.channelAdd.name -> {
                ChannelCenter.add(content.fromJson<NewsChannelSQL>())
                null
            }
            PushTypeENUM.channelDelete.name -> {
                ChannelCenter.delete(content.fromJson<ChannelDeletePushData>())
                null
            }
            PushTypeENUM.bulletScreen.name -> {
                content.fromJson<BarragePushData>()
            }
            PushTypeENUM.liveSwitch.name -> {//直播开关变更

                LogUtil.e("PushMsgVO 直播开关变更 $type")
            }
            PushTypeENUM.liveStart.name -> {
                content.fromJson<LiveStartPushData>()
            }
            PushTypeENUM.liveEnd.name -> {
                content.fromJson<LiveCompletePushData>()
            }
            PushTypeENUM.liveSuspend.name -> {
                content.fromJson<LiveSuspendPushData>()
            }
            PushTypeENUM.liveRecover.name -> {
                content.fromJson<LiveRecoverPushData>()
            }
            PushTypeENUM.liveStatus.name -> {
                content.fromJson<LiveStatusPushData>()
            }
            PushTypeENUM.liveDisableSendMsg.name -> {

                val data = content.fromJson<LiveMutedPushData>()

                data?.also {
                    DataCenter.onUserMuteSet(it)
                }
                // Mutes go only to DataCenter and are not posted as an event.
                null
            }
            PushTypeENUM.liveEnableSendMsg.name -> {

                val data = content.fromJson<LiveUnMutedPushData>()

                // also returns data, so unlike the mute branch this object is also posted on
                // EventBus; the kick-out and un-kick-out branches behave the same way.
                data?.also {
                    DataCenter.onUserUnMuteSet(data)
                }
            }
            PushTypeENUM.kickOutLive.name -> {

                val data = content.fromJson<LiveKickOutPushData>()

                data?.also {
                    DataCenter.onUserKickOut(data)
                }
            }
            PushTypeENUM.unKickOut.name -> {

                val data = content.fromJson<LiveUnrestrictedPushData>()

                data?.also {
                    DataCenter.onUserUnKickOut(data)
                }
            }
            PushTypeENUM.joinLive.name -> {//用户参与了直播

                val data = content.fromJson<LiveJoinedPushData>()

                data?.also {
                    DataCenter.onUserJoinLive(data)
                }
                null
            }
            PushTypeENUM.quitLive.name -> {//用户退出直播

                val data = content.fromJson<LiveQuitedPushData>()
                data?.also {
                    DataCenter.onUserQuitLive(data)
                }
                null
            }
            PushTypeENUM.prohibitLive.name -> {//禁止直播列表更新

                content.fromJson<LiveProhibitPushData>()
            }
            PushTypeENUM.liveContent.name -> {

                LogUtil.e("PushMsgVO 图文直播更新 $type")
            }
            PushTypeENUM.tipster.name -> {

                LogUtil.e("PushMsgVO $type")
            }
            PushTypeENUM.userBlock.name -> {

                LogUtil.e("PushMsgVO $type")
            }
            PushTypeENUM.send.name -> {

                LogUtil.e("PushMsgVO $type")
            }
            PushTypeENUM.comment.name -> {

                content.fromJson<CommentVO>()
            }
            PushTypeENUM.userScore.name -> {

                // An unusable body ends post() right away, before anything is posted.
                val data = content.fromJson<UserScorePushData>() ?: return

                UserVO.getLocalVO()?.also {
                    // The stored score takes total rather than score; if there is no local user,
                    // nothing is written.
                    it.score = data.total
                    it.write()
                }
                null
            }
            else -> null
        }

        // Null here means the message was handled above, its type matched nothing, or its body was
        // rejected.
        if (instance == null) return
        EventBus.getDefault().post(instance)
    }

}
