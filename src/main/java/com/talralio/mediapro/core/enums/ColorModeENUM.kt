package com.talralio.mediapro.core.enums

/**
 * 色彩枚举
 */
enum class ColorModeENUM
{
    // Only these two modes exist, so a `when` over this enum has exactly two cases.
    LIGHT, // 亮色模式
    DARK   // 暗色模式
}
