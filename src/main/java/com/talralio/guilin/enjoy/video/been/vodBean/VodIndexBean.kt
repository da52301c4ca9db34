/*
 * Holds one video index entry, maps mTabelID and videoKey onto the ITypeBean global key and bean
 * id, and turns the entry into the two content models used for opening detail screens. The entry
 * can travel as a Parcel or through Serializable.
 */
package com.talralio.guilin.enjoy.video.been.vodBean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.common.content.bean.ContentBean
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI

import java.io.Serializable

data class VodIndexBean(
        var mTabelID: String,
        var imgSourceFile: String,
        var idtextMemo: String,
        var vedioSHDate: String,
        var videoPath: String,
        var videoKey: Long
) : Serializable, ITypeBean, Parcelable {

    override fun getGlobalKey(): String = mTabelID

    override fun getBeanId(): Long = videoKey

    fun getTitle(): String = idtextMemo

    fun getImageUrl(): String? = imgSourceFile

    fun getVideoUrl(): String? = videoPath

    fun getTime(): String = vedioSHDate

    /**
     * Passes the literal 1 and the "News.ReadDetail" string, then the table id as global key,
     * videoKey as bean id, and the title, video path and date.
     */
    fun contentBean(): ContentBean = ContentBean(1, "News.ReadDetail", getGlobalKey(), getBeanId(), getTitle(), getVideoUrl(), getTime())

    /**
     * Fills the eight middle string slots with empty strings, fills title and date from this
     * entry, and passes this bean itself as the last argument.
     */
    fun contentBeanI(): ContentBeanI = ContentBeanI("Vod.ReadDetail", "", "", "", "", "", "", "", getTitle(), getTime(), this)

    /**
     * Reads five strings and then one long, the same order writeToParcel writes them; reordering
     * either side shifts every field, and a null string makes !! throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mTabelID)
        parcel.writeString(imgSourceFile)
        parcel.writeString(idtextMemo)
        parcel.writeString(vedioSHDate)
        parcel.writeString(videoPath)
        parcel.writeLong(videoKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VodIndexBean> {
        override fun createFromParcel(parcel: Parcel): VodIndexBean {
            return VodIndexBean(parcel)
        }

        override fun newArray(size: Int): Array<VodIndexBean?> {
            return arrayOfNulls(size)
        }
    }
}
