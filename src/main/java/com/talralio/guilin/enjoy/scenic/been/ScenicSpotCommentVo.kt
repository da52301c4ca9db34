/*
 * Holds one comment on a scenic spot, with optional reply-target fields, vote counts and the
 * viewer's vote state, and exposes it through IComment. Most IComment getters just forward fields.
 * rootId and parentId assert that their nullable sources are present, and userImage resolves
 * relative image paths. The Parcel constructor must read fields in the order writeToParcel writes
 * them.
 */
package com.talralio.guilin.enjoy.scenic.been

import android.os.Parcel
import android.os.Parcelable

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * 景点评论实体
 */
data class ScenicSpotCommentVo(
        /**  景点 键值  */
        val scenicSpot_id: String,
        /**  评论用户 键值  */
        val comment_user: String,
        /**  评论用户昵称  */
        val comment_userName: String,
        /**  评论内容  */
        val comment: String,
        /**  评论时间  */
        val create_time: String,
        /** 一级评论id  */
        val topic_comment_id: Long?,
        /** 一级评论用户昵称  */
        val topic_comment_userName: String?,
        /** 总一级评论id  */
        val topic_comment_rootId: Long?,
        /** 一级评论用户键值  */
        val topic_comment_user: String?,
        /**  赞 数  */
        var praise_count: Int,
        /**  踩 数  */
        var unpraise_count: Int,
        /**  头像图片  */
        val uiImageFace: String?,
        /**  赞 踩 状态  */
        override var praiseStatus: Int,
        /**  评论 键值  */
        override val id: Long
) : Parcelable, IComment {
    
    ///////////////////////////////////////////////////////////////////////////
    // view logic
    ///////////////////////////////////////////////////////////////////////////
    
    override val message: String
        get() = comment
    
    override val time: String
        get() = create_time
    
    /**
     * Throws NullPointerException when topic_comment_rootId is null, so read it only when that id
     * was supplied.
     */
    override val rootId: Long
        get() = topic_comment_rootId!!
    
    override val userKey: String
        get() = comment_user
    
    // Set only by reflection during deserialization, else taken from uiImageFace; relative paths are resolved against the image host
    override var userImage: String? = null
        /**
         * Only this class can assign the field. The getter prefers the field and falls back to
         * uiImageFace.
         */
        private set
        get() {
            (field ?: uiImageFace)?.let {
                // A value containing "http" anywhere, not only as a prefix, is returned unchanged.
                // Anything else goes through UrlI.mergeImageUrl.
                return if (it.indexOf("http") >= 0) it else UrlI.mergeImageUrl(it)
            }
            // Reached only when both the backing field and uiImageFace are null.
            return null
        }
    
    override val userName: String
        get() = comment_userName

    /**
     * Throws NullPointerException when topic_comment_id is null.
     */
    override val parentId: Long
        get() = topic_comment_id!!
    
    override val parentUserKey: String?
        get() = topic_comment_user
    
    override val parentUserName: String?
        get() = topic_comment_userName
    
    /**
     * Reads the mutable praise_count on each access, so later count updates show through.
     */
    override val thumbsUp: Int
        get() = praise_count
    
    override val thumbsDown: Int
        get() = unpraise_count
    
    ///////////////////////////////////////////////////////////////////////////
    // 序列化 部分
    ///////////////////////////////////////////////////////////////////////////
    
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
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
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scenicSpot_id)
        parcel.writeString(comment_user)
        parcel.writeString(comment_userName)
        parcel.writeString(comment)
        parcel.writeString(create_time)
        // writeValue stores a type marker with the value, so a null id comes back as null from
        // readValue in the constructor.
        parcel.writeValue(topic_comment_id)
        parcel.writeString(topic_comment_userName)
        parcel.writeValue(topic_comment_rootId)
        parcel.writeString(topic_comment_user)
        parcel.writeInt(praise_count)
        parcel.writeInt(unpraise_count)
        // userImage's backing field is not written, so after a round trip the getter falls back to
        // uiImageFace.
        parcel.writeString(uiImageFace)
        parcel.writeInt(praiseStatus)
        parcel.writeLong(id)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object CREATOR : Parcelable.Creator<ScenicSpotCommentVo> {
        override fun createFromParcel(parcel: Parcel): ScenicSpotCommentVo {
            return ScenicSpotCommentVo(parcel)
        }
        
        override fun newArray(size: Int): Array<ScenicSpotCommentVo?> {
            return arrayOfNulls(size)
        }
    }
}
