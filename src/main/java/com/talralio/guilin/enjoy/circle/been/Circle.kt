/*
 * Wraps one circle post bean, its images and its comments as an IComment, turning raw bean fields
 * into display values. Video and image paths are expanded to full URLs through UrlI. The comments
 * getter creates the stored comment list on first use, while the images and children getters
 * return fresh copies. changePraise updates the counts and the user's praise state in place on the
 * bean, so every holder of the same Circle sees the change.
 */
package com.talralio.guilin.enjoy.circle.been

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.common.comment.bean.IImage
import com.talralio.guilin.enjoy.common.enums.PraiseEnum

data class Circle(private val saySomethingAppVo: CircleBean,

                  private val saySomething_images: ArrayList<Image>?,

                  private var saySomethingCommentAppVos: ArrayList<CommentVo>?

) : IComment {

    val bean: CircleBean
        get() = saySomethingAppVo

    /**
     * Swaps a null comment list for an empty one and stores it, so additions made through this
     * getter, as in addChild, stay in the object.
     */
    val comments: ArrayList<CommentVo>
        get() {
            println("saySomethingCommentAppVos=$saySomethingCommentAppVos")
            val comments = saySomethingCommentAppVos ?: ArrayList()
            saySomethingCommentAppVos = comments
            return comments
        }

    override var videoUrl: String? = null
        get() {
            // A path containing "http" anywhere is returned unchanged. Any other path, such as a
            // relative one, is joined through UrlI.mergeVideoUrl.
            return if (bean.video_disk_url != null) {
                if (bean.video_disk_url!!.indexOf("http") >= 0) {
                    bean.video_disk_url
                } else {
                    UrlI.mergeVideoUrl(bean.video_disk_url!!)
                }
            } else
                null
        }


    /**
     * Returns a new list on each read, so adding to it leaves the stored images unchanged.
     */
    override val images: ArrayList<IImage>
        get() {
            var images = ArrayList<IImage>()
            images.addAll(saySomething_images ?: arrayListOf())
            return images
        }

    /**
     * This is also a fresh copy, so stored comments change only through addChild or removeChild.
     */
    override val children: ArrayList<IComment>
        get() {
            var comments = ArrayList<IComment>()
            comments.addAll(saySomethingCommentAppVos ?: arrayListOf())
            return comments
        }

    override val id: Long
        get() = bean!!.id

    override val message: String
        get() = bean!!.content

    override val time: String
        get() = bean!!.create_time

    override val userKey: String
        get() = bean!!.create_user

    override val userName: String
        get() = bean!!.create_user_name

    override val userImage: String?
        get() = bean!!.getUserImageUrl()

    override val videoImage: String?
        get() {
            return if (bean.video_image != null) {
                UrlI.mergeImageUrl(bean.video_image!!)
            } else
                null
        }

    override val praiseStatus: Int
        get() = bean.praiseStatus

    override val thumbsUp: Int
        get() = bean.praise_count

    override val thumbsDown: Int
        get() = bean.unpraise_count

    override val status: Int
        get() = bean.status


    fun addChild(comment: CommentVo) {
        comments.add(comment)
    }

    fun removeChild(comment: IComment) {
        // Does nothing while the stored list is still null.
        saySomethingCommentAppVos?.remove(comment)
    }

    /**
     * Returns false and changes nothing for a null status. Otherwise the counts are copied from
     * status and praiseStatus moves: 0 goes to 1 on Praise and to 2 on any other type, 1 goes to 0
     * on Praise, and 2 goes to 0 on UnPraise. Other pairs, such as state 1 with UnPraise, keep the
     * state but still take the new counts.
     */
    fun changePraise(status: CirclePraiseStatus?, type: String): Boolean {
        when (status) {
            null -> {
                return false
            }
            else -> {
                bean.praise_count = status.praise
                bean.unpraise_count = status.unpraise
                when (bean.praiseStatus) {
                    0 -> {
                        if (type == PraiseEnum.Praise.label) {
                            bean.praiseStatus = 1
                        } else {
                            bean.praiseStatus = 2
                        }
                    }
                    1 -> {
                        if (type == PraiseEnum.Praise.label) {
                            bean.praiseStatus = 0
                        }
                    }
                    2 -> {
                        if (type == PraiseEnum.UnPraise.label) {
                            bean.praiseStatus = 0
                        }
                    }
                }
                return true
            }
        }
    }

}
