/*
 * Holds one saved channel entry and carries it between Android components through a Parcel. The
 * Parcel constructor reads the seven fields back in exactly the order writeToParcel writes them:
 * two longs, then five strings. Both methods must change together, or fields will shift into the
 * wrong properties.
 */
package com.talralio.guilin.enjoy.video.been

import android.os.Parcel
import android.os.Parcelable

/**
 * Video频道收藏列表
 * CollectionChannelBean
 * @param id          收藏关联表主键
 * @param display_id  标志下列表
 * @param mTabelID    mTabelID Vod Channel Live
 * @param title       标题
 * @param header_img  图片路径
 * @param video_path  链接地址
 * @param news_create_time 时间
 */
data class CollectionChannelBean(val id:Long, val display_id:Long, val mTabelID:String,
                                 val title:String, val header_img:String?, val video_path:String, val news_create_time:String):Parcelable{
    /**
     * Android finds this object through the CREATOR name to rebuild instances and to allocate
     * arrays of nulls.
     */
    companion object CREATOR : Parcelable.Creator<CollectionChannelBean> {
        override fun createFromParcel(parcel: Parcel): CollectionChannelBean {
            return CollectionChannelBean(parcel)
        }

        override fun newArray(size: Int): Array<CollectionChannelBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must match the write order below. Only header_img accepts null; a null read for any
     * other string fails Kotlin's non-null parameter check.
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
     * flags is ignored. Each field is written in declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeLong(id)
            writeLong(display_id)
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
