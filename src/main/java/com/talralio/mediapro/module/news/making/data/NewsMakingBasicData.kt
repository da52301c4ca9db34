/*
 * Holds a news item's basic fields; only subtitle, keywords and summary are nullable.
 */
package com.talralio.mediapro.module.news.making.data

data class NewsMakingBasicData(
	val columnId: Long,
	val title: String,
	val source: String,
	val channel: String,
	val subtitle: String?,
	val keywords: String?,
	val summary: String?)
