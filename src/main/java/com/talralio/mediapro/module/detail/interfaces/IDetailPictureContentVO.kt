/*
 * Describes a picture-live content item with a settable end flag, typed PICTURE_LIVE_CONTENT.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailPictureContentVO : IDetailItemVO {

	fun isEnd(): Boolean

	fun setEnd(isEnd: Boolean)

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.PICTURE_LIVE_CONTENT
	}
}
