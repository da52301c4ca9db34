/*
 * Describes an image category by a name and a numeric key. It is parcelled as a string followed by
 * a long, and exposes those two values through the IType properties.
 */
package com.talralio.guilin.enjoy.images.bean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.app.bean.IType

data class ImageType(
        var name: String, var keys_id: Long
) : Parcelable, IType {

    /**
     * Reads name and then keys_id, mirroring writeToParcel. If one order changes without the
     * other, the values come back wrong.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() as String,
            parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(keys_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val typeName: String get()= name

    override val typeKey: Long get()= keys_id

    /**
     * The root key is fixed at 0 for every instance, whatever its name or keys_id.
     */
    override val typeRootKey: Long get()= 0L

    companion object CREATOR : Parcelable.Creator<ImageType> {
        override fun createFromParcel(parcel: Parcel): ImageType {
            return ImageType(parcel)
        }

        override fun newArray(size: Int): Array<ImageType?> {
            return arrayOfNulls(size)
        }
    }
}
