/*
 * Holds one gov affairs item. Being Serializable lets GovAdapter pass it to the detail activity.
 * Through IDetailRequestVO, a detail screen reads its id, the module type and the title to request
 * the full item.
 */
package com.talralio.mediapro.module.gov.vo

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

data class GovVO(
    val id:Long,
    val govAffairsTypeId: Long,
    val title: String,
    val subTitle: String?,
    val coverVO: FileSQL?,
    val htmlContent: String?,
    val videoUrl: String?,
    val videoUUIDVO: FileSQL?,
    val source: String,
    val sourceUrl: String?,
    val editor: String,
    val viewCount:Int,
    val updateUserId: Long,
    val updateTime: Long,
    val typeName:String,
    val typeDescription:String?
): Serializable, IDetailRequestVO {

    override fun getIDetailRequestID(): Long {
        return id
    }

    /**
     * Every GovVO reports govaffair as its module type.
     */
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM {
        return ModuleTypeENUM.govaffair
    }

    override fun getIDetailRequestTitle(): String {
        return title
    }
}
