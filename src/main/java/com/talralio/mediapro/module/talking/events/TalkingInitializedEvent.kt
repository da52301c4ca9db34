package com.talralio.mediapro.module.talking.events

/**
 * 初始化完成
 */
class TalkingInitializedEvent
