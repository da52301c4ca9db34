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
     * The key is the module name plus the ID, so ID 42 gives "moments_42" and each entry ID gets
     * its own key.
     */
    override fun getIKSYVideoKey(): String {
        return ModuleTypeENUM.moments.name + "_" + getITalkingVoID()
    }

    override fun getIKSYVideoTitle(): String {
        // A null message falls back to the back-button string, so the title is never null.
        return getITalkingVoMsg()
            ?: CApplication.self.getString(R.string.back)
    }


    override fun getIKSYVideoURL(): String? {
        // This stays null unless an implementation supplies a video file.
        return getITalkingVoVideoFileSQL()?.getVideoURL()
    }

    // 获取ID(数据库生成的ID,数据库的主键ID)
    fun getITalkingVoID(): Long

    // 上级评论的ID,有且只有唯一
    fun getITalkingVoParentID(): Long {
        return 0L
    }

    // 根评论的ID,有且只有唯一
    fun getITalkingVoRootID(): Long {
        return 0L
    }

    // 根评论上一级的父级ID,有且只有唯一
    fun getITalkingVoParentRootID(): Long {
        return 0L
    }

    // 发布的类型.说说动态等.
    fun getITalkingVoType(): ModuleTypeENUM

    // 是否是置顶
    fun getITalkingVoIsTop(): Boolean {
        return false
    }

    // 获取自己用户ID
    fun getITalkingVoSelfId(): Long

    // 获取昵称
    fun getITalkingVoSelfName(): String?

    // 获取头像
    fun getITalkingVoSelfFaceUrl(): String? {
        return null
    }

    // 被回复的用户名称
    fun getITalkingVoOtherName(): String? {
        return null
    }

    // ip地址的归属地. 北京市 深圳市... 浙江省
    fun getITalkingIpHomePlace(): String?

    // 获取消息内容
    fun getITalkingVoMsg(): String?

    // 获取时间戳
    fun getITalkingVoTime(): Long

    // 获取最终的时间和IP地址
    fun getITalkingTimeAndIpPlaceStr(): String?


    // 获取此条目下的 动态视频信息
    fun getITalkingVoVideoFileSQL(): FileSQL? {
        return null
    }

    // 获取此条目下的 动态图片信息
    fun getITalkingVoImgList(): ArrayList<FileSQL> {
        return ArrayList()
    }


    // 删除此item
    fun iTalkingDelApplyFun(context: Context, callback: () -> Unit) {}

    // 获取显示的tip信息
    fun getITalkingVoCelDescId(): Int {
        return R.string.comment_delete_tip
    }

    // 是否可以删除
    fun getITalkingVoCanDel(): Boolean {
        // Only the author can delete. With no logged-in user the local ID is null, never equals a
        // Long, and deletion is refused.
        return UserVO.getLocalVO()?.id == getITalkingVoSelfId()
    }

    // 审核状态
    fun getITalkingApproveStateENUM(): TalkingStatusENUM? {
        return null
    }


    // 获取投票信息
    fun getITalkingVoteVO(): SimpleVoteVO? {
        return null
    }

    // 此条目下的投票信息
    fun setITalkingVoteVO(value: SimpleVoteVO?) {}

    // 获取此条目下的投票数据
    fun getITalkingVoVoteID(): Long {
        return -1L
    }
}
