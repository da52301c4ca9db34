/*
 * Produces an IDetailInitializeVO through a completion callback rather than a return value, so the
 * result may be delivered later.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailLocalizationVO {

    fun iDetailLocalizationFun(completion: (IDetailInitializeVO) -> Unit)
}
