/*
 * Marks types that carry a picture live id, where the default 0L means none.
 */
package com.talralio.mediapro.module.live.interfaces

/**
 * 图片直播实现类
 */
interface IPictureLiveAble {
    val IPictureLiveAbleID get() = 0L
}
