/*
 * Gives list items a time value, and ListDynamicData reads the last item's value as lastTime.
 */
package com.talralio.mediapro.module.videoLive.data

interface IDynamicListItemData {
    val iDynamicListItemTime: Long
}
