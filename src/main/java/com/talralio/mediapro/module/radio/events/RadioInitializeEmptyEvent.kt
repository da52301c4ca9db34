package com.talralio.mediapro.module.radio.events

/**
 * 空白
 */
class RadioInitializeEmptyEvent
