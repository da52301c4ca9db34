/*
 * Describes a serializable news entry in the detail list, with id, optional title and subtitle,
 * and a time value. Its item type is always NEWS.
 */
package com.talralio.mediapro.module.detail.interfaces

import java.io.Serializable

interface IDetailNewsVO : IDetailItemVO, Serializable {

	fun getIDetailNewsID(): Long

	fun getIDetailNewsTITLE(): String?

	fun getIDetailNewsSUBTITLE(): String?

	fun getIDetailNewsTIME(): Long

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.NEWS
	}
}
