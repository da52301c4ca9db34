/*
 * Holds one scenic spot's display text, location and the current user's check-in flag, and passes
 * it between Android components as a Parcel or through Java serialization. The Parcel constructor
 * reads the fields back in the same order that writeToParcel writes them. CREATOR is what the
 * platform calls to rebuild instances, so both field lists must change together.
 */
package com.talralio.guilin.enjoy.scenic.been

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.base.been.Bean
import com.alribex.library.anko.readBoolean
import com.alribex.library.anko.writeBoolean

import java.io.Serializable

/**
 * 景点实体
 */
class ScenicSpot(id: Long,
                 /** 景点名称 */
                 val name: String,
                 /** 景点描述 */
                 val describes: String,
                 /** 景点头图 */
                 val header_img: String,
                 /** 地址 */
                 val address: String,
                 /** 城市 */
                 val city: String,
                 /** 区域 */
                 val area: String,
                 /** 打卡人数 */
                 val footprint: Int,
                 /** 经度 */
                 val longitude: Double,
                 /** 纬度 */
                 val latitude: Double,
                /** 当前用户是否打卡了 */
                 val hasFootprint: Boolean) : Bean(id) ,Parcelable, Serializable {
    /////////////////////////////////////////////////////////////////////////////////////////////
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readDouble(),
            source.readDouble(),
            source.readBoolean()
    )

    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Writes id first and hasFootprint last. Adding, removing or reordering a write without the
     * same change in the Parcel constructor shifts every later read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeString(describes)
        writeString(header_img)
        writeString(address)
        writeString(city)
        writeString(area)
        writeInt(footprint)
        writeDouble(longitude)
        writeDouble(latitude)
        writeBoolean(hasFootprint)
    }

    companion object CREATOR : Parcelable.Creator<ScenicSpot> {
        override fun createFromParcel(source: Parcel): ScenicSpot = ScenicSpot(source)
        /**
         * Returns an array of the requested size, filled with nulls for the platform to populate.
         */
        override fun newArray(size: Int): Array<ScenicSpot?> = arrayOfNulls(size)
    }
}
