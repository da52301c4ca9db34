package com.talralio.mediapro.module.radio.events

/**
 * 加载已开始
 */
class RadioInitializeWaitingEvent
