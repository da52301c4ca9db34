/*
 * Pairs a category name with its Long key and makes it Parcelable, writing and reading the name
 * first and then the key.
 */
package com.talralio.guilin.enjoy.video.been.videoBean

import android.os.Parcel
import android.os.Parcelable

/**
 * 视频 分类 成员
 */
data class VideoType(
    var name: String,
    var keys_id: Long
) : Parcelable {
    /**
     * Mirrors the order used by writeToParcel; !! throws if the parcel holds a null name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(keys_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds instances from a Parcel through the constructor above, and makes all-null arrays
     * for the framework.
     */
    companion object CREATOR : Parcelable.Creator<VideoType> {
        override fun createFromParcel(parcel: Parcel): VideoType {
            return VideoType(parcel)
        }

        override fun newArray(size: Int): Array<VideoType?> {
            return arrayOfNulls(size)
        }
    }

}
