/*
 * Holds praise and unpraise counts and carries them through an Android Parcel. Both are written as
 * ints in praise-then-unpraise order, which the parcel constructor reads back in that same order.
 */
package com.talralio.guilin.enjoy.news.been

import android.os.Parcel
import android.os.Parcelable

data class PraiseBean(var praise: Int, var unpraise: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(praise)
        parcel.writeInt(unpraise)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PraiseBean> {
        override fun createFromParcel(parcel: Parcel): PraiseBean {
            return PraiseBean(parcel)
        }

        override fun newArray(size: Int): Array<PraiseBean?> {
            return arrayOfNulls(size)
        }
    }
}
