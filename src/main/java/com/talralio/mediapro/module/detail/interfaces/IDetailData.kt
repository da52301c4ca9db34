/*
 * Serializable contract that exposes only the main numeric ID of a piece of detail content.
 */
package com.talralio.mediapro.module.detail.interfaces

import java.io.Serializable

interface IDetailData:Serializable{

    /**内容主ID*/
    fun getIDetailDataID():Long
}
