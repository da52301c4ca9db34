/*
 * Adapts a list of channel items into RecyclerView rows, one row layout per module or look type.
 * Each item goes through the same steps: getItemViewType turns it into an int type,
 * getItemViewLayoutResId picks the layout, toConvertView may wrap that layout in a card or
 * underline parent, and toCreateViewHolder builds the matching holder, whose update binds the
 * data. The constructor's style decides the layout, the wrapper and the holder for CHANNEL rows,
 * so those three branches have to stay consistent. Most module holders extend CardViewHolder,
 * which fills in the shared time, count and type-label views before each subclass binds its own
 * views and click target. Taps open screens through route keys, passing the bean as a serializable
 * extra; the ad row passes its rootId instead.
 */
package com.talralio.mediapro.module.news.channel.recycler

import android.annotation.SuppressLint
import android.graphics.PointF
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.sql.isTextNav
import com.talralio.mediapro.module.advertise.data.AdvertiseListContentData
import com.talralio.mediapro.module.advertise.data.detail
import com.talralio.mediapro.module.common.widget.FeatureNewsItemView
import com.talralio.mediapro.module.common.widget.SubtitleView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ChannelScrollNavData
import com.talralio.mediapro.module.news.channel.data.ChannelSubtitleVO
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.TimeRangeData
import com.talralio.mediapro.module.news.channel.data.timeRangeData
import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.boolean
import com.alribex.library.anko.date
import com.alribex.library.anko.dip
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.long
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.anko2021.distanceOf
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.app.recycler.context
import com.alribex.library.glide.load
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The style is fixed for the adapter's lifetime. Any style other than iconNav gets the list-nav
 * layout and the list holder for CHANNEL rows, but only listNav also gets the card wrapper in
 * toConvertView.
 */
class AppChannelAdapter(val style: ChannelStyleENUM) : KRecyclerAdapter<IChannelVO>() {

    /**
     * Module types (from rootType.recyclerTYPE) and look types (LookTypeENUM.value) share one int
     * space here and in toCreateViewHolder. A value matched by neither throws Error, so every new
     * type needs a branch in both methods.
     */
    @LayoutRes
    override fun getItemViewLayoutResId(recyclerType: Int): Int {
        return when (recyclerType) {
            // 新闻模块
            ModuleTypeENUM.news.recyclerTYPE -> R.layout.channel_module_item_news_layout
            // 投票模块
            ModuleTypeENUM.vote.recyclerTYPE -> R.layout.channel_module_item_vote_layout
            // 活动模块
            ModuleTypeENUM.activity.recyclerTYPE -> R.layout.channel_module_item_activity_layout
            // 图集模块
            ModuleTypeENUM.pictureStory.recyclerTYPE -> R.layout.channel_module_item_picture_story_layout
            // 专题
            ModuleTypeENUM.features.recyclerTYPE -> R.layout.channel_module_item_features_layout
            // 景区
            ModuleTypeENUM.scenicArea.recyclerTYPE -> R.layout.channel_module_item_scenic_layout
            // 音频直播
            ModuleTypeENUM.radioLive.recyclerTYPE -> R.layout.channel_module_item_radio_layout
            // 广告
            ModuleTypeENUM.advertising.recyclerTYPE -> R.layout.channel_module_item_advertise_layout
            // 说吧
            ModuleTypeENUM.moments.recyclerTYPE -> R.layout.channel_module_item_moment_layout
            // 图集直播
            ModuleTypeENUM.pictureLive.recyclerTYPE -> R.layout.channel_module_item_picture_live_layout
            // 视频直播
            ModuleTypeENUM.live.recyclerTYPE -> R.layout.channel_module_item_video_live_layout

            // 副标题
            LookTypeENUM.SUBTITLE.value -> R.layout.channel_module_item_subtitle_layout

            LookTypeENUM.VOD_CENTER.value -> R.layout.news_recommend_vod_center_item

            // SCROLL_NAV reuses the VOD_CENTER row layout, and ScrollNavHolder looks up
            // R.id.recycler_view inside it.
            LookTypeENUM.SCROLL_NAV.value -> R.layout.news_recommend_vod_center_item

            // Must agree with the style check in toCreateViewHolder, because
            // InnerIconNavItemHolder and InnerListNavItemHolder look up different view ids.
            LookTypeENUM.CHANNEL.value -> if (style == ChannelStyleENUM.iconNav)
                R.layout.channel_module_item_icon_nav_layout
            else
                R.layout.channel_module_item_list_nav_layout
            else -> throw Error()
        }
    }

