package com.talralio.mediapro.module.gov.events

import com.talralio.mediapro.module.gov.vo.GovTypeSQL

/**
 * 政务分类变更事件
 */
data class GovTypeChangedMSG(
    /** 数据源 */
    val data: GovTypeSQL
)
