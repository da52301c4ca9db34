/*
 * Holds one comment on a picture live and presents it through IComment, so comment code can use it
 * without knowing the raw field names. Most IComment properties just forward to the constructor
 * fields. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * or a round trip would shift every later value. The userImage backing field is declared in the
 * class body, so it is not parceled; after a round trip the image comes from uiImageFace again.
 */
package com.talralio.guilin.enjoy.pictureLive.bean

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * Only praise_count, unpraise_count and praiseStatus are var, so a comment's counts and praise
 * status can change in place. The generated equals and hashCode also read these fields, so their
 * values change when they change.
 */
data class PictureLiveCommentVo(
        val pictureLive_id: String,
        val comment_user: String,
        val comment_userName: String,
        val comment: String,
        val create_time: String,
        val topic_comment_id: Long?,
        val topic_comment_userName: String?,
        val topic_comment_rootId: Long?,
        val topic_comment_user: String?,
        var praise_count: Int,
        var unpraise_count: Int,
        val uiImageFace: String?,
        override var praiseStatus: Int,
        override val id: Long
) : Parcelable, IComment {
        // Taken from uiImageFace unless set by deserialization; relative image paths are merged with the image base URL
        override val userImage: String? = null
                get() = (field ?: uiImageFace)?.let { if (it.indexOf("http") >= 0) it else UrlI.mergeImageUrl(it) }
        override val message: String
                get() = comment
        override val userKey: String
                get() = comment_user
        override val userName: String
                get() = comment_userName
        override val time: String
                get() = create_time
        /**
         * Needs topic_comment_id to be non-null; otherwise the !! throws NullPointerException when
         * this is read.
         */
        override val parentId: Long
                get() = topic_comment_id!!
        override val parentUserKey: String?
                get() = topic_comment_user
        override val parentUserName: String?
                get() = topic_comment_userName
        /**
         * Needs topic_comment_rootId to be non-null, like parentId; a top-level comment without it
         * throws here.
         */
        override val rootId: Long
                get() = topic_comment_rootId!!
        override val thumbsDown: Int
                get() = unpraise_count
        override val thumbsUp: Int
                get() = praise_count

        /**
         * The nullable Longs use readValue, which reads the type tag writeValue writes, so a null
         * comes back as null; the !! on the first five strings throws if a null was written.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong()
        )

        /**
         * Writes the fields in exactly the order the Parcel constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                        writeString(pictureLive_id)
                        writeString(comment_user)
                        writeString(comment_userName)
                        writeString(comment)
                        writeString(create_time)
                        // writeValue stores a type tag with the value, so a null Long can be
                        // written, which writeLong cannot do.
                        writeValue(topic_comment_id)
                        writeString(topic_comment_userName)
                        writeValue(topic_comment_rootId)
                        writeString(topic_comment_user)
                        writeInt(praise_count)
                        writeInt(unpraise_count)
                        writeString(uiImageFace)
                        writeInt(praiseStatus)
                        writeLong(id)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Because the companion object is named CREATOR, Kotlin makes a static CREATOR field,
         * which is the field Android's Parcelable loading looks up.
         */
        companion object CREATOR : Parcelable.Creator<PictureLiveCommentVo> {
                override fun createFromParcel(parcel: Parcel): PictureLiveCommentVo {
                        return PictureLiveCommentVo(parcel)
                }

                override fun newArray(size: Int): Array<PictureLiveCommentVo?> {
                        return arrayOfNulls(size)
                }
        }
}
