/*
 * Carries a newly saved CollectionVO, posted on EventBus after a successful add.
 */
package com.talralio.mediapro.module.collection.events

import com.talralio.mediapro.module.collection.data.CollectionVO

data class CollectionAddedEvent(
        val data:CollectionVO
)
