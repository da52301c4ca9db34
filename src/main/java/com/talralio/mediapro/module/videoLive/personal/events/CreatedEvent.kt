package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

/**
 * 创建直播后的事件通知
 */
data class CreatedEvent (val data:LiveEditVO?)
