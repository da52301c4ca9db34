/*
 * Marks a spinner entry as a news filter of some filter category.
 */
package com.talralio.mediapro.module.news.making.data

import com.talralio.mediapro.core.ankos.ISpinnerVO

interface INewsFilter:ISpinnerVO {
    val filterENUM: NewsFilterENUM
}
