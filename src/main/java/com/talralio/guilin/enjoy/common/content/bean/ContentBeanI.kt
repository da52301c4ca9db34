/*
 * Carries a set of string keys plus a title, time and a Serializable payload between Android
 * components through a Parcel. writeToParcel writes the ten strings and then the payload in
 * declaration order, and both the secondary constructor and create read them back in that same
 * order, so adding, removing or reordering a field must change all three together. CREATOR hands
 * unmarshalling to create.
 */
package com.talralio.guilin.enjoy.common.content.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ContentBeanI(val detailKey: String, val commentListKey: String, val contentCommentKey: String, val commentReplyKey: String,
                        val commentDeleteKey: String, val changePraiseKey: String, val shareKey: String,
                        val collectionKey: String, var title: String, var time: String, val any: Serializable) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable()) {
    }

    /**
     * A Parcel carries no field names, so this order is the whole layout; a mismatch with create
     * would shift values silently into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(detailKey)
        parcel.writeString(commentListKey)
        parcel.writeString(contentCommentKey)
        parcel.writeString(commentReplyKey)
        parcel.writeString(commentDeleteKey)
        parcel.writeString(changePraiseKey)
        parcel.writeString(shareKey)
        parcel.writeString(collectionKey)
        parcel.writeString(title)
        parcel.writeString(time)
        parcel.writeSerializable(any)
    }

    /**
     * Returning 0 declares that no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<ContentBeanI> = object : Parcelable.Creator<ContentBeanI> {
            override fun createFromParcel(parcel: Parcel): ContentBeanI {
                return create(parcel)
            }

            // The framework uses this to allocate typed arrays, and every element starts as null.
            override fun newArray(size: Int): Array<ContentBeanI?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads each value into a local so the read order is explicit, then builds the bean; the
         * Parcel must sit at the start of data written by writeToParcel.
         */
        fun create(parcel: Parcel): ContentBeanI {
            val detailKey = parcel.readString()
            val commentListKey = parcel.readString()
            val contentCommentKey = parcel.readString()
            val commentReplyKey = parcel.readString()
            val commentDeleteKey = parcel.readString()
            val changePraiseKey = parcel.readString()
            val shareKey = parcel.readString()
            val collectionKey = parcel.readString()
            val title = parcel.readString()
            val time = parcel.readString()
            val any = parcel.readSerializable()
            return ContentBeanI(detailKey, commentListKey, contentCommentKey, commentReplyKey, commentDeleteKey,
                    changePraiseKey, shareKey, collectionKey, title, time, any)
        }
    }
}
