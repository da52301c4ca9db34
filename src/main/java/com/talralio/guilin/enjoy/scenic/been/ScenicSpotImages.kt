/*
 * Image record with a name and disk_url, usable as a KLoopView.IBean and Serializable.
 */
package com.talralio.guilin.enjoy.scenic.been

import com.alribex.library.widget.KLoopView

import java.io.Serializable

data class ScenicSpotImages(
    val name: String,
    val disk_url: String
) : KLoopView.IBean, Serializable {
    /**
     * Returns disk_url unchanged.
     */
    override fun getUrl(): String? {
        return disk_url
    }
}
