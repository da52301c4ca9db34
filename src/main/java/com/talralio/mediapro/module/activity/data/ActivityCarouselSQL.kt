/*
 * Row linking a carousel file to an activity, with sort order.
 */
package com.talralio.mediapro.module.activity.data

import com.talralio.mediapro.core.sql.FileSQL

data class ActivityCarouselSQL(
    val carouselId: Long,
    val activityId: Long,
    val sort: Int,
    val fileVO: FileSQL,
)
