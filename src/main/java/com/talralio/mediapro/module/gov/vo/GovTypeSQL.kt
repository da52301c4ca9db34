/*
 * Holds a gov type that Gson reads and LitePal stores. The fields marked ignore stay in memory
 * only.
 */
package com.talralio.mediapro.module.gov.vo

import com.google.gson.annotations.SerializedName

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

data class GovTypeSQL (
    @SerializedName("id") val govId: Long,
    val name: String,
    val parentId: Long,
    val updateTime: Long
): LitePalSupport() {

    @Column(ignore = true)
    var children: MutableList<GovTypeSQL> = arrayListOf()
        set(value) {
            // The list is refilled in place, so existing references to children see the new items.
            field.clear()
            field.addAll(value)
        }

    @Column(ignore = true)
    var selected: Boolean = false
    @Column(ignore = true)
    var step: Int = 0

    fun toSaveSQL(callback: () -> Unit) {
        // Updates the row whose govId matches or inserts a new one, then calls back when LitePal
        // finishes.
        saveOrUpdateAsync("govId = ?", govId.toString()).listen {
            callback()
        }
    }

}
