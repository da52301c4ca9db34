/*
 * Describes one video list entry and makes it Parcelable so it can be written to and read back
 * from a Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order and types, and CREATOR rebuilds instances through that constructor.
 */
package com.talralio.guilin.enjoy.video.been.videoBean

import android.os.Parcel
import android.os.Parcelable

/**
 *视频的第一级目录。
 */
data class VideoIndexBean(
    var mTabelID: String,
    var imgSourceFile: String,//缩略图 url.
    var type: Int,//视频的 类型
    var idtextMemo: String,//视频的描述
    var newsSHDate: String,//视频的上传时间
    var newsVideoPath: String?,//视频地址
    var newsKey: Int,//视频的ID
    var newsClickCount: Int//视频的播放记录数
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the !! calls throw if the
     * parcel holds null in those slots, and only newsVideoPath may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Order must match the Parcel constructor: string, string, int, string, string, string, int,
     * int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mTabelID)
        parcel.writeString(imgSourceFile)
        parcel.writeInt(type)
        parcel.writeString(idtextMemo)
        parcel.writeString(newsSHDate)
        parcel.writeString(newsVideoPath)
        parcel.writeInt(newsKey)
        parcel.writeInt(newsClickCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it appears as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<VideoIndexBean> {
        override fun createFromParcel(parcel: Parcel): VideoIndexBean {
            return VideoIndexBean(parcel)
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<VideoIndexBean?> {
            return arrayOfNulls(size)
        }
    }

}
