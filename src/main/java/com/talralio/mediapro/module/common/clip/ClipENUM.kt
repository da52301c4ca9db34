package com.talralio.mediapro.module.common.clip

import com.alribex.library.widget.image.KClipView

/**
 * 裁切类型与尺寸
 * @property key ClipType 裁切类型
 * @property width Int 宽
 * @property height Int 高
 */
enum class ClipENUM(val key: KClipView.ClipType, val width: Int, val height: Int) {

    /**
     * CIRCLE entries pick the circle layout; the others pick the rectangle layout at a
     * width/height ratio.
     */
    CIRCLE_200(KClipView.ClipType.CIRCLE, 200, 200),

    RECT_200(KClipView.ClipType.RECTANGLE, 200, 200),

    RECT_720(KClipView.ClipType.RECTANGLE, 720, 720),

    // 4:3 封面裁切尺寸
    COVER(KClipView.ClipType.RECTANGLE, 720, 540),

    // 16:9 封面裁切尺寸
    COVER_16_9(KClipView.ClipType.RECTANGLE, 720, 405);
}
