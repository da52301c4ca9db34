/*
 * A Parcelable wrapper holds one type string, and its companion lists constants for the content
 * kinds that the string may name.
 */
package com.talralio.guilin.enjoy.complaint.bean

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ComplaintType(
        var type: String
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These constants are plain strings, and the type field is not restricted to them, so any
     * string parcels through unchanged.
     */
    companion object {
        const val news = "news"
        const val video = "video"
        const val live = "live"
        const val display = "display"
        const val picture = "picture"
        const val radioLive = "radioLive"
        const val pictureLive = "pictureLive"
        const val circle = "circle"

        @JvmField
        var CREATOR: Parcelable.Creator<ComplaintType> = object : Parcelable.Creator<ComplaintType> {
            override fun createFromParcel(parcel: Parcel): ComplaintType {
                return ComplaintType(parcel)
            }

            override fun newArray(size: Int): Array<ComplaintType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
