/*
 * Carries one AddressVO, target, for a default-address update notice.
 */
package com.talralio.mediapro.module.shop.events

import com.talralio.mediapro.module.address.data.AddressVO

data class AddressUpdateDefaultEvent(val target:AddressVO)
