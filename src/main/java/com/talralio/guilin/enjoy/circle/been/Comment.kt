/*
 * Holds one comment record, exposes it through the IComment interface, and lets Android components
 * pass it around as a Parcelable. The getters map the record's snake_case fields onto the
 * interface's names. For example, msg_id becomes rootId, and the topic_comment_* fields describe
 * the comment being replied to. writeToParcel writes fifteen values, and create reads them back in
 * the same sequence through CREATOR.
 */
package com.talralio.guilin.enjoy.circle.been

import android.os.Parcel
import android.os.Parcelable
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import kotlin.jvm.JvmField

data class Comment(
        override val id: Long,
        private val msg_id: Long,
        private val type: Int,
        private val comment_user: String,
        var comment_userName: String,
        var uiImageFace: String?,
        private val comment: String,
        private val create_time: String,
        private val topic_comment_user: String,
        var topic_comment_userName: String,
        var topic_comment_id: Long,
        var topic_comment_rootId: Long,
        var praise_count: Int,
        var unpraise_count: Int,
        override val praiseStatus: Int) : Parcelable, IComment {

    override val userKey: String
        get() = comment_user

    override val userName: String
        get() = comment_userName

    override val message: String
        get() = comment

    override val time: String
        get() = create_time

    /**
     * rootId comes from msg_id, not from topic_comment_rootId; no interface getter exposes
     * topic_comment_rootId.
     */
    override val rootId: Long
        get() = msg_id

    /**
     * parentId reads topic_comment_id, so a reply points at the comment whose id is stored there.
     */
    override val parentId: Long
        get() = topic_comment_id

    override val parentUserKey: String?
        get() = topic_comment_user

    override val parentUserName: String?
        get() = topic_comment_userName

    // Field order must match create()
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Types must line up as well as order: a Long written here must be read back with readLong
        // at the same position, or every later value is read from the wrong offset.
        parcel.writeLong(id)
        parcel.writeLong(msg_id)
        parcel.writeInt(type)
        parcel.writeString(comment_user)
        parcel.writeString(comment_userName)
        // uiImageFace is the only property declared as String?, and writeString accepts null for
        // it.
        parcel.writeString(uiImageFace)
        parcel.writeString(comment)
        parcel.writeString(create_time)
        parcel.writeString(topic_comment_user)
        parcel.writeString(topic_comment_userName)
        parcel.writeLong(topic_comment_id)
        parcel.writeLong(topic_comment_rootId)
        parcel.writeInt(praise_count)
        parcel.writeInt(unpraise_count)
        parcel.writeInt(praiseStatus)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(`in`: Parcel): Comment {
                return create(`in`)
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads two Longs, an Int, seven Strings, two Longs and three Ints, which follows both the
         * writeToParcel sequence and the constructor's parameter order.
         */
        private fun create(parcel: Parcel): Comment {
            return Comment(parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
        }
    }
}
