/*
 * Enumerates the kinds of banner content, each carrying an integer key.
 */
package com.talralio.mediapro.core.interfaces

import java.io.Serializable

/**
 * Describe: 广告栏内容实现类型
 */
enum class BannerItemTypeENUM(val key:Int) : Serializable {
    image(1),
    html(2),
    video(3),
    htmlUrl(4),
    column(5);
}
