/*
 * A banner entry that KLoopView shows through its header_img URL, and that Android can pass
 * between components as a Parcelable.
 */
package com.talralio.guilin.enjoy.scenic.been

import android.os.Parcel
import android.os.Parcelable
import com.alribex.library.widget.KLoopView

data class BannerImage(var id: Long, var title:String, var describes: String, var header_img: String): KLoopView.IBean, Parcelable {
    override fun getUrl(): String? = header_img

    /**
     * Reads fields in the same order writeToParcel writes them, so changing either order corrupts
     * the rebuilt object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(describes)
        parcel.writeString(header_img)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BannerImage> {
        override fun createFromParcel(parcel: Parcel): BannerImage {
            return BannerImage(parcel)
        }

        override fun newArray(size: Int): Array<BannerImage?> {
            return arrayOfNulls(size)
        }
    }

}
