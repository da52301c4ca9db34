/*
 * An id and name pair, Serializable so it can be put into a Bundle or Intent.
 */
package com.talralio.mediapro.module.service.bean

import java.io.Serializable

data class GovAffairsTypeBean(
    val id: Long,
    val name: String
): Serializable
