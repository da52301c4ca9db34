/*
 * Holds one score detail entry and passes it between Android components as a Parcelable.
 * writeToParcel writes the six fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.talralio.guilin.enjoy.personal.been

import android.os.Parcel
import android.os.Parcelable

/**
 * 个人积分明细信息实体类
 */
data class PersonalScoreBean(
        val id: Long,
        val user_id: String,
        val score: Long,
        val type: String,
        val create_time: String,
        val description: String
) : Parcelable {
    /**
     * Each read must match the type and position of the write in writeToParcel. Reordering two
     * string reads would silently swap those values, and a Long/String mismatch would misread the
     * rest of the parcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(user_id)
        parcel.writeLong(score)
        parcel.writeString(type)
        parcel.writeString(create_time)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalScoreBean> {
        override fun createFromParcel(parcel: Parcel): PersonalScoreBean {
            return PersonalScoreBean(parcel)
        }

        override fun newArray(size: Int): Array<PersonalScoreBean?> {
            return arrayOfNulls(size)
        }
    }

}
