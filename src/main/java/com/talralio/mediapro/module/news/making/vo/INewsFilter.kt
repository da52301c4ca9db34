/*
 * Spinner entries that also report which news filter they drive.
 */
package com.talralio.mediapro.module.news.making.vo

import com.talralio.mediapro.core.ankos.ISpinnerVO

// 数据过滤
interface INewsFilter : ISpinnerVO {
    val filterENUM: NewsFilterENUM
}
