/*
 * Carries one category's id and name, and lets Android pass it between components through a
 * Parcel.
 */
package com.talralio.guilin.enjoy.govaffairs.been

import android.os.Parcel
import android.os.Parcelable

data class GovAffairsTypeBean(
    val id: Long,
    val name: String
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, id then name; if either side
     * changes order, the data comes back wrong.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString())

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
