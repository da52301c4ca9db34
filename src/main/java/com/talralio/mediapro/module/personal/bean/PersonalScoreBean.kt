/*
 * Parcelable record of one score entry, with its id, user, amount, type, creation time and
 * description, passed between Android components through a Parcel.
 */
package com.talralio.mediapro.module.personal.bean

import android.os.Parcel
import android.os.Parcelable

data class PersonalScoreBean(
        val id: Long,
        val user_id: String,
        val score: Long,
        val type: String,
        val create_time: String,
        val description: String) : Parcelable {
    /**
     * The read order must mirror writeToParcel exactly: a long, a string, a long, then three
     * strings. A mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(user_id)
        parcel.writeLong(score)
        parcel.writeString(type)
        parcel.writeString(create_time)
        parcel.writeString(description)
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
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
