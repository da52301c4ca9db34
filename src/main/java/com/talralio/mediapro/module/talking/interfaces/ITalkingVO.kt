/*
 * Shared contract for an item that can be commented on and played as video. Implementers supply
 * the ID, author, message, time and type. Most other members default to zero, null, empty or
 * false. The video key, title and URL are derived from the ID, the message and the attached video
 * file.
 */
package com.talralio.mediapro.module.talking.interfaces

import android.content.Context

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData

// 公用的基础实体属性
// 带有ID的基础实体.
interface ITalkingVO : ICommentAble, IKSYVideoData {

    /**
     * The key joins the moments module name to the ID, so ID 42 gives "moments_42" whatever
     * iTalkingVoType is.
     */
    override val iKSYVideoKey: String get() {
        return ModuleTypeENUM.moments.name + "_" + iTalkingVoID
    }

    /**
     * Falls back to an application string resource when there is no message.
     */
    override val iKSYVideoTitle: String get() {
        return iTalkingVoMsg
            ?: CApplication.self.getString(R.string.back)
    }


    /**
     * This is null unless a video file is attached, because the default file getter returns null.
     */
    override val iKSYVideoURL: String? get() {
        return iTalkingVoVideoFileSQL?.videoURL
    }

    // 获取ID(数据库生成的ID,数据库的主键ID)
    val iTalkingVoID: Long

    // 上级评论的ID,有且只有唯一
    val iTalkingVoParentID: Long get() {
        return 0L
    }

    // 根评论的ID,有且只有唯一
    val iTalkingVoRootID: Long get() {
        return 0L
    }

    // 根评论上一级的父级ID,有且只有唯一
    val iTalkingVoParentRootID: Long get() {
        return 0L
    }

    // 发布的类型.说说动态等.
    val iTalkingVoType: ModuleTypeENUM

    // 是否是置顶
    val iTalkingVoIsTop: Boolean get() {
        return false
    }

    // 获取自己用户ID
    val iTalkingVoSelfId: Long

    // 获取昵称
    val iTalkingVoSelfName: String?

    // 获取头像
    val iTalkingVoSelfFaceUrl: String? get() {
        return null
    }

    // 被回复的用户名称
    val iTalkingVoOtherName: String? get() {
        return null
    }

    // ip地址的归属地. 北京市 深圳市... 浙江省
    val iTalkingIpHomePlace: String?

    // 获取消息内容
    val iTalkingVoMsg: String?

    // 获取时间戳
    val iTalkingVoTime: Long

    // 获取最终的时间和IP地址
    val iTalkingTimeAndIpPlaceStr: String?


    // 获取此条目下的 动态视频信息
    val iTalkingVoVideoFileSQL: FileSQL? get() {
        return null
    }

    // 获取此条目下的 动态图片信息
    val iTalkingVoImgList: ArrayList<FileSQL> get() {
        // A new empty list is built on each call, so anything added to it is not kept.
        return ArrayList()
    }


    // 删除此item
    fun iTalkingDelApplyFun(context: Context, callback: () -> Unit) {}

    // 获取显示的tip信息
    val iTalkingVoCelDescId: Int get() {
        return R.string.comment_delete_tip
    }

    // 是否可以删除
    val iTalkingVoCanDel: Boolean get() {
        // This is false when no local user is stored, because a null ID never equals a Long.
        return UserVO.getLocalVO()?.id == iTalkingVoSelfId
    }

    // 审核状态
    val iTalkingApproveStateENUM: TalkingStatusENUM? get() {
        return null
    }


    // 获取投票信息
    var iTalkingVoteVO: SimpleVoteVO? get() {
        // By default the getter returns null and the setter discards the value, so an implementer
        // must override both to keep a vote.
        return null
    }

    // 此条目下的投票信息
        set(value) {}

    // 获取此条目下的投票数据
    val iTalkingVoVoteID: Long get() {
        return -1L
    }
}
