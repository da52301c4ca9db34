/*
 * Exposes a content item's id and LiveSTATUS, and implementers must supply both.
 */
package com.talralio.mediapro.module.live.interfaces

import com.talralio.mediapro.module.live.enums.LiveSTATUS

/**
 * 图片直播内容实现类
 */
interface IPictureLiveContentAble {
    val IPictureLiveContentAbleId: Long
    val IPictureLiveContentAbleStatus: LiveSTATUS
}
