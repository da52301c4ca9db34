/*
 * Serializable form data pairing an id with a TalkingStatusENUM status and an optional reject
 * reason.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM

import java.io.Serializable

data class TalkingApproveFormData(
        val id: Long,
        val status: TalkingStatusENUM,
        val rejectReason: String?
) : Serializable
