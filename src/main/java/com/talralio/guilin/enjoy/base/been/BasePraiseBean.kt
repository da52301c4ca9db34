/*
 * Parcelable pair of praise and unpraise counts, written and read as two ints in that order.
 */
package com.talralio.guilin.enjoy.base.been

import android.os.Parcel
import android.os.Parcelable

data class BasePraiseBean(var praise: Int, var unpraise: Int) : Parcelable {
    /**
     * Reads must follow writeToParcel's order: praise first, then unpraise.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(praise)
        parcel.writeInt(unpraise)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds this companion.
     */
    companion object CREATOR : Parcelable.Creator<BasePraiseBean> {
        override fun createFromParcel(parcel: Parcel): BasePraiseBean {
            return BasePraiseBean(parcel)
        }

        override fun newArray(size: Int): Array<BasePraiseBean?> {
            return arrayOfNulls(size)
        }
    }
}
