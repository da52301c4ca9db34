/*
 * Parcelable news item with an id, type, details and image, written and read back in a fixed field
 * order.
 */
package com.talralio.guilin.enjoy.personal.been

import android.os.Parcel
import android.os.Parcelable

//个人消息
data class PersonalNewsBean(val id: Int, val type: String, val details: String, val newsimg: String)
    : Parcelable {

    /**
     * The read order is an int, then three strings, and it must match writeToParcel or the values
     * land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    /**
     * A null parcel turns every write into a no-op.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(id)
        parcel?.writeString(type)
        parcel?.writeString(details)
        parcel?.writeString(newsimg)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PersonalNewsBean> {
        override fun createFromParcel(parcel: Parcel) = PersonalNewsBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PersonalNewsBean>(size)
    }
}
