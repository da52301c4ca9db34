/*
 * An event that carries the NewsMakingVO for which an undo succeeded.
 */
package com.talralio.mediapro.core.html.events

import com.talralio.mediapro.module.news.making.data.NewsMakingVO

data class NewsUndoSuccessEvent(val data: NewsMakingVO)
