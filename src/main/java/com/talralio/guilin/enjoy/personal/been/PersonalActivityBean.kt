/*
 * Parcelable record of one activity participation entry, flattened field by field so it can be
 * carried in an Intent or Bundle.
 */
package com.talralio.guilin.enjoy.personal.been

import android.os.Parcel
import android.os.Parcelable

//活动参与记录
data class PersonalActivityBean(val id: Int, val type: String, val introduction: String,
                                val time: String, val state: Int)
    : Parcelable {
    /**
     * Reads an int, three strings and an int, in the same order writeToParcel writes them;
     * changing either order scrambles the restored fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt())

    /**
     * A null parcel turns every write into a no-op.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(id)
        parcel?.writeString(type)
        parcel?.writeString(introduction)
        parcel?.writeString(time)
        parcel?.writeInt(state)
    }

    override fun describeContents() = 0

    /**
     * Android's Parcelable framework looks up this CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<PersonalActivityBean> {
        override fun createFromParcel(parcel: Parcel) = PersonalActivityBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PersonalActivityBean>(size)
    }
}
