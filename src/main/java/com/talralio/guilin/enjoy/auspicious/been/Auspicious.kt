/*
 * One record parsed from JSON, with its id read into beanId and stored locally through LitePal's
 * DataSupport.
 */
package com.talralio.guilin.enjoy.auspicious.been

import com.google.gson.annotations.SerializedName

import org.litepal.crud.DataSupport

data class Auspicious(
    @SerializedName("id") val beanId: Long,
    val image_diskUrl: String,
    val html_url: String,
    val status: Int,
    var view: Boolean
) : DataSupport()
