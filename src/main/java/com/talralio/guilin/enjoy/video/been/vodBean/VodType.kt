/*
 * Exposes a video category's name and two keys through the read-only IType properties, and lets
 * the category be passed between Android components as a Parcel. The Parcel constructor reads a
 * string and then two longs, the same order writeToParcel writes them.
 */
package com.talralio.guilin.enjoy.video.been.vodBean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.app.bean.IType

/**
 * Video category: display name, category key and root key.
 */
data class VodType(private val name: String, private val keys_id: Long, private val rootKey: Long) : Parcelable, IType {
    override val typeName: String get() = name

    override val typeKey: Long get() = keys_id

    override val typeRootKey: Long get() = rootKey


    /**
     * A null name string in the parcel makes !! throw; both longs are always read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(keys_id)
        parcel.writeLong(rootKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VodType> {
        override fun createFromParcel(parcel: Parcel): VodType {
            return VodType(parcel)
        }

        override fun newArray(size: Int): Array<VodType?> {
            return arrayOfNulls(size)
        }
    }
}
