/*
 * A serializable keyword entry whose checkbox state can change after creation.
 */
package com.talralio.mediapro.module.complaint.data

import java.io.Serializable

data class KeywordsVO(
    val id: Long,
    val value: String,
    var isCheckBox: Boolean
) : Serializable
