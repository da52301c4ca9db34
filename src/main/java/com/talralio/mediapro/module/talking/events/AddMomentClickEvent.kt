package com.talralio.mediapro.module.talking.events

/**
 * 点击添加新动态.
 */
class AddMomentClickEvent
