/*
 * Holds one banner for a picture live and can be passed between Android components as a
 * Parcelable. KLoopView reads the image address through url, which is taken from disk_url.
 */
package com.talralio.guilin.enjoy.pictureLive.bean

import android.os.Parcel
import android.os.Parcelable

import com.alribex.library.widget.KLoopView

/**
 * 图文直播广告bean
 */
data class PictureLiveBannerBean(
        val pictureLive_id: Long,
        val disk_url : String,
        val sort : Long) : KLoopView.IBean, Parcelable {
    override val url: String?
        get() = disk_url

    /**
     * Reads fields in the order writeToParcel writes them (Long, String, Long). Changing either
     * order alone corrupts the values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pictureLive_id)
        parcel.writeString(disk_url)
        parcel.writeLong(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion object
     * must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<PictureLiveBannerBean> {
        override fun createFromParcel(parcel: Parcel): PictureLiveBannerBean {
            return PictureLiveBannerBean(parcel)
        }

        override fun newArray(size: Int): Array<PictureLiveBannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
