/*
 * Carries one favourited news entry between Android components by flattening it into a Parcel and
 * rebuilding it through the CREATOR companion.
 */
package com.talralio.guilin.enjoy.news.been

import android.os.Parcel
import android.os.Parcelable

/**
 * 收藏列表的新闻
 */
data class CollectionNewsVo(
    val id: Long,
    val news_id: Long,
    val mTabelID:String ,
    val title: String,
    val header_img: String?,
    val video_path: String?,
    val news_create_time: String,
    val type: Int
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them (two longs, five strings,
     * one int), so changing one side without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(news_id)
        parcel.writeString(mTabelID)
        parcel.writeString(title)
        parcel.writeString(header_img)
        parcel.writeString(video_path)
        parcel.writeString(news_create_time)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CollectionNewsVo> {
        override fun createFromParcel(parcel: Parcel): CollectionNewsVo {
            return CollectionNewsVo(parcel)
        }

        override fun newArray(size: Int): Array<CollectionNewsVo?> {
            return arrayOfNulls(size)
        }
    }
}
