/*
 * Wraps one picture story's detail so the same object can be passed to image-group, comment,
 * collection and share code through their interfaces. Each interface member reads from the
 * constructor fields. The two var properties write through to commentCount and collected, so
 * changes made through an interface show in the data class fields. Every module-type member
 * reports ModuleTypeENUM.pictureStory.
 */
package com.talralio.mediapro.module.pictures.vo

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble

data class PictureStoryDetailVO(
    val id: Long,
    val title: String,
    val pictureStoryImages: ArrayList<ItemVO>,
    val isComment: Boolean,
    var commentCount: Int,
    var collected: Boolean,
    val coverVO: FileSQL?,
    val description: String?,
    val commentAPPVOs: ArrayList<CommentVO>,
) : IImageGroupDetailVO, ICommentAble, ICollectionAble, IShareAble {

    /**
     * One image of the story. fileUUIDVO may be null, and then that image's preview URL is null.
     */
    data class ItemVO(
        val id: Long, val fileUUID: String,
        val description: String, val sort: Int, val fileUUIDVO: FileSQL?
    )

    override fun getIImageGroupTitle(): String {
        return this.title
    }

    override fun getIImageGroupLIST(): ArrayList<ImageGroupItemVO> {
        val list = arrayListOf<ImageGroupItemVO>()
        // Order follows pictureStoryImages as given, because sort is not applied here.
        list.addAll(this.pictureStoryImages.map {
            ImageGroupItemVO(it.fileUUIDVO?.previewURL, it.description)
        })
        return list
    }

    /**
     * Returns the same object so image-group code can reach this story's comment members.
     */
    override fun getIImageGroupCommentAble(): ICommentAble {
        return this
    }

    override val iComplaintAbleID: Long get() {
        return id
    }

    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() {
        return ModuleTypeENUM.pictureStory
    }

    override val iCommentAbleCan: Boolean get() {
        return this.isComment
    }

    override val iCommentAbleID: Long get() {
        return this.id
    }

    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() {
        return this.commentAPPVOs
    }

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() {
        return ModuleTypeENUM.pictureStory
    }

    /**
     * Writes through to commentCount, so a changed count is seen by equals and copy.
     */
    override var iCommentCount: Int get() {
        return this.commentCount
    }
    set(value) {
        this.commentCount = value
    }

    override val iCollectionAbleId: Long get() {
        return this.id
    }

    override val iCollectionAbleType: ModuleTypeENUM get() {
        return ModuleTypeENUM.pictureStory
    }

    override var iCollectionAbleEd: Boolean get() {
        return collected
    }

    set(value) {
        this.collected = value
    }

    /**
     * A new ShareAbleData is built on each read. description and the cover URL may be null, for
     * example when coverVO is absent.
     */
    override val iShareAbleData: ShareAbleData get() {
        return ShareAbleData(
            id,
            ModuleTypeENUM.pictureStory,
            title,
            description,
            coverVO?.previewURL
        )
    }
}