    /**
     * Returns the view the holder will receive. For wrapped types the inflated item layout becomes
     * a child of R.id.child_layout, and the holders' findViewById calls still find their views
     * through the wrapper. News rows and the look types other than CHANNEL pass through unwrapped.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        // These nine module types get the card parent, while news is left out and falls to the
        // plain path.
        return if (viewType == ModuleTypeENUM.vote.recyclerTYPE
            || viewType == ModuleTypeENUM.activity.recyclerTYPE
            || viewType == ModuleTypeENUM.pictureStory.recyclerTYPE
            || viewType == ModuleTypeENUM.features.recyclerTYPE
            || viewType == ModuleTypeENUM.scenicArea.recyclerTYPE
            || viewType == ModuleTypeENUM.radioLive.recyclerTYPE
            || viewType == ModuleTypeENUM.pictureLive.recyclerTYPE
            || viewType == ModuleTypeENUM.live.recyclerTYPE
            || viewType == ModuleTypeENUM.moments.recyclerTYPE
        ) {
            // attachToRoot is false because RecyclerView attaches the returned view itself. The
            // addView call requires that the inflated item view has no parent yet, or Android
            // throws IllegalStateException.
            LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_module_item_cardview_parent_layout, parent, false)
                .apply {
                    findViewById<ViewGroup>(R.id.child_layout).addView(view)
                }
        } else if (viewType == ModuleTypeENUM.advertising.recyclerTYPE) {
            // Ad rows get an underline parent instead of a card, matching InnerAdHolder, which
            // does not extend CardViewHolder.
            LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_module_item_underline_parent_layout, parent, false)
                .apply {
                    findViewById<ViewGroup>(R.id.child_layout).addView(view)
                }
        } else if (viewType == LookTypeENUM.CHANNEL.value) {
            // Only list-style navigation rows are wrapped in a card. Icon-style rows use their
            // layout as it is.
            if (style == ChannelStyleENUM.listNav) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_item_parent_layout, parent, false)
                    .apply {
                        findViewById<ViewGroup>(R.id.child_layout).addView(view)
                    }
            } else {
                super.toConvertView(parent, view, viewType)
            }
        } else {
            super.toConvertView(parent, view, viewType)
        }
    }

    /**
     * Each holder is typed on a concrete item class, such as ModuleItemVO, ChannelSubtitleVO,
     * ChannelScrollNavData or NewsChannelSQL. The unchecked cast therefore holds only while
     * getItemViewType returns, for each item, the type whose holder expects that item's class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toCreateViewHolder(itemView: View, itemType: Int): KRecyclerHolder<IChannelVO> {
        return when (itemType) {
            // 新闻模块
            ModuleTypeENUM.news.recyclerTYPE -> InnerNewsHolder(itemView)
            // 投票模块
            ModuleTypeENUM.vote.recyclerTYPE -> InnerVoteHolder(itemView)
            // 活动模块
            ModuleTypeENUM.activity.recyclerTYPE -> InnerActivityHolder(itemView)
            // 图集模块
            ModuleTypeENUM.pictureStory.recyclerTYPE -> InnerPictureStoryHolder(itemView)
            // 视频模块
            ModuleTypeENUM.live.recyclerTYPE -> InnerLiveHolder(itemView)
            // 专题
            ModuleTypeENUM.features.recyclerTYPE -> InnerFeaturesHolder(itemView)
            // 景区
            ModuleTypeENUM.scenicArea.recyclerTYPE -> InnerScenicHolder(itemView)
            // 音频直播
            ModuleTypeENUM.radioLive.recyclerTYPE -> InnerRadioHolder(itemView)
            // 广告
            ModuleTypeENUM.advertising.recyclerTYPE -> InnerAdHolder(itemView)
            // 说吧
            ModuleTypeENUM.moments.recyclerTYPE -> InnerMomentHolder(itemView)
            // 图集直播
            ModuleTypeENUM.pictureLive.recyclerTYPE -> InnerPictureLiveHolder(itemView)
            // 副标题
            LookTypeENUM.SUBTITLE.value -> InnerSubtitleHolder(itemView)
            // 滚动导航
            LookTypeENUM.SCROLL_NAV.value -> ScrollNavHolder(itemView)
            // 导航
            LookTypeENUM.CHANNEL.value -> if (style == ChannelStyleENUM.iconNav)
                    InnerIconNavItemHolder(itemView)
                else
                    InnerListNavItemHolder(itemView)

            else -> throw Error()
        } as KRecyclerHolder<IChannelVO>
    }

    // MARK: 配置项类型
    override fun getItemViewType(position: Int): Int {
        // A null entry makes the !! throw. Items whose itemTYPE is NEWS_ITEM are split further by
        // their rootType. For example, a NEWS_ITEM whose rootType is vote yields
        // ModuleTypeENUM.vote.recyclerTYPE, which leads to the vote layout, the card wrapper and
        // InnerVoteHolder. Every other item uses its look-type value directly.
        return mList[position]!!.run {
            if (itemTYPE != LookTypeENUM.NEWS_ITEM) {
                itemTYPE.value
            } else {
                rootType.recyclerTYPE
            }
        }
    }

    // MARK: - 封装卡片父类
    open inner class CardViewHolder(itemView: View) : KRecyclerHolder<ModuleItemVO>(itemView) {

        /**
         * Protected so that subclasses can change it. InnerMomentHolder hides it, and the base
         * update only ever sets its text.
         */
        protected val sTimeT = itemView.findViewById<TextView>(R.id.parent_time_txt)

