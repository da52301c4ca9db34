/*
 * Images is a titled, timestamped list of URL strings whose Bean id is always 0. It is built by
 * CREATOR.create or the no-argument constructor. It is parcelled as title, time, then urls, and
 * the Parcel constructor reads them back in that order.
 */
package com.talralio.guilin.enjoy.base.been

import android.os.Parcel
import android.os.Parcelable

class Images():Bean(0L),Parcelable{

    var title = "empty"
    /**
     * The default is the construction time in milliseconds. create and the Parcel constructor
     * replace it.
     */
    var time = System.currentTimeMillis()
    var urls= ArrayList<String>()

    companion object CREATOR : Parcelable.Creator<Images> {
        override fun createFromParcel(parcel: Parcel): Images {
            return Images(parcel)
        }

        override fun newArray(size: Int): Array<Images?> {
            return arrayOfNulls(size)
        }
        fun create(title:String,time:Long,urls:List<String>):Images{
            val images=Images()
            images.title=title
            images.time=time
            // Elements are copied into this object's own list, so later changes to the argument
            // list do not reach it.
            images.urls.addAll(urls)
            return images
        }
    }

    constructor(parcel: Parcel) : this() {
        title=parcel.readString()
        time = parcel.readLong()
        parcel.readStringList(urls)
    }

    /**
     * If dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(title)
        dest?.writeLong(time)
        dest?.writeStringList(urls)
    }

    override fun describeContents(): Int {
        return 0
    }

}
