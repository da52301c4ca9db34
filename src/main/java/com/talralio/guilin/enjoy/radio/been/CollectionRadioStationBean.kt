/*
 * Carries a radio station's id and three string fields through a Parcel. writeToParcel writes them
 * in declaration order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.talralio.guilin.enjoy.radio.been

import android.os.Parcel
import android.os.Parcelable

/**
 * 电台收藏实体类
 */
data class CollectionRadioStationBean(/*电台id*/
                                      val id: Int,
                                      /*电台标签*/
                                      val type: String,
                                      /*电台名称*/
                                      val details: String,
                                      /*电台访问次数*/
                                      val number: String) :Parcelable {
    /**
     * Reads must follow the write order in writeToParcel exactly. Swapping two readString calls
     * would silently exchange the string fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(id)
        dest?.writeString(type)
        dest?.writeString(details)
        dest?.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<CollectionRadioStationBean> {
        override fun createFromParcel(parcel: Parcel): CollectionRadioStationBean {
            return CollectionRadioStationBean(parcel)
        }

        override fun newArray(size: Int): Array<CollectionRadioStationBean?> {
            return arrayOfNulls(size)
        }
    }
}
