/*
 * Scenic is an immutable scenic-spot record that Android can pass between components as a
 * Parcelable. The secondary constructor rebuilds it from a Parcel, and writeToParcel flattens it.
 * The header image stays private and is exposed read-only as image.
 */
package com.talralio.guilin.enjoy.scenic.been

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Scenic(val id: Long,
                  val name: String,
                  val describes: String,
                  private val header_img: String?,
                  val address: String,
                  val city: String,
                  val status: Int,
                  val update_time: String,
                  val update_user: String,
                  val footprint:Int
) : Parcelable {

    /**
     * Read-only view of the private header_img, and may be null.
     */
    val image: String?
        get() = this.header_img

    /**
     * Reads values in the same order writeToParcel writes them: a long, five strings, an int, two
     * strings, then an int. Reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(describes)
        parcel.writeString(header_img)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeInt(status)
        parcel.writeString(update_time)
        parcel.writeString(update_user)
        parcel.writeInt(footprint)
    }

    /**
     * Zero means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds it as the class's
     * static creator.
     */
    companion object CREATOR : Parcelable.Creator<Scenic> {
        override fun createFromParcel(parcel: Parcel): Scenic {
            return Scenic(parcel)
        }

        /**
         * Returns a typed array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Scenic?> {
            return arrayOfNulls(size)
        }
    }
}
