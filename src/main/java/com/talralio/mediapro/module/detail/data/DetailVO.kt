/*
 * DetailVO turns one detail record's optional parts into the ordered row list a detail screen
 * shows. toGenerateDetailData creates a fresh list and passes it through each private toAdd helper
 * in a fixed order: goods title, title, moment, live-activity rows, HTML, votes, picture-live
 * content, features, products and, on request, comments. Each helper appends nothing when its
 * source field is null, so the result holds only the parts this record has. Title and editor lines
 * are built by the companion convert functions, which format string resources through
 * CApplication.self.
 */
package com.talralio.mediapro.module.detail.data

import android.view.View

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.content.enum_.ContentLoadTypeENUM
import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentEmptyVO
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentVO
import com.talralio.mediapro.module.detail.interfaces.IDetailGoodsTitleVO
import com.talralio.mediapro.module.detail.interfaces.IDetailHtmlVO
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailLoadingVO
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.talralio.mediapro.module.features.data.FeatureNewsVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveAble
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveContentAble
import com.talralio.mediapro.module.scenic.data.ScenicProductVO
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.videoLive.interfaces.IVideoLiveAble
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.string

import java.io.Serializable

/**
 * 详情VO 辅助生成详情item数据
 */
data class DetailVO(
    val id: Long,
    val type: ModuleTypeENUM,
    private val editor: String? = null,
    private val visit: Int = 0,
    private val time: Long = 0,
    private val title: String?,
    private val subtitle: String?,
    private val source: String?,
    val videoURL: String?,

    val iDetailHtmlSTR: String?,

    val iPictureLiveAble: IPictureLiveAble?,
    val iVideoLiveAble: IVideoLiveAble?,

    val features: ArrayList<FeatureNewsVO>?,
    val moment: TalkingData?,

    val iPictureLiveContentAble: IPictureLiveContentAble?,
    val products: ArrayList<ScenicProductVO>?, // 产品推荐
    val iDetailVoteVO: VoteDetailVO?,

    val iDetailGoodsVO: GoodsDetailVO?,

    val iShareAble: IShareAble?,
    val iCommentAble: ICommentAble?,
    val iCollectionAble: ICollectionAble?,

    val data: IDetailInitializeVO? = null
) : Serializable {

    /**
     * 转换data
     */
    fun toGenerateDetailData(isContainCommentList: Boolean): ArrayList<IDetailItemVO> {

        // A new list is made on every call and the helpers below only append to it, so the order
        // of the calls is the display order of the rows.
        val list = ArrayList<IDetailItemVO>()

        /**
         * 商品数据
         */
        toAddGoodsTitleForList(list)

        /**
         * 标题数据
         */
        toAddTitleForList(list)

        /**
         * 时评类型
         */
        moment?.let { list.add(it) }

        /**
         * 活动显示
         */
        toAddActivityAboutForList(list)

        /**
         * --- 动态html数据
         */
        toAddHtmlForList(list)

        /**
         * 投票详情
         * --- 投票标题(投票描述)
         * --- 投票item数据
         */
        toAddVoteForList(list)

        /**
         * 处理图说模块
         * 图说内容标题
         * 图说内容
         */
        toAddPictureLiveContentForList(list)

        /**
         * 所有新闻类
         */
        toAddFeaturesList(list)

        /**
         * 产品推荐
         */
        toAddProductForList(list)

        // With false, the comment subtitle, empty tip and comment rows are all left out, even when
        // iCommentAble allows comments.
        if (isContainCommentList) {
            toAddCommandForList(list)
        }

        return list
    }

    /**
     * 添加商品数据
     * 商品标题
     */
    private fun toAddGoodsTitleForList(list: ArrayList<IDetailItemVO>) {
        // Safe cast: the goods VO becomes a row only if it implements IDetailGoodsTitleVO; a null
        // goods VO, or one of another type, adds nothing.
        val vo = iDetailGoodsVO as? IDetailGoodsTitleVO ?: return
        list.add(vo)
    }

    /**
     * Recomputed on every read, so each access builds a new anonymous object; it is null when
     * title is null, and then no title row is added.
     */
    val iDetailTitleVO: IDetailTitleVO?
        get() {
            val iDetailTitleSTR =
                title.convert(subtitle) ?: return null
            // When editor is null the description stays null and the title row has no editor line;
            // time, visit and source are then unused.
            val iDetailEditorSTR = editor
                ?.convert(time, visit, source)
            return object : IDetailTitleVO {
                override fun getIDetailTitleSTR(): String = iDetailTitleSTR
                override fun getIDetailTitleDESC(): String? = iDetailEditorSTR
            }
        }

    /**
     * 了解添加标题数据
     */
    private fun toAddTitleForList(list: ArrayList<IDetailItemVO>) {
        iDetailTitleVO?.let {
            list.add(it)
        }
    }

    /**
     * 直播视频标题
     */
    private fun addVideoLiveActivity(
        list: ArrayList<IDetailItemVO>,
        vo: DetailVO,
        able: IVideoLiveAble?
    ) {
        // The row carries the live item's ID and this detail's id and always starts in the Loading
        // status.
        able?.let {
            list.add(
                DetailActivityVideoLiveVO(
                    it.iVideoLiveAbleID, vo.id, DetailItemLoadingStatusENUM.Loading
                )
            )
        }
    }


    /**
     * 图片直播标题
     */
    private fun addPictureLiveActivity(
        list: ArrayList<IDetailItemVO>,
        vo: DetailVO,
        able: IPictureLiveAble?
    ) {
        able?.let {
            list.add(
                DetailActivityPictureLiveVO(
                    it.iPictureLiveAbleID, vo.id, DetailItemLoadingStatusENUM.Loading
                )
            )
        }
    }

    private fun toAddActivityAboutForList(list: ArrayList<IDetailItemVO>) {
        // When both are present, the video-live row comes before the picture-live row.
        addVideoLiveActivity(list, this, iVideoLiveAble)
        addPictureLiveActivity(list, this, iPictureLiveAble)
    }

    private fun toAddHtmlForList(list: ArrayList<IDetailItemVO>) {
        // The whole HTML string becomes a single row, whatever its length.
        iDetailHtmlSTR?.let { html ->
            list.add(object : IDetailHtmlVO {
                override fun getIDetailHtmlSTR(): String = html
            })
        }
    }

    private fun toAddVoteForList(list: ArrayList<IDetailItemVO>) {
        // For a complex vote the parent itself is never added; only its non-complex children are.
        // Example: children [single A, complex B, single C] add A with its options, then C with
        // its options, while B adds nothing.
        iDetailVoteVO?.let {

            /**
             * 判断 复合投票 数据处理
             */
            if (it.optionsType == VoteOptionTypeENUM.complex) {
                for (index in 0 until it.childVote.size) {
                    val childVoteDetailVO: VoteDetailVO = it.childVote[index]
                    // The child objects are changed in place, so every holder of these child
                    // references also sees the parent's start and end times.
                    childVoteDetailVO.startTime = it.startTime
                    childVoteDetailVO.endTime = it.endTime
                    if (childVoteDetailVO.optionsType != VoteOptionTypeENUM.complex) {
                        addVoteAndChildren(list, childVoteDetailVO)
                    }
                }
            } else {
                addVoteAndChildren(list, it)
            }
        }
    }

    /**
     * 添加投票和子投票的解析
     */
    private fun addVoteAndChildren(list: ArrayList<IDetailItemVO>, vo: VoteDetailVO) {
        // The vote header row goes first, followed directly by its option rows.
        list.add(vo)
        list.addAll(vo.children)
    }

    private fun toAddPictureLiveContentForList(list: ArrayList<IDetailItemVO>) {
        if (iPictureLiveContentAble == null) {
            return
        }
        // A subtitle row is followed by a loading placeholder whose type starts as
        // PictureLiveContentLoading and can be changed later through its setter.
        list.add(DetailPictureLiveContentSubtitleVO(id))
        list.add(object : IDetailLoadingVO {
            // Each call creates its own placeholder object, so this mutable type belongs to that
            // one row.
            private var type = ContentLoadTypeENUM.PictureLiveContentLoading
            override fun getIDetailLoadingTypeENUM() = type
            override fun setIDetailLoadingTypeENUM(typeENUM: ContentLoadTypeENUM) { type = typeENUM }
        })
    }

    private fun toAddFeaturesList(list: ArrayList<IDetailItemVO>) {
        // The subtitle is added whenever the list is non-null, so an empty features list still
        // yields a lone subtitle row.
        features?.let {
            list.add(object : IDetailSubtitleVO {
                // The text is looked up from resources each time the getter runs, not when the row
                // is created.
                override fun getIDetailSubtitleSTR(): String?
                    = CApplication.self.string(R.string.content_features_news_subtitle)
            })
            list.addAll(it)
        }
    }

    private fun toAddProductForList(list: ArrayList<IDetailItemVO>) {
        // As with features, a non-null but empty product list adds only the subtitle.
        products?.let {
            list.add(object : IDetailSubtitleVO {
                override fun getIDetailSubtitleSTR(): String?
                    = CApplication.self.string(R.string.scenic_subtitle_product)
            })
            list.addAll(it)
        }
    }

    /**
     * 评论区数据
     */
    private fun toAddCommandForList(list: ArrayList<IDetailItemVO>) {
        iCommentAble?.let {
            // When comments are not allowed the method returns before adding anything, including
            // the subtitle.
            if (!it.iCommentAbleCan) {
                return
            }

            list.add(object : IDetailSubtitleVO {
                override fun getIDetailSubtitleSTR(): String?
                    = CApplication.self.getString(it.iCommentSubtitleResID)
            })

            // The choice depends on iCommentCount, not on the size of the child list: a count of 0
            // gives one empty-tip row in place of the comment rows.
            if (it.iCommentCount == 0) {
                list.add(iDetailVoEmptyCommentVO())
            } else {
                list.addAll(it.iCommentAbleChildLIST)
            }
        }
    }

    private fun toAddCommandForList(vo: IDetailCommentVO?, list: ArrayList<IDetailItemVO>) {
        vo?.let {
            if (it.getIDetailCommentCount() == 0) {
                if (it.getIDetailCommentNeedShowEmptyTip()) {
                    list.add(object : IDetailSubtitleVO {
                        override fun getIDetailSubtitleSTR(): String?
                            = CApplication.self.getString(it.getIDetailCommentTitleResID())
                    })
                } else {
                    list.add(object : IDetailSubtitleVO {
                        override fun getIDetailSubtitleSTR(): String?
                            = CApplication.self.getString(it.getIDetailCommentEmptyTipResID())
                    })
                }
            }
        }
    }

    /**
     * 空评论提示
     */
    fun iDetailVoEmptyCommentVO() = object : IDetailCommentEmptyVO {

        override fun getIDetailCommentEmptyTitleId(): Int
            = R.string.detail_comment_empty_tip

        // Tapping the empty tip passes the view and callback on to iCommentAble's submit; if
        // iCommentAble is null, nothing happens.
        override fun iDetailCommentAction(view: View, callback: (ITalkingVO) -> Unit) {
            iCommentAble?.iCommentAbleSubmit(view, callback)
        }

    }

    /**
     * 详情标题定义
     */
    private fun String?.convert(subtitle: String?) = convert(this, subtitle)

    /**
     * 详情作者定义
     */
    private fun String.convert(time: Long, visit: Int, source: String?) =
        convert(this, time, visit, source)

    companion object {

        /**
         * 校验生成详情标题
         * show - nullable
         */
        fun convert(title: String?, subtitle: String?): String? {
            // Examples: title "A" with subtitle null, "  " or "A" returns "A"; subtitle "B"
            // returns the content_detail_title resource formatted with "A" and "B". The emptiness
            // check trims the subtitle, but the equality check does not.
            if (title == null) {
                return null
            }
            if (subtitle == null) {
                return title
            }
            return when {
                subtitle.trim().isNotEmpty() && subtitle != title ->
                    CApplication.self.string(R.string.content_detail_title, title, subtitle)
                else -> title
            }
        }

        /**
         * 详情作者定义
         * show - nullable
         */
        fun convert(editor: String, time: Long, visit: Int, source: String?): String? = when (source) {
            // A null source selects details_desc_i (editor, visit, date); otherwise details_desc
            // puts the source first. The time is always formatted as YYYYMMDD_I, even when it is
            // the default 0.
            null -> CApplication.self.string(R.string.details_desc_i, editor, visit, time.date(DateFormatKEY.YYYYMMDD_I))
            else -> CApplication.self.string(R.string.details_desc, source, editor, visit, time.date(DateFormatKEY.YYYYMMDD_I))
        }
    }
}
