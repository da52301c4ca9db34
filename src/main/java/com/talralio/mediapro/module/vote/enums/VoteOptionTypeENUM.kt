package com.talralio.mediapro.module.vote.enums

/**
 * 投票选项类型
 */
enum class VoteOptionTypeENUM {
    // '文字'
    word,

    // '视频'
    video,

    // '图片'
    pic,

    // '复合'
    complex,

    // '链接'
    link
}
