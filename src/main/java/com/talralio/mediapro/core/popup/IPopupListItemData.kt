/*
 * Supplies the text that a popup list row shows for an item.
 */
package com.talralio.mediapro.core.popup

interface IPopupListItemData {
    val iPopupListItemStr: String
}
