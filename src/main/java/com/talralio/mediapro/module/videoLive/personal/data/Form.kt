/*
 * Holds a form's id, status and a changeable rejection reason.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import java.io.Serializable

data class Form(
    val id: Long,
    val status: String,
    var rejectReason: String?
) : Serializable
