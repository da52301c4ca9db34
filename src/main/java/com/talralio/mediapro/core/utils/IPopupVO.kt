/*
 * Contract for popup items that supply an Int title identifier.
 */
package com.talralio.mediapro.core.utils

interface IPopupVO {
    fun getIPopupTitleId(): Int
}
