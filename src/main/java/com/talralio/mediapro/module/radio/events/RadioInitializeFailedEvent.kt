package com.talralio.mediapro.module.radio.events

/**
 * 加载失败
 */
class RadioInitializeFailedEvent
