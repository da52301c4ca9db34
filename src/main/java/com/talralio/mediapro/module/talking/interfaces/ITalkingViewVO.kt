/*
 * Lets each list item report the view type and layout that render it.
 */
package com.talralio.mediapro.module.talking.interfaces

import com.talralio.mediapro.module.talking.enums.TalkingViewTypeENUM

/**
 * 项目类型. UI界面类型
 */
interface ITalkingViewVO {
    val iTalkingViewVoTYPE: TalkingViewTypeENUM
}
