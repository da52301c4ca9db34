/*
 * Parcelable login result holding the user id string and a numeric user code, the object that the
 * userLoginBean map helpers store under their key.
 */
package com.talralio.guilin.enjoy.login.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:登陆返回值
 */
data class UserLoginBean(
    var userId:String,
    var userCode:Long): Parcelable{
    /**
     * The field order here, string then long, must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeLong(userCode)
    }

    companion object CREATOR : Parcelable.Creator<UserLoginBean> {
        override fun createFromParcel(parcel: Parcel): UserLoginBean = UserLoginBean(parcel)
        override fun newArray(size: Int): Array<UserLoginBean?> = arrayOfNulls(size)
    }
}
