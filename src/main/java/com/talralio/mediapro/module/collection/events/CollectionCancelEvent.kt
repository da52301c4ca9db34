/*
 * Identifies an uncollected item by id and module type, posted after cancelling.
 */
package com.talralio.mediapro.module.collection.events

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

data class CollectionCancelEvent(
  val id: Long,
  val type: ModuleTypeENUM
)
