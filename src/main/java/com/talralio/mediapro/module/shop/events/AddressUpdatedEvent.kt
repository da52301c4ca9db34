/*
 * Carries one updated AddressVO, target; equality compares that address.
 */
package com.talralio.mediapro.module.shop.events

import com.talralio.mediapro.module.address.data.AddressVO

data class AddressUpdatedEvent(val target:AddressVO)
