package com.talralio.mediapro.module.talking.events

/**
 * 动态列表重新加载.
 */
class TalkingListReInitializeEvent
