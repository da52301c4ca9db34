/*
 * Parcelable activity item that can be turned into a ContentDetail; the parcel constructor and
 * writeToParcel must handle the six fields in the same order.
 */
package com.talralio.guilin.enjoy.activities.been

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

data class ActivityChildBean(val id:Long,
                             val title:String,val content:String,
                             val video_disk_url:String?,
                             val click_count:Int,
                             val update_time:String): Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }
    /**
     * Maps id, video URL, content and click count into ContentDetail, passing empty strings for
     * two of its fields; title and update_time are not carried over.
     */
    fun create() = ContentDetail(id,video_disk_url,content,"","",click_count)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeLong(id)
            writeString(title)
            writeString(content)
            writeString(video_disk_url)
            writeInt(click_count)
            writeString(update_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityChildBean> {
        override fun createFromParcel(parcel: Parcel): ActivityChildBean {
            return ActivityChildBean(parcel)
        }

        override fun newArray(size: Int): Array<ActivityChildBean?> {
            return arrayOfNulls(size)
        }
    }

}
