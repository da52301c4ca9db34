/*
 * Holds one entry of a picture live: text content, creation time and an optional video given as a
 * full URL or as a path on disk. videoPath picks which of the two to play. Parcelable support
 * writes and reads the six constructor fields in one fixed order.
 */
package com.talralio.guilin.enjoy.pictureLive.bean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.base.statics.UrlI

data class PictureLiveDetailBean(
        val id: Long,
        val pictureLive_id: Long,
        val content: String,
        val create_time: String,
        val video_url: String?,
        val video_disk_url: String?
) : Parcelable {
        /**
         * Each constant carries its lowercase text form in value.
         */
        enum class Sort(val value: String) {
                Desc("desc"),
                Asc("asc")
        }

        /**
         * Prefers video_url and falls back to video_disk_url joined to the video base URL. It
         * returns null when both are null or empty. For example, with video_url empty and
         * video_disk_url set to v/1.mp4, it returns mergeVideoUrl of v/1.mp4.
         */
        val videoPath: String?
                get() {
                        if (!video_url.isNullOrEmpty()) {
                                return video_url
                        }
                        if (!video_disk_url.isNullOrEmpty()) {
                                return UrlI.mergeVideoUrl(video_disk_url!!)
                        }
                        return null
                }

        /**
         * Reads in the same order writeToParcel writes; the !! on content and create_time throws
         * if null was written.
         */
        constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                        writeLong(id)
                        writeLong(pictureLive_id)
                        writeString(content)
                        writeString(create_time)
                        writeString(video_url)
                        writeString(video_disk_url)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                var CREATOR: Parcelable.Creator<PictureLiveDetailBean> = object : Parcelable.Creator<PictureLiveDetailBean> {
                        override fun createFromParcel(parcel: Parcel): PictureLiveDetailBean {
                                return PictureLiveDetailBean(parcel)
                        }

                        override fun newArray(size: Int): Array<PictureLiveDetailBean?> {
                                return arrayOfNulls(size)
                        }
                }
        }

}
