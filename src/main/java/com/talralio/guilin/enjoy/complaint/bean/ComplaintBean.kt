/*
 * A data class holds a table ID and a title and implements Parcelable so it can travel in a
 * Bundle.
 */
package com.talralio.guilin.enjoy.complaint.bean

import android.os.Parcel
import android.os.Parcelable

data class ComplaintBean(
        var mTabelID: String,
        var title: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString())

    /**
     * Writes the ID and then the title; the Parcel constructor reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mTabelID)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static field that Android looks up when it
     * rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<ComplaintBean> {
        override fun createFromParcel(parcel: Parcel): ComplaintBean {
            return ComplaintBean(parcel)
        }

        override fun newArray(size: Int): Array<ComplaintBean?> {
            return arrayOfNulls(size)
        }
    }
}
