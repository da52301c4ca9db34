/*
 * Holds the detail data of a picture story and adapts it to the image-group, comment, collection
 * and share interfaces, so each of those features can work on this one object. The image-group
 * list is built fresh from the story's items on each call. The comment count and collected flag
 * are mutable, and their interface setters write straight into the data-class fields, so changes
 * made through any interface show up in the fields and in this class's equals and copy.
 */
package com.talralio.mediapro.module.pictures.data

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
        val isComment: Boolean,// 是否可以评论
        var commentCount: Int,
        var collected: Boolean,
        val coverVO: FileSQL?,
        val description: String?,
        val commentAPPVOs: ArrayList<CommentVO>
) : IImageGroupDetailVO, ICommentAble, ICollectionAble, IShareAble {
    /**
     * One image of the story; the picture comes from fileUrl or, failing that, from fileUUIDVO.
     */
    data class ItemVO(
            val id: Long,
            val fileUUID: String,
            val description: String,
            val sort: Int,
            // 静态数据对象
            val fileUrl: String?,
            // SQL库文件(混合)
            val fileUUIDVO: FileSQL?,
    )

    override fun getIImageGroupTitle(): String = title

    override fun getIImageGroupLIST(): ArrayList<ImageGroupItemVO> {
        return ArrayList(pictureStoryImages.map {
            // fileUrl wins when non-null, else the preview URL of fileUUIDVO; with both null the
            // item gets a null URL. Items keep list order; sort is not applied.
            ImageGroupItemVO(it.fileUrl?:it.fileUUIDVO?.previewURL, it.description)
        })
    }

    /**
     * Returns this object, so comments opened from the image group act on the same counts.
     */
    override fun getIImageGroupCommentAble(): ICommentAble = this

    // ===== 举报功能实现 =====
    override val iComplaintAbleID: Long get() =
            id

    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() =
            ModuleTypeENUM.pictureStory

    // ===== 评论功能实现 =====
    override val iCommentAbleCan: Boolean get() =
            isComment

    override val iCommentAbleID: Long get() =
            id

    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() =
            commentAPPVOs

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() =
            ModuleTypeENUM.pictureStory

    override var iCommentCount: Int get() =
            commentCount

    set(commentCount) {
        // Writes into commentCount, keeping both views of the count equal.
        this.commentCount = commentCount
    }

    override val iCollectionAbleId: Long get() =
            this.id

    override val iCollectionAbleType: ModuleTypeENUM get() =
            ModuleTypeENUM.pictureStory

    override var iCollectionAbleEd: Boolean get() =
            collected

    set(collected) {
        // Writes into collected, so iCollectionAbleEd and collected always agree.
        this.collected = collected
    }

    // ===== 分享功能实现 =====
    override val iShareAbleData: ShareAbleData get() =
            // 构建分享数据
            ShareAbleData(
                    this.id,
                    ModuleTypeENUM.pictureStory,
                    this.title,
                    this.description,
                    this.coverVO?.previewURL,
    )
}
