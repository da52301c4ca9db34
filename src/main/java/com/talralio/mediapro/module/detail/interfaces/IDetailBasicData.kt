/*
 * Serializable contract for a detail item's non-null title, with a description and an HTML body
 * that may both be null.
 */
package com.talralio.mediapro.module.detail.interfaces

import java.io.Serializable

interface IDetailBasicData:Serializable{

    fun getIDetailBasicDataTitle():String

    fun getIDetailBasicDataDesc():String?

    fun getIDetailBasicHtmlStr():String?
}
