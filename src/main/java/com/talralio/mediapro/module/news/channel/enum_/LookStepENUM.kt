package com.talralio.mediapro.module.news.channel.enum_

/**
 *
 * @Description: 频道观感类型
 */
enum class LookStepENUM {
    /**
     * Declaration order fixes each ordinal, so add new steps at the end.
     */
    BASIC,      // 基础信息
    CAROUSEL,   // 轮播数据
    SUBJECTS,   // 专题列表
    NEWS        // 新闻列表
}
