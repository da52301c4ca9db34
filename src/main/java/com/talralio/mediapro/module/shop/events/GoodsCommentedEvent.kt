/*
 * Carries only the Long id of the record that was commented.
 */
package com.talralio.mediapro.module.shop.events

data class GoodsCommentedEvent(val recordId: Long)
