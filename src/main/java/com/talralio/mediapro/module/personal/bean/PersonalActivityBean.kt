/*
 * Parcelable record of a personal activity entry with id, type, introduction, time and state.
 */
package com.talralio.mediapro.module.personal.bean

import android.os.Parcel
import android.os.Parcelable

data class PersonalActivityBean(val id: Int, val type: String, val introduction: String, val time: String, val state: Int) : Parcelable {
    /**
     * Reads fields in the same order that writeToParcel writes them, and the !! throws if a string
     * slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeString(introduction)
        dest.writeString(time)
        dest.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PersonalActivityBean> {
        override fun createFromParcel(parcel: Parcel): PersonalActivityBean {
            return PersonalActivityBean(parcel)
        }

        override fun newArray(size: Int): Array<PersonalActivityBean?> {
            return arrayOfNulls(size)
        }
    }
}
