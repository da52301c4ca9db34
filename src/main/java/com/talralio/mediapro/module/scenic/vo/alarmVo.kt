package com.talralio.mediapro.module.scenic.vo

/**
 * Description:alarm数据
 */
data class alarmVo (
    val alarm_type: String,
    val alarm_level: String,
    val alarm_content: String
)
