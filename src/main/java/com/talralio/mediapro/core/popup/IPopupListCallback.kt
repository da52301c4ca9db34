/*
 * Receives the index and data item of a clicked popup list row.
 */
package com.talralio.mediapro.core.popup

interface IPopupListCallback<in T : IPopupListItemData> {
    fun iPopupListCallback(position: Int, data: T)
}
