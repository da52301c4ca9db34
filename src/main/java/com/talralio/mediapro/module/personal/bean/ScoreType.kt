/*
 * Kinds of score change, each paired with a Chinese display label, such as view with 查看.
 */
package com.talralio.mediapro.module.personal.bean

enum class ScoreType(val string: String) {
    view("查看"),
    create("发布"),
    update("系统发放"),
    comment("发表评论"),
    tovote("参加投票"),
    complain("举报"),
    praise("点赞"),
    unpraise("点踩"),
    collection("收藏"),
    reward("打赏"),
    exchange("兑换商品"),
    login("登录"),
    register("注册"),
    add("积分发放"),
    reduce("积分扣除"),
    cancellation("未领取") ;
}
