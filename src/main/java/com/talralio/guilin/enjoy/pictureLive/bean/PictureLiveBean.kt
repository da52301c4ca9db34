/*
 * Carries a picture live's header data between Android components as a Parcelable, and supplies
 * its share title and link through IShareBean. The secondary constructor and writeToParcel must
 * read and write the nine fields in the same order and with the same types. Otherwise an
 * unparcelled object gets shifted or mistyped values.
 */
package com.talralio.guilin.enjoy.pictureLive.bean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.share.IShareBean

/**
 * 图文直播bean
 */
data class PictureLiveBean(
        val id: Long,
        val title: String,
        val describes: String?,
        val header_img: String?,
        val status: Int,
        val live_start_time: String,
        val live_end_time: String?,
        val click_count: Long,
        val comment_count: Long) : Parcelable, IShareBean {

    /**
     * Reads the nine fields in the order writeToParcel writes them: Long, four Strings, Int, two
     * Strings, Long, Long.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong()) {

    }

    /**
     * 获取分享标题
     */
    override fun getShareTitle(): String {
        return title
    }

    /**
     * 获取分享链接
     */
    override fun getShareUrl(): String {
        // The id appears both in the path and in the query. For example, id 42 gives ipShare +
        // "/pictureLive/share/42?id=42".
        return UrlI.ipShare + "/pictureLive/share/" + id + "?id=" + id
    }

    //parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(describes)
        parcel.writeString(header_img)
        parcel.writeInt(status)
        parcel.writeString(live_start_time)
        parcel.writeString(live_end_time)
        parcel.writeLong(click_count)
        parcel.writeLong(comment_count)
    }

    //parcel
    override fun describeContents(): Int {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion object
     * must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<PictureLiveBean> {
        override fun createFromParcel(parcel: Parcel): PictureLiveBean {
            return PictureLiveBean(parcel)
        }

        override fun newArray(size: Int): Array<PictureLiveBean?> {
            return arrayOfNulls(size)
        }
    }
}
