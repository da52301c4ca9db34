/*
 * Reports a loaded page of CollectionVO items, with the refresh kind that asked for it and whether
 * further pages exist.
 */
package com.talralio.mediapro.module.collection.events

import com.talralio.mediapro.module.collection.data.CollectionVO
import com.alribex.library.widget.refresh.RefreshENUM

data class CollectionListRequestSuccessEvent(
  val type: RefreshENUM,
  val list: List<CollectionVO>,
  val hasMore: Boolean
)
