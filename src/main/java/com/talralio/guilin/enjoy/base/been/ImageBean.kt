/*
 * ImageBean pairs an image path with a description and serves path as the KLoopView url. It passes
 * through a Parcel as url, then desc, and CREATOR rebuilds it in the same order.
 */
package com.talralio.guilin.enjoy.base.been

import android.os.Parcel
import android.os.Parcelable

import com.alribex.library.widget.KLoopView

data class ImageBean(val path:String?,val desc:String?):KLoopView.IBean,Parcelable{
    /**
     * The read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
    }

    override val url: String?
        get() = path

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(desc)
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
