/*
 * Marks a detail-list item that is also a talking record, fixing its item type to MOMENT.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

interface IDetailMomentVO : IDetailItemVO, ITalkingVO {

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.MOMENT
	}
}
