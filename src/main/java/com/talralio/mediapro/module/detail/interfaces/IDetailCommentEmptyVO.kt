/*
 * Detail row fixed to type COMMENT_EMPTY that exposes a title ID and a comment action, which takes
 * a view and reports an ITalkingVO through the callback.
 */
package com.talralio.mediapro.module.detail.interfaces

import android.view.View
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO

interface IDetailCommentEmptyVO:IDetailItemVO {

    override fun getIDetailItemTypeENUM() = DetailItemTypeENUM.COMMENT_EMPTY

    fun getIDetailCommentEmptyTitleId():Int

    fun iDetailCommentAction(view: View, callback:(ITalkingVO)->Unit)
}
