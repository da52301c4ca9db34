/*
 * Serializable value holding an id, a field name and its highlighting text.
 */
package com.talralio.mediapro.module.news.channel.data

import java.io.Serializable

data class HighlightingVO (
    val id: String,
    val field: String,
    val highlighting: String
): Serializable
