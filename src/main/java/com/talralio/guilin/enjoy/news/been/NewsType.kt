/*
 * Names a news category by a display name and a numeric key, exposes both through IType, and
 * travels between Android components as a Parcelable. The parcel constructor reads the string and
 * then the long, the same order writeToParcel writes them, so changing the order on only one side
 * mixes up the fields.
 */
package com.talralio.guilin.enjoy.news.been

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.app.bean.IType

data class NewsType(private val name: String, val keys_id: Long) : Parcelable, IType {
    override val typeName: String get() = name
    override val typeKey: Long get() = keys_id


    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(keys_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsType> {
        override fun createFromParcel(parcel: Parcel): NewsType {
            return NewsType(parcel)
        }

        override fun newArray(size: Int): Array<NewsType?> {
            return arrayOfNulls(size)
        }
    }
}
