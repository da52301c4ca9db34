/*
 * Adapts a BaseCommentBean and its optional replies to the IComment interface by forwarding each
 * property to the wrapped commentAppVo. Image and video paths are resolved through UrlI when they
 * are not absolute. children copies the replies into a new list on every read. The extension pair
 * at the end keeps these beans in a map under one fixed key.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

data class AllCommentBean(var commentAppVo: BaseCommentBean, var commentAppVos: List<BaseCommentBean>?) :
    IComment {


    override val id: Long
        get() = commentAppVo.id

    override val message: String
        get() = commentAppVo.mMessageText

    /**
     * Throws NullPointerException when the wrapped bean has no userKey; userName below works the
     * same way.
     */
    override val userKey: String
        get() = commentAppVo.userKey!!

    override val userName: String
        get() = commentAppVo.userName!!

    override val time: String
        get() = commentAppVo.mSaveTime

    override val praiseStatus: Int
        get() = commentAppVo.praiseStatus

    override val parentId: Long
        get() = commentAppVo.parentId

    override val parentUserKey: String?
        get() = commentAppVo.parentUserKey

    override val parentUserName: String?
        get() = commentAppVo.parentUserName

    override val rootId: Long
        get() = commentAppVo.rootId

    override val thumbsDown: Int
        get() = commentAppVo.thumbsDown

    override val thumbsUp: Int
        get() = commentAppVo.thumbsUp

    // Absolute addresses are used as they are, relative ones are merged with the image host
    override val userImage: String?
        get() {
            commentAppVo.uiImageFace?.let { it ->
                if (it.indexOf("http") >= 0) return it

                return UrlI.mergeImageUrl(it)
            }
            // Null when the bean has no face path.
            return null
        }

    // Absolute addresses are used as they are, relative ones are merged with the video host
    override val videoUrl: String?
        get() {
            commentAppVo.videoUrl?.let { v ->
                if (v.indexOf("http") >= 0) return v
                return UrlI.mergeVideoUrl(v)
            }
            return null
        }

    /**
     * Each read builds a new list, so changing it does not change commentAppVos. A null reply list
     * gives an empty list. Replies are added as BaseCommentBean objects, not wrapped in
     * AllCommentBean.
     */
    override val children: ArrayList<IComment>
        get() {
            val ss = ArrayList<IComment>()
            val temp = commentAppVos ?: ArrayList()
            ss.addAll(temp)
            return ss
        }


}

/**
 * Paired with the setter below under "_all_comment_list__"; that setter does nothing when given
 * null.
 */
fun HashMap<String?,Any?>.commentList(): ArrayList<AllCommentBean>? = getArrayList<AllCommentBean> ("_all_comment_list__")

@Suppress("UNCHECKED_CAST")
fun HashMap<String?,Any?>.commentList(list: ArrayList<AllCommentBean>?) = list?.let{ put ("_all_comment_list__", it)}
