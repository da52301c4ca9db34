/*
 * Parcelable carrier of the WeChat user's openid, nickname and head-image URL, which the Bundle
 * helpers in the login accessors write and read by parcel.
 */
package com.talralio.guilin.enjoy.login.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:跳转微信登录数据
 */
data class WXInformationBean(
    var openid:String,var nickname:String,var headimgurl:String): Parcelable{

    /**
     * The three strings are read in the order openid, nickname, headimgurl, matching
     * writeToParcel; reordering either side silently swaps the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openid)
        parcel.writeString(nickname)
        parcel.writeString(headimgurl)
    }

    companion object CREATOR : Parcelable.Creator<WXInformationBean> {
        override fun createFromParcel(parcel: Parcel): WXInformationBean = WXInformationBean(parcel)
        override fun newArray(size: Int): Array<WXInformationBean?> = arrayOfNulls(size)
    }
}
