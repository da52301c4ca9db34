/*
 * A heading row in the complaint list that holds a title string resource. It always reports the
 * TITLE type to consumers.
 */
package com.talralio.mediapro.module.complaint.data

import androidx.annotation.StringRes

import com.talralio.mediapro.module.complaint.enums.ComplaintTypeENUM
import com.talralio.mediapro.module.complaint.interfaces.IComplaintData

/**
 * @Description : 调查反馈[投诉数据,标题]
 */
data class ComplaintTitleData(@StringRes val title: Int) : IComplaintData {
    override val iComplaintTypeENUM: ComplaintTypeENUM
        get() = ComplaintTypeENUM.TITLE
}
