/*
 * Carries an image path and its text content between Android components by writing both strings to
 * a Parcel and reading them back through the CREATOR companion.
 */
package com.talralio.guilin.enjoy.images.bean

import android.os.Parcel
import android.os.Parcelable

data class AllImageBean(
        val imgPath: String,var imgContent: String
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes. A null string in the parcel makes the cast to
     * String throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() as String ,
            parcel.readString() as String
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgPath)
        parcel.writeString(imgContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllImageBean> {
        override fun createFromParcel(parcel: Parcel): AllImageBean {
            return AllImageBean(parcel)
        }

        override fun newArray(size: Int): Array<AllImageBean?> {
            return arrayOfNulls(size)
        }
    }

}
