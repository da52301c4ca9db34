/*
 * Holds one entry of a video detail list and carries it between Android components, either as a
 * Parcel or through Java serialization. It also hands its title to the sharing code through
 * IShareBean. The Parcel constructor and writeToParcel must use the same field order, and CREATOR
 * connects the two.
 */
package com.talralio.guilin.enjoy.video.been.vodBean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.share.IShareBean

import java.io.Serializable

data class VodDetailListBean(
        val videoPath: String,
        val videoKey: Long,
        val vedioSHDate: String,
        val vlIndex: Int,
        val vlTitle: String
) : Parcelable, IShareBean, Serializable {

    override fun getShareUrl(): String = ""

    override fun getShareTitle(): String = vlTitle

    /**
     * Reads the values in writeToParcel's order: string, long, string, int, string; a null string
     * in the parcel makes !! throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPath)
        parcel.writeLong(videoKey)
        parcel.writeString(vedioSHDate)
        parcel.writeInt(vlIndex)
        parcel.writeString(vlTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VodDetailListBean> {
        override fun createFromParcel(parcel: Parcel): VodDetailListBean {
            return VodDetailListBean(parcel)
        }

        override fun newArray(size: Int): Array<VodDetailListBean?> {
            return arrayOfNulls(size)
        }
    }

}
