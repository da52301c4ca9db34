/*
 * Carries only hasMore, a flag sent with a failed goods-list load.
 */
package com.talralio.mediapro.module.shop.events

data class GoodsListObtainFailedEvent(val hasMore:Boolean)
