/*
 * Holds the detail of one goods item parsed from the Personal.Score.Goods.Details response and
 * presents it through the detail, banner, comment and goods-title interfaces. The companion
 * request sends the id with the literal "simple" and gives its callback either the parsed object
 * or null on failure. Several members answer from this object's own fields or return this, while
 * the rest return null, empty strings or zero. The banner serves the goods images, and the detail
 * item list holds one comment subtitle. commentCount is a var that iCommentCount reads and writes.
 */
package com.talralio.mediapro.module.shop.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailGoodsTitleVO
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long
import com.alribex.library.anko.string

/**
 * 商品详情
 */
data class GoodsDetailVO(
    val id: Long,
    val name: String,
    val coverVO: FileSQL?,
    val htmlContent: String?,
    val htmlStyle: String?,
    val total: Int,
    val number: Int,
    // 商品价格
    val price: Int,
    // 商品折扣
    val discount: Float,
    //评论数量
    var commentCount: Int,
    // 商品摘要
    val description: String?,
    val status: String,

    val goodsImages: ArrayList<GoodsImgVO> = ArrayList(),
    // 评论
    val commentAPPVOs: ArrayList<CommentVO> = ArrayList()
) : IDetailInitializeVO
    , IBannerVO
    , ICommentAble
    , IDetailGoodsTitleVO {
    companion object {
        fun request(context: Context?, id: Long, callback: (IDetailInitializeVO?) -> Unit) {
            // With a null context the safe call skips the whole request, so the callback is never
            // invoked; otherwise it receives null on failure or the bean parsed as GoodsDetailVO
            // on completion.
            context?.loader("Personal.Score.Goods.Details") { helper ->
                helper
                    .params {
                        long(id)
                        string("simple")
                    }
                    .failed { _, _ -> callback(null) }
                    .completion { callback(it.beanAny<GoodsDetailVO>()) }
                    .request()
            }
        }
    }

    // 商品banner数据
    override fun getIGoodsBannerVO(): IBannerVO =
        this
    // 商品描述
    override fun getIGoodsDesc(): String =
        description ?: ""
    // 商品名称
    override fun getIGoodsName(): String =
        name

    override fun getIDetailID(): Long =
        id

    override fun getIDetailTypeENUM(): ModuleTypeENUM =
        ModuleTypeENUM.goods

    override val iCommentAbleID: Long
        get() = id

    // The setter writes through to commentCount, and because that field is a constructor property
    // of a data class, changing it also changes equals and hashCode.
    override var iCommentCount: Int
        get() = commentCount
        set(value) {
            commentCount = value
        }

    override val iCommentAbleModuleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.goods

    override val iCommentAbleChildLIST: ArrayList<CommentVO>
        get() = commentAPPVOs

    // Goods always accept comments.
    override val iCommentAbleCan: Boolean
        get() = true

    override fun getIGoodsPrice(): Int =
        price

    override fun getIGoodsDiscount(): Float =
        discount

    override val iComplaintAbleID: Long
        get() = id

    override val iComplaintAbleTypeENUM: ModuleTypeENUM
        get() = ModuleTypeENUM.goods

    override fun getIDetailHTML(): String? =
        htmlContent

    override fun getIDetailBannerVO(): IBannerVO =
        this

    // Comment data stays reachable through the ICommentAble members above, even though this
    // detail-level hook returns null.
    override fun getIDetailCommentAble(): ICommentAble? =
        null

    // Goods carry no creation time or visit count here, so 0 is returned for both.
    override fun getIDetailCreateTime(): Long =
        0


    override fun getIDetailEditor(): String =
        ""

    override fun getIDetailGoodsVO(): GoodsDetailVO =
        this

    override fun getIDetailShareAble(): IShareAble? =
        null

    override fun getIDetailSourceSTR(): String? =
        null

    override fun getIDetailSubtitle(): String? =
        null

    override fun getIDetailTitle(): String =
        ""

    override fun getIDetailVideoURL(): String? =
        null


    override fun getIDetailVisitNUM(): Int =
        0

    override fun getIDetailCollectionAble(): ICollectionAble? =
        null

    // A new list is built on each call, so a receiver that changes it leaves goodsImages
    // untouched. The callback runs synchronously, and with no images it gets an empty list.
    override fun iBannerLoadData(context: Context, callback: (List<IBannerItemVO>) -> Unit) {
        val list: ArrayList<IBannerItemVO> = arrayListOf()
        list.addAll(goodsImages)
        callback(list)
    }

    /**
     * 添加子项数据
     */
    override fun getIDetailItemVoList(): ArrayList<IDetailItemVO>
        {
            // The list always holds exactly one entry, a subtitle whose text is read from the
            // application's string resources through CApplication.self each time it is asked for.
            val list: ArrayList<IDetailItemVO> = arrayListOf()
            // 分割标题
            list.add(object : IDetailSubtitleVO {
                override fun getIDetailSubtitleSTR(): String =
                    CApplication.self.getString(R.string.content_comment_subtitle)
            })
            return list
        }
}
