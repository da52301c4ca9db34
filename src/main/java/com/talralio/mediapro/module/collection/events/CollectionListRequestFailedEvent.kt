/*
 * Reports a failed collection list load with its refresh kind and whether more pages remain.
 */
package com.talralio.mediapro.module.collection.events

import com.alribex.library.widget.refresh.RefreshENUM

data class CollectionListRequestFailedEvent(
  val type: RefreshENUM,
  val hasMore: Boolean
)
