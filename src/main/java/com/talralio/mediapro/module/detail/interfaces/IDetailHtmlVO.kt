/*
 * Detail row fixed to type HTML whose content is a single non-null HTML string.
 */
package com.talralio.mediapro.module.detail.interfaces

interface IDetailHtmlVO : IDetailItemVO {

    override fun getIDetailItemTypeENUM() = DetailItemTypeENUM.HTML

    fun getIDetailHtmlSTR() :String
}
