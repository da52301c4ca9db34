/*
 * Describes a title item with required text and an optional description, typed TITLE.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailTitleVO : IDetailItemVO {

	fun getIDetailTitleSTR(): String

	fun getIDetailTitleDESC(): String?

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.TITLE
	}
}
