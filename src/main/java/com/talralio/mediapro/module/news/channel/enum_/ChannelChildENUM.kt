package com.talralio.mediapro.module.news.channel.enum_

import java.io.Serializable

/**
 *
 * @Description: 频道栏目 - 子栏目
 */
enum class ChannelChildENUM : Serializable {
    /**
     * Serialized by constant name, so renaming a constant breaks previously serialized values.
     */
    TAB_CHILD,      // 顶部tab类子栏目
    ICON_LIST,      // 图标列表类子栏目
}
