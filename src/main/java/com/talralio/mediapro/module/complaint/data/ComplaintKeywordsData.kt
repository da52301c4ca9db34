/*
 * A selectable keyword with an id and text, of type CHECK_BOX and Serializable. isChecked is
 * mutable and part of equals/hashCode, so toggling it changes equality.
 */
package com.talralio.mediapro.module.complaint.data

import com.talralio.mediapro.module.complaint.enums.ComplaintTypeENUM
import com.talralio.mediapro.module.complaint.interfaces.IComplaintData

import java.io.Serializable

/**
 * @Description : 调查反馈[投诉数据,多选按钮]
 */
data class ComplaintKeywordsData(
        val id: Long,
        val value: String,
        var isChecked: Boolean
) : Serializable, IComplaintData {
    override val iComplaintTypeENUM: ComplaintTypeENUM
        get() = ComplaintTypeENUM.CHECK_BOX
}