        private val mTypeT = itemView.findViewById<TextView>(R.id.parent_module_type_txt)
        private val mDescT = itemView.findViewById<TextView>(R.id.parent_desc_txt)

        /**
         * Subclasses call this first and then bind their own views. A count of -1 means the count
         * is absent. For example, viewCount 12 with commentCount -1 selects describe_3 with 12,
         * and both at -1 hides the line. The visibility is reset to VISIBLE first so that a
         * recycled row hidden by an earlier bind shows again.
         */
        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            sTimeT.text = bean.updateTime.date(DateFormatKEY.YYYYMMDD)
            // 评论、访问
            mDescT.visibility = View.VISIBLE
            if ((bean.viewCount != -1) && (bean.commentCount != -1)) {
                mDescT.text = string(
                    R.string.news_list_item_i_describe_2,
                    bean.viewCount,
                    bean.commentCount
                )
            } else if (bean.viewCount != -1) {
                mDescT.text = string(R.string.news_list_item_i_describe_3, bean.viewCount)
            } else if (bean.commentCount != -1) {
                mDescT.text = string(R.string.news_list_item_i_describe_4, bean.commentCount)
            } else {
                mDescT.visibility = View.GONE
            }

            // 标签
            val rootTypeName = bean.rootType.text
            mTypeT.visibility = View.VISIBLE
            // The module-type label is always shown, built from the text of the bean's rootType.
            mTypeT.text = string(R.string.channel_module_type_text, rootTypeName)
        }
    }

    // 副标题
    inner class InnerSubtitleHolder(itemView: View) : KRecyclerHolder<ChannelSubtitleVO>(itemView) {
        /**
         * Bound in onParseItemView rather than at construction. If update ran before
         * onParseItemView, reading this lateinit property would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var mSubtitle: SubtitleView
        override fun onParseItemView() {
            super.onParseItemView()
            mSubtitle = itemView.findViewById(R.id.subTitleTextView)
        }

        override fun update(position: Int, bean: ChannelSubtitleVO) {
            super.update(position, bean)
            mSubtitle.setText(bean.content)
        }
    }

    // 专题模块
    inner class InnerFeaturesHolder(itemView: View) : CardViewHolder(itemView) {

        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescTV = itemView.findViewById<TextView>(R.id.desc_txt)
        private val mNewsLayout = itemView.findViewById<ViewGroup>(R.id.news_layout)
        /**
         * Filled once in init from every child of news_layout. A child that is not a
         * FeatureNewsItemView makes the cast throw ClassCastException when the holder is created.
         */
        private val mNewsViewList = ArrayList<FeatureNewsItemView>()

        init {
            mNewsLayout.run {
                (0 until childCount).forEach {
                    mNewsViewList.add(getChildAt(it) as FeatureNewsItemView)
                }
            }
        }

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                }
            }
            mTitleT.text = bean.title
            // 描述
            mDescTV.run {
                // The visibility is decided first, and the text is written only when visible. A
                // hidden description keeps whatever text an earlier bind left.
                bean.description.let {
                    visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                if (visibility == View.VISIBLE) {
                    text = bean.description
                }
            }
            // 封面图片
            bean.covers.firstOrNull().let {
                if (it == null) {
                    mImage.visibility = View.GONE
                } else {
                    mImage.visibility = View.VISIBLE
                    mImage.load(it.previewURL, R.drawable.image_placeholder_4_3)
                }
            }

            // 新闻
            KJsonUtils.toStringList(bean.extro).let {
                if (it.isEmpty()) {
                    mNewsLayout.visibility = View.GONE
                } else {
                    mNewsLayout.visibility = View.VISIBLE
                    mNewsViewList.indices.forEach { position ->
                        val item = if (position < it.size) {
                            it[position]
                        } else {
                            null
                        }
                        if (item == null) {
                            mNewsViewList[position].visibility = View.GONE
                        } else {
                            mNewsViewList[position].apply {
                                underlineText(item)
                            }.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }
    }

    // MARK: 新闻模块
    inner class InnerNewsHolder(itemView: View) : CardViewHolder(itemView) {

        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                bean.iDetailOpen(context)
            }
            // 标题
            mTitleT.text = bean.title
            // 封面图片
            var coverUrl = bean.coverUrl
            // Falls back to the first cover's preview when coverUrl is null. If there are no
            // covers either, load receives null together with the 4:3 placeholder.
            if (coverUrl == null) {
                bean.covers.firstOrNull().let {
                    coverUrl = it?.previewURL
                }
            }

            mImage.load(coverUrl, R.drawable.image_placeholder_4_3)
        }
    }

    // MARK: 视频直播
    inner class InnerLiveHolder(itemView: View) : CardViewHolder(itemView) {

        private val mCoverView = itemView.findViewById<ImageView>(R.id.cover_image)
        private val mTitleView = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescView = itemView.findViewById<TextView>(R.id.desc_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // 首图
            bean.covers.firstOrNull().let {
                mCoverView.load(it?.previewURL, R.drawable.image_placeholder_16_9)
            }
            // 标题
            mTitleView.text = bean.title
            // 详情页由适配器打开
            itemView.setOnClickListener {
                // Qualified with this@AppChannelAdapter so that the adapter's toOpenActivity is
                // the one called. It uses the ACTIVITY_II route, unlike the other module rows.
                this@AppChannelAdapter.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY_II") {
                    serializable(bean)
                }
            }
            // 时间
            val timeRangeData = bean.timeRangeData
            // 描述
            val desc = bean.description
            // Without a time range, the description alone decides the line: it is hidden when null
            // or blank and shown otherwise.
            if (timeRangeData == null) {
                if (desc.isNullOrBlank()) {
                    mDescView.visibility = View.GONE
                } else {
                    mDescView.visibility = View.VISIBLE
                    mDescView.text = bean.description
                }
            } else {
                val startTime = timeRangeData.startTime
                val endTime = timeRangeData.endTime
                // Without both ends of the range, only the plain description is shown.
                if (startTime == null || endTime == null) {
                    mDescView.visibility = if (desc.isNullOrBlank()) View.GONE else View.VISIBLE
                    mDescView.text = desc
                    // This return leaves update early. It is safe because the click listener,
                    // cover and title were set above it.
                    return
                }
                mDescView.visibility = View.VISIBLE
                // 计算时间间隔
                var distance = 0
                // One Calendar is reused in GMT+8: set to the end, read its year, then set to the
                // start and subtract. startTime and endTime are taken as epoch milliseconds by
                // Date(Long). Only calendar years are compared, so a range from late 2023 to early
                // 2026 gives 3, whatever the days.
                Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).apply {
                    time = Date(endTime)
                }.apply {
                    distance = this.get(Calendar.YEAR)
                }.apply {
                    time = Date(startTime)
                }.apply {
                    distance -= this.get(Calendar.YEAR)
                }
                // A span of more than two calendar years shows a label and a long-running marker
                // coloured base_blue instead of dates. The description follows on a new line only
                // when it has non-whitespace text.
                if (distance > 2) {
                    mDescView.text = SpannableStringBuilder().apply {
                        text(R.string.video_live_item_time_label)
                    }.append(
                        SpannableString(context.getString(R.string.video_live_item_time_long_long)).foreground(
                            ContextCompat.getColor(context, R.color.base_blue)
                        )
                    ).apply {
                        if (!desc.isNullOrBlank() && desc.trim().isNotEmpty()) {
                            text("\n")
                            text(desc)
                        }
                    }
                } else {
                    // Otherwise the start and end are each formatted as YYYYMMDD_HHMM on their own
                    // lines. For example, a two-year range still lists both dates, followed by the
                    // description if it is non-blank.
                    mDescView.text = SpannableStringBuilder().apply {
                        text(R.string.video_live_item_start_time_label)
                    }.apply {
                        text(startTime.date(DateFormatKEY.YYYYMMDD_HHMM))
                    }.apply {
                        text("\n")
                    }.apply {
                        text(R.string.video_live_item_end_time_label)
                    }.apply {
                        text(endTime.date(DateFormatKEY.YYYYMMDD_HHMM))
                    }.apply {
                        if (!desc.isNullOrBlank() && desc.trim().isNotEmpty()) {
                            text("\n")
                            text(desc)
                        }
                    }
                }
            }
        }
    }

    // MARK: 图集直播模块
    inner class InnerPictureLiveHolder(itemView: View) : CardViewHolder(itemView) {
        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescT = itemView.findViewById<TextView>(R.id.desc_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // 图片
            bean.covers.firstOrNull().let {
                mImage.load(it?.previewURL, R.drawable.image_placeholder_16_9)
            }
            // 标题
            mTitleT.text = bean.title
            // 描述
            mDescT.text = bean.description
            // 前往直播间
            itemView.setOnClickListener {
                // Uses the same detail route as the other card rows, with an extra string that
                // selects the picture-live content inside it.
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                    stringIII("APP.ROUTE.DETAIL.PICTURE_LIVE")
                }
            }
        }
    }

    // MARK: 图集模块
    inner class InnerPictureStoryHolder(itemView: View) : CardViewHolder(itemView) {
        private val mTitleTextView = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescTextView = itemView.findViewById<TextView>(R.id.desc_txt)
        private val mCountTextView = itemView.findViewById<TextView>(R.id.count_text)
        /**
         * Index-aligned with mImageVList. Entries 0 and 1 are the same image views in both lists,
         * but entry 2 here is the layout around image_3, so hiding the third slot hides that whole
         * layout.
         */
        private val mLayoutList = ArrayList<View>()
        private val mImageVList = ArrayList<ImageView>()
        private val mImageLayout = itemView.findViewById<View>(R.id.image_layout)

        init {
            mLayoutList.apply {
                add(itemView.findViewById(R.id.image_1))
                add(itemView.findViewById(R.id.image_2))
                add(itemView.findViewById(R.id.image_3_layout))
            }
            mImageVList.apply {
                add(itemView.findViewById(R.id.image_1))
                add(itemView.findViewById(R.id.image_2))
                add(itemView.findViewById(R.id.image_3))
            }
        }

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY") {
                    serializable(bean)
                }
            }
            mTitleTextView.text = bean.title
            bean.description.let {
                // Blank or whitespace-only descriptions count as missing. The text is written only
                // when visible, so a hidden view keeps its old text.
                mDescTextView.visibility = if (it.isNullOrBlank() || it.trim().isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            if (mDescTextView.visibility == View.VISIBLE) {
                mDescTextView.text = bean.description
            }
            val images = bean.images
            if (images.isEmpty()) {
                mImageLayout.visibility = View.GONE
            } else {
                mImageLayout.visibility = View.VISIBLE
            }
            if (mImageLayout.visibility == View.VISIBLE) {
                // Slots beyond the image count become INVISIBLE rather than GONE, so the row keeps
                // its width. With 2 images, slots 0 and 1 load and slot 2 is invisible. With 5
                // images, all three slots load.
                mLayoutList.indices.forEach {
                    val image = if (it < images.size) {
                        images[it]
                    } else {
                        null
                    }
                    if (image == null) {
                        mLayoutList[it].visibility = View.INVISIBLE
                    } else {
                        mLayoutList[it].visibility = View.VISIBLE
                        mImageVList[it].load(image.previewURL, R.drawable.image_placeholder_4_3)
                    }
                }
                // The counter shows only above three images, and its number is the overflow beyond
                // the three slots. For example, 5 images format plus_number with 2.
                mCountTextView.visibility = if (images.size > 3) View.VISIBLE else View.GONE
                mCountTextView.text = context.string(R.string.plus_number, images.size - 3)
            } else {
                mCountTextView.visibility = View.GONE
            }
        }
    }

    // MARK: 投票模块
    inner class InnerVoteHolder(itemView: View) : CardViewHolder(itemView) {
        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescTV = itemView.findViewById<TextView>(R.id.desc_txt)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                }
            }

            // extro is parsed as a TimeRangeData only when KJsonUtils.canUse accepts it.
            // Otherwise, or when either end is missing, the plain title is shown without a status.
            val data = if (KJsonUtils.canUse(bean.extro)) {
                Gson().fromJson(bean.extro, TimeRangeData::class.java)
            } else {
                null
            }
            val startTime = data?.startTime
            val endTime = data?.endTime
            if (data == null || startTime == null || endTime == null) {
                mTitleT.text = bean.title
            } else {
                val nowTime = Date().time
                // The status compares the current time with the range. For example, with start
                // 1000 and end 2000, a current time of 500 gives before, 1500 gives in progress,
                // and 2500 gives after.
                val preFix = when {
                    nowTime < startTime -> {
                        context.getString(R.string.module_list_item_vote_status_before)
                    }
                    nowTime > startTime && nowTime < endTime -> {
                        context.getString(R.string.module_list_item_vote_status_ing)
                    }
                    else -> {
                        context.getString(R.string.module_list_item_vote_status_after)
                    }
                }
                val title = context.getString(
                    R.string.module_list_item_vote_title,
                    bean.title,
                    preFix
                )
                // The localized template combines the title and the status, and the result is
                // rendered as HTML.
                mTitleT.htmlText(title)

            }

            // 描述
            mDescTV.run {
                // Only null hides the description, so an empty string still leaves the view
                // visible.
                visibility = if (bean.description != null) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    text = bean.description
                }
            }

            // 封面图片
            bean.covers.firstOrNull().let {
                if (it == null) {
                    mImage.visibility = View.GONE
                } else {
                    mImage.visibility = View.VISIBLE

                    mImage.load(it.previewURL, R.drawable.image_placeholder_4_3)
                }
            }
        }
    }

    // MARK: 活动模块
    inner class InnerActivityHolder(itemView: View) : CardViewHolder(itemView) {
        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // 首图
            bean.covers.firstOrNull().let {
                mImage.load(it?.previewURL, R.drawable.image_placeholder_16_9)
            }
            // 标题
            mTitleT.text = bean.title
            // 活动点击
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                    // Same detail route as the vote and feature rows, with an extra string
                    // selecting the activity-detail fragment.
                    stringIII("APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT")
                }
            }
        }
    }

    // MARK: 景区模块
    inner class InnerScenicHolder(itemView: View) : CardViewHolder(itemView) {
        private val mImage = itemView.findViewById<ImageView>(R.id.image)
        private val mTitleT = itemView.findViewById<TextView>(R.id.title_text)
        private val mDescT = itemView.findViewById<TextView>(R.id.desc_text)
        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            bean.covers.firstOrNull().let {
                mImage.load(it?.previewURL, R.drawable.image_placeholder_16_9)
            }
            // 标题
            mTitleT.text = bean.title
            // 副标题
            bean.description.let {
                // A null or blank description is replaced by a fixed localized text, so this line
                // is never empty.
                mDescT.text = if (it == null || it.isBlank()) {
                    string(R.string.scenic_none_describe)
                } else {
                    bean.description
                }
            }

            itemView.setOnClickListener {
                bean.iDetailOpen(itemView.context)
            }
        }
    }

    // MARK: 音频直播
    inner class InnerRadioHolder(itemView: View) : CardViewHolder(itemView) {

        private val mIconImg = itemView.findViewById<ImageView>(R.id.radio_header_image)
        private val mNameT = itemView.findViewById<TextView>(R.id.radio_name_text)
        private val mDescT = itemView.findViewById<TextView>(R.id.radio_desc)
        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                bean.iDetailOpen(itemView.context)
            }
            // 图标
            bean.covers.firstOrNull().let {
                // With no cover, the icon is removed rather than showing a placeholder. The name
                // and description still render.
                if (it == null) {
                    mIconImg.visibility = View.GONE
                } else {
                    mIconImg.visibility = View.VISIBLE
                    mIconImg.load(it.previewURL, R.drawable.image_placeholder_4_3)
                }
            }

            // 名称
            mNameT.text = bean.title
            // 描述
            mDescT.text = bean.description.let {
                // A null or blank description falls back to a localized default text.
                if (it == null || it.isBlank()) {
                    string(R.string.radio_none_describe)
                } else {
                    bean.description
                }
            }
        }
    }

    // 广告模块
    inner class InnerAdHolder(itemView: View) : KRecyclerHolder<ModuleItemVO>(itemView) {

        private val mRootView = itemView.findViewById<FrameLayout>(R.id.root_layout)
        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // Cleared on every bind so that a recycled holder does not stack layouts from earlier
            // ads. When advertiseData or detail is missing, the row stays empty.
            mRootView.removeAllViews()
            val advertiseData = bean.advertiseData ?: return
            val detail = advertiseData.detail ?: return
            // showTypes 1 is the multi-image layout, 2 to 5 are single-cover layouts that share
            // one setup routine, and any other value returns with the root left empty.
            val view: View = when (detail.showTypes) {
                1 -> {
                    // The two-argument inflate with a non-null root attaches the layout to
                    // mRootView. Returning itemView works because lookups from itemView reach
                    // views inside mRootView.
                    LayoutInflater.from(context)
                        .inflate(R.layout.channel_module_item_advertise_1_layout, mRootView)
                    toSetupType1(detail)
                    itemView
                }
                2 -> {
                    LayoutInflater.from(context)
                        .inflate(R.layout.channel_module_item_advertise_2_layout, mRootView)
                    toSetupType2and3and4and5(detail)
                    itemView
                }
                3 -> {
                    LayoutInflater.from(context)
                        .inflate(R.layout.channel_module_item_advertise_3_layout, mRootView)
                    toSetupType2and3and4and5(detail)
                    itemView
                }
                4 -> {
                    LayoutInflater.from(context)
                        .inflate(R.layout.channel_module_item_advertise_4_layout, mRootView)
                    toSetupType2and3and4and5(detail)
                    itemView
                }
                5 -> {
                    LayoutInflater.from(context)
                        .inflate(R.layout.channel_module_item_advertise_5_layout, mRootView)
                    toSetupType2and3and4and5(detail)
                    itemView
                }
                else -> return
            }
            // 隐藏
            view.findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            // 标题
            view.findViewById<TextView>(R.id.title_text).text = detail.title
                .ifEmpty { bean.title }
            itemView.setOnClickListener {
                // The ad detail screen receives only the bean's rootId as a long extra.
                toOpenActivity("APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY") {
                    long(bean.rootId)
                }
            }
        }

        // 多图
        private fun toSetupType1(data: AdvertiseListContentData) {
            // The index counts every child, including the non-ImageViews that are skipped. With
            // children [image, text, image] and 2 uuids, the first image gets uuid 0, and the last
            // one, at index 2, gets the placeholder with 0 as its second argument.
            val group = itemView.findViewById<ViewGroup>(R.id.images_layout)
            val imageUuids = data.imageUuids
            group.children.forEachIndexed { index, view ->
                if (view !is ImageView) {
                    return@forEachIndexed
                }
                if (index >= imageUuids.size) {
                    view.load(R.drawable.image_placeholder_1_1, 0)
                } else {
                    view.load(Url.source(imageUuids[index]), R.drawable.image_placeholder_1_1)
                }
            }
        }

        // 单图
        private fun toSetupType2and3and4and5(data: AdvertiseListContentData) {
            // Single-cover ad layouts all use cover_image and take only the first uuid, or null
            // when the list is empty.
            val view = itemView.findViewById<ImageView>(R.id.cover_image)
            view.load(Url.source(data.imageUuids.firstOrNull()), R.drawable.image_placeholder_16_9)
        }
    }

    // MARK: 说吧
    inner class InnerMomentHolder(itemView: View) : CardViewHolder(itemView) {

        private val mLayout = itemView.findViewById<TalkingItemView>(R.id.talking_item_view)
        /**
         * Hidden once here, because CardViewHolder.update only sets this view's text and never
         * restores its visibility.
         */
        init {
            sTimeT.visibility = View.GONE
        }

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            mLayout.setOnClickListener {
                bean.iDetailOpen(it.context)
            }

            // Made transparent before the lookup, so that when getIDetailRequestTalkingVO returns
            // null the row keeps its size but shows no stale content from an earlier bind.
            mLayout.alpha = 0f
            val data = bean.getIDetailRequestTalkingVO() ?: return
            mLayout.alpha = 1f
            mLayout.update(data)
        }
    }

    /**
     * Shared by every navigation holder. It opens the channel child screen with a true boolean
     * flag and the serialized channel, and isTextNav picks the tab fragment over the content
     * fragment.
     */
    open inner class InnerNavItemHolder(itemView: View) : KRecyclerHolder<NewsChannelSQL>(itemView) {

        protected open fun toOpenActivity(data: NewsChannelSQL) {
            toOpenActivity("NEWS.CHANNEL.CHILD.ACTIVITY") {
                boolean(true)
                serializable(data)
                if (data.isTextNav) {
                    string("NEWS.CHANNEL.CHILD.TAB_FRAGMENT")
                } else {
                    string("NEWS.CHANNEL.CHILD.CONTENT_FRAGMENT")
                }
            }
        }
    }

    // 水平滚动
    inner class ScrollNavHolder(itemView: View) : KRecyclerHolder<ChannelScrollNavData>(itemView) {

        /**
         * The layout manager, spacing decoration and adapter are set once in init. A rebind then
         * only swaps the list, and the 10dp decoration is not added again for each bind.
         */
        private val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private val mRecyclerViewAdapter = ScrollNavAdapter()

        init {
            mRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            mRecyclerView.addItemDecoration(
                KSpaceItemDecoration(
                    dip(10),
                    false
                )
            )
            mRecyclerView.adapter = mRecyclerViewAdapter
        }

        override fun update(position: Int, bean: ChannelScrollNavData) {
            super.update(position, bean)
            // Each bind replaces the nested adapter's list with this item's channels.
            mRecyclerViewAdapter.toChangeList(bean.channels)
        }

        /**
         * A single layout for every item, so there is no view-type mapping here.
         */
        inner class ScrollNavAdapter : KRecyclerAdapter<NewsChannelSQL>() {
            @LayoutRes
            override fun getItemViewLayoutResId(recyclerType: Int): Int {
                return R.layout.news_recommend_vod_center_recycler_item
            }

            override fun toCreateViewHolder(itemView: View, itemType: Int):
                    KRecyclerHolder<NewsChannelSQL> {
                return ScrollNavItemHolder(itemView)
            }
        }

        inner class ScrollNavItemHolder(itemView: View) : InnerNavItemHolder(itemView) {

            private val mImageView = itemView.findViewById<ImageView>(R.id.icon_image)
            private val mTextView = itemView.findViewById<TextView>(R.id.name_txt)

            @SuppressLint("ClickableViewAccessibility")
            override fun update(position: Int, bean: NewsChannelSQL) {
                super.update(position, bean)
                // Stores the press position between the down and up events of one gesture. A new
                // PointF comes with each bind, together with a new listener.
                val f = PointF()
                // 按下与抬起位置相近时视为点击
                itemView.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            f.set(event.rawX, event.rawY)
                        }
                        MotionEvent.ACTION_UP -> {
                            // A tap counts only when the distance that distanceOf measures between
                            // press and release, in raw screen pixels, is below 10. A drag through
                            // the row therefore opens nothing.
                            if (f.distanceOf(event.rawX, event.rawY) < 10.0) {
                                super.toOpenActivity(bean)
                            }
                        }
                    }
                    // Returning true consumes every event, so opening the channel depends only on
                    // this down/up check, not on a click listener.
                    return@setOnTouchListener true
                }
                // 图标
                mImageView.load(Url.source(bean.icon), R.drawable.image_placeholder_16_9, dip(5), true)
                // 标题
                mTextView.text = bean.name
            }
        }
    }

    inner class InnerIconNavItemHolder(itemView: View) : InnerNavItemHolder(itemView) {
        /**
         * This icon and the one-letter mText are alternatives. Both start hidden in init, and
         * update chooses which one shows.
         */
        val mIcon = itemView.findViewById<ImageView>(R.id.icon_id)
        private val mTitle = itemView.findViewById<TextView>(R.id.title_id)

        val mText = itemView.findViewById<TextView>(R.id.icon_title)

        init {
            mIcon.visibility = View.GONE
            // 标题
            mText.visibility = View.GONE
        }

        override fun update(position: Int, bean: NewsChannelSQL) {
            super.update(position, bean)
            // 标题
            mText.visibility = View.VISIBLE
            // 标题
            mText.text = bean.name.first().toString()

            // 图标
            if (bean.icon != null) {
                // The icon is made visible but fully transparent while it loads. The two-argument
                // callback reveals it and hides the letter, and the no-argument callback keeps it
                // transparent and shows the letter.
                mIcon.alpha = 0f
                mIcon.visibility = View.VISIBLE
                // 图标
                mIcon.load(
                    Url.source(bean.icon),
                    R.drawable.image_placeholder_1_1,
                    true,
                    { _, _ ->
                        mIcon.alpha = 1f
                        mText.visibility = View.GONE
                    },
                    {
                        mIcon.alpha = 0f
                        mText.visibility = View.VISIBLE
                    })
            } else {
                // 标题
                mText.visibility = View.VISIBLE
                // With no icon URL, only the letter is shown, and the icon is removed from the
                // layout.
                mIcon.visibility = View.GONE
            }

            // 标题
            mTitle.text = bean.name
            itemView.setOnClickListener {
                // Calls the shared InnerNavItemHolder routine. A plain click listener suffices
                // here because this row is not inside a horizontal scroller.
                super.toOpenActivity(bean)
            }
        }
    }

    /**
     * Unlike the icon variant, this loads the icon even when it is null and has no letter
     * fallback, relying on the 16:9 placeholder.
     */
    inner class InnerListNavItemHolder(itemView: View) : InnerNavItemHolder(itemView) {
        private val mIcon = itemView.findViewById<ImageView>(R.id.icon_id)
        private val mTitle = itemView.findViewById<TextView>(R.id.title_id)

        override fun update(position: Int, bean: NewsChannelSQL) {
            super.update(position, bean)
            // 图标
            mIcon.load(
                Url.source(bean.icon),
                R.drawable.image_placeholder_16_9
            )
            // 标题
            mTitle.text = bean.name
            itemView.setOnClickListener {
                super.toOpenActivity(bean)
            }
        }
    }
}
