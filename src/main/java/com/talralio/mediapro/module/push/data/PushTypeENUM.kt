package com.talralio.mediapro.module.push.data

/**
 * Constant names are compared with the incoming type string, so renaming one stops that push from
 * matching. Declaration order is not used here.
 */
enum class PushTypeENUM {
    send,

    userBlock,

    //触发器
    tipster,

    /*******************   直播     ************************/
    bulletScreen, //弹幕
    comment,//评论消息
    liveSwitch,//直播开关变更
    userScore,//用户积分
    /*直播*/
    liveSuspend,//暂停
    liveRecover,//恢复
    quitLive,//退出
    liveStatus,//视频流状态变更
    prohibitLive,//禁止直播列表更新

    liveStart,//直播开始
    liveEnd,//直播结束
    liveContent,//图文直播更新
    joinLive,
    kickOutLive,//踢出直播间
    unKickOut,//踢出直播间取消
    liveDisableSendMsg,//禁言
    liveEnableSendMsg,//禁言解除

    /*******************   频道     ************************/
    channelBasic,//更新
    channelAdd,//添加
    channelDelete,//删除
    channelSwitch,//是否关闭

}
