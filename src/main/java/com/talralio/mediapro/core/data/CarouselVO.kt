package com.talralio.mediapro.core.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.interfaces.BannerItemTypeENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.widget.KLoopView
import java.io.Serializable

/**
 * 首页的轮播卡片的Model
 *
 * @property id Long ID
 * @property title String 标题
 * @property type BannerItemTypeENUM 控制Banner中内容的显示
 * @property channelId Long
 * @property fileUUID String? 图片ID
 * @property fileUUIDVO FileSQL? 图片对象
 * @property imageUrl String? 图片URL地址
 * @property htmlUrl String? HTML地址
 * @property htmlContent String HTML代码
 * @property sort Int 排序值
 * @property status String 状态
 * @property rootId Long 相关内容ID
 * @property rootType ModuleTypeENUM? 相关内容分类
 * @property columnId Long 相关内容Tag标签ID
 * @property columnChooseNumber Long 相关内容随机数量
 * @property startTime Long 显示时间，开始时间
 * @property endTime Long 显示时间，结束时间
 * @property updateTime Long LastUpdate 更新时间
 * @property description String? 描述
 */
data class CarouselVO (
    val id: Long,
    val title: String,
    val type: BannerItemTypeENUM,
    val channelId: Long,
    val fileUUID: String?,
    val fileUUIDVO: FileSQL?,
    val imageUrl: String?,
    val htmlUrl: String?,
    val htmlContent: String,
    val sort: Int,
    val status: String ,
    val rootId: Long,
    val rootType: ModuleTypeENUM?,
    val columnId: Long,
    val columnChooseNumber: Long,
    val startTime: Long,
    val endTime: Long,
    val updateTime: Long,
    val description: String?
) : Serializable, KLoopView.IBean, IBannerItemVO, IDetailRequestVO, IImageGroupRequestVO
{

    // This exposes the raw file UUID rather than a resolved address, unlike iBannerItemImgURL.
    override val url: String? get() = fileUUID

    override val iBannerItemTypeENUM: BannerItemTypeENUM get() = type

    override val iBannerItemDESC: String get() = title

    override val iBannerItemHTML: String get() = htmlContent

    // An explicit imageUrl wins; only when it is null is the attached file's previewURL used, and
    // the result is null if neither is present.
    override val iBannerItemImgURL: String? get() = imageUrl ?: { this.fileUUIDVO?.previewURL }()

    override val iBannerItemHtmlURL: String? get() = htmlUrl

    override fun getIDetailRequestID(): Long = rootId

    override fun getIDetailRequestTitle(): String = title

    // A missing rootType maps to unknow because this property cannot be null.
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM = rootType ?: ModuleTypeENUM.unknow

    // Only picture stories carry an image group; everything else reports none
    override fun iImageGroupRequestData(context: Context, callback: (IImageGroupDetailVO?)->Unit) {
        // A null rootType also fails this check, so the callback runs at once with null and no
        // request is sent.
        if(this.rootType != ModuleTypeENUM.pictureStory) { callback(null); return }
        // The request sends only rootId, and the callback gets whatever beanAny converts from the
        // response, which may be null.
        loader(context, R.string.picture_detail_loading, "PICTURE.DETAIL") { helper -> helper
            .params { long_(rootId) }
            .completion { callback( it.beanAny() ) }
            .request()
        }
    }

}
