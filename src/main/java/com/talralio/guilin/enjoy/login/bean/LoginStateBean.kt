/*
 * Parcelable pair of integers, id and state, so a login state can be put into a Bundle.
 */
package com.talralio.guilin.enjoy.login.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginStateBean (
    val id: Int,
    val state:Int
): Parcelable {
    /**
     * Reads id and then state, the same order that writeToParcel writes them; changing one order
     * without the other swaps the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(id)
        dest?.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginStateBean> {
        override fun createFromParcel(parcel: Parcel): LoginStateBean = LoginStateBean(parcel)
        override fun newArray(size: Int): Array<LoginStateBean?> = arrayOfNulls(size)
    }
}
