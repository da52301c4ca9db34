/*
 * Carries an affairs type's id and name through Android Parcels, writing and reading the two
 * fields in the same order.
 */
package com.talralio.guilin.enjoy.service.bean

import android.os.Parcel
import android.os.Parcelable

data class GovAffairsTypeBean(val id: Long, val name: String) : Parcelable {

    /**
     * Reads must follow writeToParcel's order, the long id first and then the name string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GovAffairsTypeBean> {
        override fun createFromParcel(parcel: Parcel): GovAffairsTypeBean {
            return GovAffairsTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<GovAffairsTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
