/*
 * Holds one advertisement's detail as parsed from the detail request; type decides whether
 * htmlContent or htmlUrl carries its body.
 */
package com.talralio.mediapro.module.advertise.data

data class AdvertiseDetailData(
        val id: Long,
        val customerId: Long,
        val title: String,
        val type: AdvertiseTypeENUM,
        val status: String,
        val htmlContent: String?,
        val htmlUrl: String?,
        val startTime: Long,
        val endTime: Long,
        val createUserId: Long,
        val createUserName: String,
        val createTime: Long
)
