/*
 * Describes a vote title item with required text, always typed VOTE_TITLE.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailVoteTitleVO : IDetailItemVO {

	fun getIDetailVoteTitle(): String

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		return DetailItemTypeENUM.VOTE_TITLE
	}
}
