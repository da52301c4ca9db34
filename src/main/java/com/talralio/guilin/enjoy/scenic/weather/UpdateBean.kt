/*
 * Carries the loc and utc strings as a Parcelable, so an update record can pass between Android
 * components; WeatherContentData holds one.
 */
package com.talralio.guilin.enjoy.scenic.weather

import android.os.Parcel
import android.os.Parcelable

data class UpdateBean(
        val loc:String,
        val utc:String
) : Parcelable {
    /**
     * Reads loc then utc, matching writeToParcel's order; the two must stay in step.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString() ){
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(loc)
        parcel.writeString(utc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateBean> {
        override fun createFromParcel(parcel: Parcel): UpdateBean {
            return UpdateBean(parcel)
        }

        override fun newArray(size: Int): Array<UpdateBean?> {
            return arrayOfNulls(size)
        }
    }
}
