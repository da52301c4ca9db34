/*
 * Detail record for one government affair item that can be carried in an Android Parcel; create()
 * turns it into a ContentDetail.
 */
package com.talralio.guilin.enjoy.govaffairs.been

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

data class GovAffairChildBean(
        val id: Long,
        val title: String,
        val time: String,
        val video: String?,
        val content: String,
        val source: String,
        val edit: String,
        val pageView_count: Int
) : Parcelable {
    /**
     * Title and time are not passed on to the ContentDetail.
     */
    fun create(): ContentDetail {
        return ContentDetail(id, video, content, source, edit, pageView_count)
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: id, then six strings, then
     * the view count.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    // Write order must match the read order of the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(time)
        // Video is the only nullable field; writeString accepts null, and the matching readString
        // returns it as null.
        parcel.writeString(video)
        parcel.writeString(content)
        parcel.writeString(source)
        parcel.writeString(edit)
        parcel.writeInt(pageView_count)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, which this named companion
     * object supplies.
     */
    companion object CREATOR : Parcelable.Creator<GovAffairChildBean> {
        override fun createFromParcel(parcel: Parcel): GovAffairChildBean {
            return GovAffairChildBean(parcel)
        }

        override fun newArray(size: Int): Array<GovAffairChildBean?> {
            return arrayOfNulls(size)
        }
    }

}
