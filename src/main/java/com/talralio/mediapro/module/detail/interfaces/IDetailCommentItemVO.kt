/*
 * Lets one object serve both as a detail list row fixed to type COMMENT and as an ITalkingVO.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

interface IDetailCommentItemVO : IDetailItemVO , ITalkingVO{

    override fun getIDetailItemTypeENUM() = DetailItemTypeENUM.COMMENT
}
