/*
 * Base serializable contract for detail list rows. Each row reports its DetailItemTypeENUM, and
 * the sub-interfaces fix that value by overriding it.
 */
package com.talralio.mediapro.module.detail.interfaces

import java.io.Serializable

interface IDetailItemVO : Serializable {

    fun getIDetailItemTypeENUM(): DetailItemTypeENUM
}
