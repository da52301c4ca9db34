/*
 * Detail row fixed to type LOADING whose ContentLoadTypeENUM state is mutable. One instance can be
 * updated in place through the setter rather than replaced.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.module.content.enum_.ContentLoadTypeENUM

interface IDetailLoadingVO : IDetailItemVO{

    override fun getIDetailItemTypeENUM() = DetailItemTypeENUM.LOADING

    fun getIDetailLoadingTypeENUM() : ContentLoadTypeENUM

    fun setIDetailLoadingTypeENUM(typeENUM: ContentLoadTypeENUM)
}
