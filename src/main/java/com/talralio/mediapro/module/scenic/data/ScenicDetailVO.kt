/*
 * Holds one scenic area's detail record and exposes it through the banner, comment, collection,
 * detail-page and image-group interfaces, all keyed by the same id and reporting the scenicArea
 * module type. The companion's request fetches a record by id through the loader and hands the
 * parsed object, or null on failure, to a callback. iImageGroupRequestData loads the area's images
 * the same way and wraps them in an anonymous group detail. That wrapper's collection state writes
 * back into isCollect, so a toggle made in the image view is also seen by the detail page.
 */
package com.talralio.mediapro.module.scenic.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.interfaces.BannerItemTypeENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupRequestVO
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.scenic.enums.FootprintENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.widget.KLoopView
import java.io.Serializable

/**
 * 功能描述：景点详情
 *
 */
data class ScenicDetailVO(
    val id: Long,
    val name: String,
    val description: String?,
    /**
     * cover的meta数据
     */
    val cover: String,
    val address: String?,
    val city: String?,
    val area: String?,
    /**
     * 待访问(未使用：0)
     * 已设置：1
     * 已取消：2
     */
    val footprint: Int,
    val wantNum: Int,
    val isComment: Boolean,
    val longitude: Double,
    val latitude: Double,

    val scenicAreaImageCount: Int = 0,
    val productCount: Int = 0,
    var commentCount: Int = 0,
    /**
     * 评论列表
     */
    val commentVOs: ArrayList<CommentVO> = ArrayList(),
    /**
     * 是否已收藏
     */
    var isCollect: Boolean,
    /**
     * 是否已想去
     */
    var isWant: Boolean,
    /**
     * 是否是已踩的点
     */
    val isFootprint: Boolean,
    /**
     * 封面的数据
     */
    val coverVO: FileSQL?,

    val products: ArrayList<ScenicProductVO> = ArrayList()
) : KLoopView.IBean, Serializable,

    ICommentAble,
    ICollectionAble,
    IBannerItemVO,
    IDetailInitializeVO,
    IImageGroupRequestVO {

    /**
     * Built from the cover meta string, while the banner image below uses the preview URL of
     * coverVO instead.
     */
    override val url: String? get() = Url.cover(cover)

    override val iBannerItemTypeENUM: BannerItemTypeENUM get() =
        BannerItemTypeENUM.image

    override val iBannerItemDESC: String get() = name
    override val iBannerItemImgURL: String? get() =
        coverVO?.previewURL

    /**
     * Reads and writes isCollect, which is why that field is a var; a collection toggle through
     * the interface changes this object in place.
     */
    override var iCollectionAbleEd: Boolean get() = isCollect
    set(value) {
        isCollect = value
    }

    override val iCollectionAbleId: Long get() = id
    override val iCollectionAbleType: ModuleTypeENUM get() =
        ModuleTypeENUM.scenicArea

    override val iCommentAbleID: Long get() = id

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM get() =
        ModuleTypeENUM.scenicArea

    /**
     * Comments are always allowed, and with no child id they attach to the area itself.
     */
    override val iCommentAbleCan: Boolean get() = true
    override val iCommentAbleChildID: Long? get() = null
    override val iCommentAbleChildLIST: ArrayList<CommentVO> get() =
        commentVOs

    /**
     * Backs onto commentCount, so posting a comment through the interface updates the stored
     * count.
     */
    override var iCommentCount: Int get() = commentCount
    set(value) {
        commentCount = value
    }

    /**
     * Null city, area or address become empty strings, so the formatted map address never contains
     * the text "null"; latitude is passed before longitude here.
     */
    fun getSimple(): ScenicSimpleVO {
        return ScenicSimpleVO(
            id, name, address,
            CApplication.self.string(
                R.string.scenic_map_address,
                name, city ?: "", area ?: "", address ?: ""
            ),
            latitude, longitude
        )
    }

    companion object {
        /**
         * With a null context the loader is never reached and the callback is not invoked at all.
         */
        fun request(context: Context?, id: Long, callback: (ScenicDetailVO?) -> Unit) {
            context?.loader("Scenic.ItemVo") { helper ->
                helper.params {
                    long_(id)
                }.failed { _, _ ->
                    callback(null)
                }.completion {
                    // beanAny infers ScenicDetailVO from the callback's parameter type.
                    callback(it.beanAny())
                }.request()
            }
        }


    }

    override fun getIDetailID(): Long = id
    override fun getIDetailTypeENUM(): ModuleTypeENUM =
        ModuleTypeENUM.scenicArea

    override fun getIDetailTitle(): String = name
    override fun getIDetailSubtitle(): String? = null
    /**
     * The detail page gets zero for creation time and visit count, and null for editor, source and
     * video.
     */
    override fun getIDetailCreateTime(): Long = 0
    override fun getIDetailEditor(): String? = null
    override fun getIDetailVisitNUM(): Int = 0
    override fun getIDetailSourceSTR(): String? = null
    override fun getIDetailVideoURL(): String? = null
    /**
     * A null or blank description, for example "  ", is replaced by the resource text;
     * isNullOrBlank lets the else branch use description as non-null.
     */
    override fun getIDetailHTML(): String =
        if ((description).isNullOrBlank()) CApplication.self.getString(R.string.scenic_none_describe) else description

    /**
     * No share target is offered, while comment and collection both resolve to this object.
     */
    override fun getIDetailShareAble(): IShareAble? = null
    override fun getIDetailCommentAble(): ICommentAble? = this
    override fun getIDetailCollectionAble(): ICollectionAble? = this
    override fun getIDetailProductLIST(): ArrayList<ScenicProductVO>? = products

    /**
     * Complaints use the same id and module type as comments and collections.
     */
    override val iComplaintAbleID: Long get() = id
    override val iComplaintAbleTypeENUM: ModuleTypeENUM get() =
        ModuleTypeENUM.scenicArea

    /**
     * Shows a loading message from resources and calls back null on failure, like request.
     */
    override fun iImageGroupRequestData(context: Context, callback: (IImageGroupDetailVO?) -> Unit) {
        context.loader(R.string.loading_request_area_images, "SCENIC.IMAGES") { helper ->
            helper.params {
                long_(id)
            }.failed { _, _ ->
                callback(null)
            }.completion {
                it.list<ScenicImageVO>().let { images ->
                    callback(object : IImageGroupDetailVO {
                        // Rebuilds the list on each call from the captured images; an image
                        // without fileUUIDVO yields a null preview URL.
                        override fun getIImageGroupLIST(): ArrayList<ImageGroupItemVO> {
                            return ArrayList<ImageGroupItemVO>().apply {
                                addAll(images.map {
                                    ImageGroupItemVO(
                                        it.fileUUIDVO?.previewURL, it.description
                                    )
                                })
                            }
                        }

                        override fun getIImageGroupTitle(): String = name
                        override fun getIImageGroupCommentAble(): ICommentAble =
                            this@ScenicDetailVO

                        // Returns a new wrapper on each call; its getter and setter both reach
                        // isCollect, so state stays shared with the outer object.
                        override fun getIImageGroupCollectionAble(): ICollectionAble? {
                            return object : ICollectionAble {
                                override var iCollectionAbleEd: Boolean get() =
                                    this@ScenicDetailVO.iCollectionAbleEd

                                set(value) {
                                    this@ScenicDetailVO.isCollect = value
                                }

                                override val iCollectionAbleId: Long get() = id
                                override val iCollectionAbleType: ModuleTypeENUM get() =
                                    ModuleTypeENUM.scenicArea
                            }
                        }

                    })
                }
            }.request()
        }
    }

    /**
     * Derived from the isFootprint flag, not the footprint Int, so false always maps to Cancel.
     */
    fun getFootprintENUM(): FootprintENUM =
        if (isFootprint) FootprintENUM.Setup else FootprintENUM.Cancel

}
