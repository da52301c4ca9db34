package com.talralio.mediapro.module.talking.events

/**
 * 动态统计数据更新.
 */
class TalkingStatisticsUpdateEvent
