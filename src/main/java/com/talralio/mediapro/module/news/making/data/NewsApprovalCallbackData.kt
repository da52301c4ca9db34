/*
 * Pairs an approval's optional message with the affected news item.
 */
package com.talralio.mediapro.module.news.making.data

data class NewsApprovalCallbackData(
        val message:String?,
        val news:NewsMakingVO
)
