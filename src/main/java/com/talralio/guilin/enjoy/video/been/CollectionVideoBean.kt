/*
 * Holds one saved VOD video entry and sends it through a Parcel, mirroring CollectionChannelBean
 * but with video_id as its second long. The Parcel constructor and writeToParcel share one fixed
 * order: id, video_id, then five strings. Changing one without the other misreads every later
 * field.
 */
package com.talralio.guilin.enjoy.video.been

import android.os.Parcel
import android.os.Parcelable

/**
 * Vod视频收藏列表
 * CollectionVideoBean
 * @param id          收藏关联表主键
 * @param video_id    视频id
 * @param mTabelID    mTabelID Vod Channel Live
 * @param title       标题
 * @param header_img  图片路径
 * @param video_path  链接地址
 * @param news_create_time 时间
 */
data class CollectionVideoBean(val id:Long, val video_id:Long, val mTabelID:String,
                               val title:String, val header_img:String, val video_path:String, val news_create_time:String):Parcelable{
    /**
     * CREATOR is the name Android looks up to unparcel this type. newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CollectionVideoBean> {
        override fun createFromParcel(parcel: Parcel): CollectionVideoBean {
            return CollectionVideoBean(parcel)
        }

        override fun newArray(size: Int): Array<CollectionVideoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Unlike the channel bean, header_img is non-null here too, so a null string from the Parcel
     * fails the constructor's null check.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * flags is not used, and describeContents returns 0 because no file descriptors are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeLong(id)
            writeLong(video_id)
            writeString(mTabelID)
            writeString(title)
            writeString(header_img)
            writeString(video_path)
            writeString(news_create_time)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
