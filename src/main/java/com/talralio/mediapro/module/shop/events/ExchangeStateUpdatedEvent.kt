/*
 * Carries the GoodsExchangeRecordVO whose exchange state changed; equality compares it.
 */
package com.talralio.mediapro.module.shop.events

import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO

data class ExchangeStateUpdatedEvent(val data: GoodsExchangeRecordVO)
