package com.talralio.mediapro.module.personal.event

/**
 * 用户信息更新事件
 */
class UserUpdatedEvent
