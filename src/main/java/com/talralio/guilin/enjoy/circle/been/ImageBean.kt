/*
 * Pairs an image url with a mutable selected flag and carries both between Android components as a
 * Parcelable.
 */
package com.talralio.guilin.enjoy.circle.been

import android.os.Parcel
import android.os.Parcelable
import com.alribex.library.anko.readBoolean
import com.alribex.library.anko.writeBoolean

data class ImageBean(
        var selected: Boolean,
        val url: String) : Parcelable {
    /**
     * Reads the flag before the url, the same order in which writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            readBoolean(parcel),
            parcel.readString()) {
    }

    /**
     * When parcel is null, the ?. calls skip both writes.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeBoolean(selected)
        parcel?.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(parcel: Parcel): ImageBean {
            return ImageBean(parcel)
        }

        override fun newArray(size: Int): Array<ImageBean?> {
            return arrayOfNulls(size)
        }
    }
}
