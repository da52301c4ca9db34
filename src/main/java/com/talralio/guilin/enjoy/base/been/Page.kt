/*
 * Page carries paging state: page size, count, a more-pages flag and the page number. It writes
 * them to a Parcel in that order.
 */
package com.talralio.guilin.enjoy.base.been

import android.os.Parcel
import android.os.Parcelable

import com.alribex.library.anko.readBoolean
import com.alribex.library.anko.writeBoolean

data class Page(var pageSize:Int,var count:Int,var haoMore:Boolean,var pageNum:Int) :Parcelable{
    /**
     * The reads must follow writeToParcel's order. The readBoolean and writeBoolean extension
     * helpers must stay paired.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readBoolean(), parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageSize)
        parcel.writeInt(count)
        parcel.writeBoolean(haoMore)
        parcel.writeInt(pageNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(parcel: Parcel): Page {
            return Page(parcel)
        }

        override fun newArray(size: Int): Array<Page?> {
            return arrayOfNulls(size)
        }
    }
}
