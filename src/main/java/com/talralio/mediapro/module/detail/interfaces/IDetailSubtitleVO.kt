/*
 * Describes a detail item holding an optional subtitle string, typed SUBTITLE.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailSubtitleVO : IDetailItemVO {

	fun getIDetailSubtitleSTR(): String?

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.SUBTITLE
	}
}
