/*
 * Lets complaint page data report which complaint entry type it is.
 */
package com.talralio.mediapro.module.complaint.interfaces

import com.talralio.mediapro.module.complaint.enums.ComplaintTypeENUM

/**
 * 投诉页面的数据接口
 */
interface IComplaintData {

    val iComplaintTypeENUM: ComplaintTypeENUM

}
