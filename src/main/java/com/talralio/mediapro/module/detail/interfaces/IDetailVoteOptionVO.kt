/*
 * Derives a vote option's detail item type from the option's own kind.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM

interface IDetailVoteOptionVO : IDetailItemVO {

	fun getIDetailVoteOptionTypeENUM(): VoteOptionTypeENUM

	override fun getIDetailItemTypeENUM(): DetailItemTypeENUM {
		// Each known kind maps to its VOTE_ type; for example, pic gives VOTE_PIC. Any other kind
		// throws Error.
		return when (this.getIDetailVoteOptionTypeENUM()) {
			VoteOptionTypeENUM.word -> DetailItemTypeENUM.VOTE_WORD
			VoteOptionTypeENUM.pic -> DetailItemTypeENUM.VOTE_PIC
			VoteOptionTypeENUM.video -> DetailItemTypeENUM.VOTE_VIDEO
			VoteOptionTypeENUM.link -> DetailItemTypeENUM.VOTE_LINK

			else -> throw Error()
		}
	}

}
