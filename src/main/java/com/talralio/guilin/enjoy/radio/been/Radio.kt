/*
 * Describes one radio by id, name, optional description and header image, and lets it travel as
 * Serializable or Parcelable. It also serves list and share interfaces: the id acts as its key and
 * share link part, and the name as the share title. Image paths without "http" are completed
 * through UrlI.
 */
package com.talralio.guilin.enjoy.radio.been

import android.os.Parcel
import android.os.Parcelable
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.share.IShareBean
import java.io.Serializable

data class Radio(val id: Long, val name: String,val describes: String?, val header_img: String) : Serializable,
        ITypeBean, IShareBean, Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun getGlobalKey(): String {
        return "$id"
    }

    override fun getBeanId(): Long {
        return id
    }

    override fun getShareTitle(): String {
        return name
    }

    override fun getShareUrl(): String {
        // The id appears twice, in the path and as the id query parameter, so for id 42 the result
        // ends in /radioLive/share/42?id=42.
        return "${UrlI.ipShare}/radioLive/share/${getBeanId()}?id=${getBeanId()}"
    }

    fun getImageUrl(): String {
        // Any occurrence of "http", not only a prefix, counts as a full address, so both http and
        // https values come back unchanged.
        if (header_img.indexOf("http") >= 0) {
            return header_img
        }
        return UrlI.mergeImageUrl(header_img)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(describes)
        parcel.writeString(header_img)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Radio> {
        override fun createFromParcel(parcel: Parcel): Radio {
            return Radio(parcel)
        }

        override fun newArray(size: Int): Array<Radio?> {
            return arrayOfNulls(size)
        }
    }

}
