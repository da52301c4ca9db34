/*
 * Binds a mixed news channel feed to a RecyclerView, where each row is either a content module, a
 * subtitle strip, a horizontal strip of channels, or a channel navigation entry. The view type
 * comes from the item itself, and the same integer then selects the layout resource, an optional
 * wrapper layout, and the holder class. Most content holders extend CardViewHolder, which fills a
 * shared time, type and count footer before each subclass binds its own fields. Taps route through
 * string-keyed activity routes, passing the bound item as a serializable extra. Holders reset
 * visibility on every bind, because recycled views keep the state of the previous item.
 */
package com.talralio.mediapro.module.news.channel.recycler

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
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.advertise.data.AdvertiseListContentData
import com.talralio.mediapro.module.advertise.data.detail
import com.talralio.mediapro.module.common.widget.FeatureNewsItemView
import com.talralio.mediapro.module.common.widget.SubtitleView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.ChannelSubtitleVO
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.data.NewsVodCenterVO
import com.talralio.mediapro.module.news.channel.data.TimeRangeData
import com.talralio.mediapro.module.news.channel.data.timeRangeData
import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.date
import com.alribex.library.anko.dip
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.string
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
 * Every view type handled here must have a matching branch in getItemViewLayoutResId and in
 * toCreateViewHolder. The style argument is fixed for the adapter's lifetime and chooses between
 * the icon and list variants for CHANNEL items.
 */
class NewsChannelAdapter(val style: ChannelStyleENUM) : KRecyclerAdapter<IChannelVO>() {
    /**
     * The chain tests module recycler types before LookTypeENUM values, so if a look-type value
     * ever equalled a module type, the module branch would win. Any other value throws Error,
     * which stops the list from being built.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return if (viewType == ModuleTypeENUM.news.recyclerTYPE) {
            R.layout.channel_module_item_news_layout
        } else if (viewType == ModuleTypeENUM.vote.recyclerTYPE) {
            R.layout.channel_module_item_vote_layout
        } else if (viewType == ModuleTypeENUM.activity.recyclerTYPE) {
            R.layout.channel_module_item_activity_layout
        } else if (viewType == ModuleTypeENUM.pictureStory.recyclerTYPE) {
            R.layout.channel_module_item_picture_story_layout
        } else if (viewType == ModuleTypeENUM.features.recyclerTYPE) {
            R.layout.channel_module_item_features_layout
        } else if (viewType == ModuleTypeENUM.scenicArea.recyclerTYPE) {
            R.layout.channel_module_item_scenic_layout
        } else if (viewType == ModuleTypeENUM.radioLive.recyclerTYPE) {
            R.layout.channel_module_item_radio_layout
        } else if (viewType == ModuleTypeENUM.advertising.recyclerTYPE) {
            R.layout.channel_module_item_advertise_layout
        } else if (viewType == ModuleTypeENUM.moments.recyclerTYPE) {
            R.layout.channel_module_item_moment_layout
        } else if (viewType == ModuleTypeENUM.pictureLive.recyclerTYPE) {
            R.layout.channel_module_item_picture_live_layout
        } else if (viewType == ModuleTypeENUM.live.recyclerTYPE) {
            R.layout.channel_module_item_video_live_layout
        } else if (viewType == LookTypeENUM.SUBTITLE.value) {
            R.layout.channel_module_item_subtitle_layout
        } else if (viewType == LookTypeENUM.VOD_CENTER.value) {
            R.layout.news_recommend_vod_center_item
        } else if (viewType == LookTypeENUM.SCROLL_NAV.value) {
            R.layout.news_recommend_vod_center_item
        } else if (viewType == LookTypeENUM.CHANNEL.value) {
            // Must agree with the same style test in toCreateViewHolder and toConvertView, or a
            // holder would look up ids that the inflated layout lacks.
            if (style == ChannelStyleENUM.iconNav) {
                R.layout.channel_module_item_icon_nav_layout
            } else {
                R.layout.channel_module_item_list_nav_layout
            }
        } else {
            throw Error()
        }
    }

    /**
     * Wraps the inflated row layout in a decorating parent: a card for the content modules, an
     * underline parent for ads, and a card for list-style channel entries. Holders receive the
     * wrapper as itemView, and findViewById searches the whole tree, so ids from both the wrapper
     * and the child can be resolved.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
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
            // Inflated with attachToRoot false, because the RecyclerView attaches the returned
            // view itself; the original row is then added into the wrapper's child_layout.
            LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_module_item_cardview_parent_layout, parent, false).also {
                    it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                }
        } else if (viewType == ModuleTypeENUM.advertising.recyclerTYPE) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_module_item_underline_parent_layout, parent, false)
                .also {
                    it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                }
        } else if (viewType == LookTypeENUM.CHANNEL.value) {
            when (style) {
                ChannelStyleENUM.listNav -> {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cardview_item_parent_layout, parent, false)
                        .also {
                            it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                        }
                }
                else -> {
                    super.toConvertView(parent, view, viewType)
                }
            }
        } else super.toConvertView(parent, view, viewType)
    }

    /**
     * The casts are unchecked because each holder is typed on a concrete IChannelVO subtype. They
     * hold only if every item that reports a given view type really is that holder's bean class,
     * and nothing here checks it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IChannelVO> {
        return if (viewType == ModuleTypeENUM.news.recyclerTYPE) {
            InnerNewsHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.vote.recyclerTYPE) {
            InnerVoteHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.activity.recyclerTYPE) {
            InnerActivityHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.pictureStory.recyclerTYPE) {
            InnerPictureStoryHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.live.recyclerTYPE) {
            InnerLiveHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.features.recyclerTYPE) {
            InnerFeaturesHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.scenicArea.recyclerTYPE) {
            InnerScenicHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.radioLive.recyclerTYPE) {
            InnerRadioHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.advertising.recyclerTYPE) {
            InnerAdHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.moments.recyclerTYPE) {
            InnerMomentHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == ModuleTypeENUM.pictureLive.recyclerTYPE) {
            InnerPictureLiveHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == LookTypeENUM.SUBTITLE.value) {
            InnerSubtitleHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == LookTypeENUM.VOD_CENTER.value) {
            VodCenterHolder(itemView) as KRecyclerHolder<IChannelVO>
        } else if (viewType == LookTypeENUM.CHANNEL.value) {
            if (style == ChannelStyleENUM.iconNav) {
                InnerIconNavItemHolder(itemView) as KRecyclerHolder<IChannelVO>
            } else {
                InnerListNavItemHolder(itemView) as KRecyclerHolder<IChannelVO>
            }
        } else throw Error()
    }


    /**
     * NEWS_ITEM entries are split further by their rootType, so one item kind fans out into the
     * module layouts, while every other item kind uses its own LookTypeENUM value. For example, an
     * item of kind NEWS_ITEM whose rootType is vote yields vote.recyclerTYPE and is bound by
     * InnerVoteHolder.
     */
    override fun getItemViewType(position: Int): Int {
        (mList[position] as IChannelVO).run {
            return if (itemTYPE != LookTypeENUM.NEWS_ITEM) {
                itemTYPE.value
            } else rootType.recyclerTYPE
        }
    }


    /**
     * Base for the content holders. It binds the footer views (time, module type and view/comment
     * counts) before the subclass's update runs. sTimeT is protected so subclasses such as
     * InnerMomentHolder can hide it.
     */
    open inner class CardViewHolder(itemView: View) : KRecyclerHolder<ModuleItemVO>(itemView) {
        protected val sTimeT: TextView = itemView.findViewById(R.id.parent_time_txt)
        private val mTypeT: TextView = itemView.findViewById(R.id.parent_module_type_txt)
        private val mDescT: TextView = itemView.findViewById(R.id.parent_desc_txt)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            sTimeT.text = bean.updateTime.date(DateFormatKEY.YYYYMMDD)
            // Visibility is restored on every bind first, because the final else branch may have
            // hidden this view for a previous item.
            mDescT.visibility = View.VISIBLE
            // A count of -1 means the value is absent. Both present uses the two-value string; one
            // present uses the matching one-value string; neither hides the line. For example,
            // viewCount 12 and commentCount -1 gives describe_3 formatted with 12.
            if (bean.viewCount != -1 && bean.commentCount != -1) {
                mDescT.text = string(
                    R.string.news_list_item_i_describe_2, bean.viewCount, bean.commentCount
                )
            } else if (bean.viewCount != -1) {
                mDescT.text = string(
                    R.string.news_list_item_i_describe_3, bean.viewCount
                )
            } else if (bean.commentCount != -1) {
                mDescT.text = string(
                    R.string.news_list_item_i_describe_4, bean.commentCount
                )
            } else {
                mDescT.visibility = View.GONE
            }

            // The type label is always made visible and formatted from the root type's display
            // text.
            bean.rootType.text.also {
                mTypeT.visibility = View.VISIBLE
                mTypeT.text = string(R.string.channel_module_type_text, it)
            }
        }

    }

    /**
     *    图标导航
     */
    inner class InnerIconNavItemHolder(itemView: View) : KRecyclerHolder<NewsChannelVO>(itemView) {

        private val mTitle: TextView = itemView.findViewById(R.id.title_id)
        val mIcon: ImageView = itemView.findViewById(R.id.icon_id)

        val mText: TextView = itemView.findViewById(R.id.icon_title)

        /**
         * Both the icon and the letter start hidden until update decides which one to show.
         */
        init {
            mIcon.visibility = View.GONE
            mText.visibility = View.GONE
            // The item is read from mList at tap time through bindingAdapterPosition rather than
            // captured at bind time, so the tap always opens the row's current item.
            itemView.setOnClickListener {
                toOpenActivity("NEWS.CHANNEL.ACTIVITY") {
                    boolean_(true)
                    serializable(mList[bindingAdapterPosition])
                }
            }
        }

        override fun update(position: Int, bean: NewsChannelVO) {
            super.update(position, bean)
            mText.visibility = View.VISIBLE
            // Shows the first character of the name as a fallback avatar; first() requires the
            // name to be non-empty.
            mText.text = bean.name.first().toString()
            if (bean.icon != null) {
                // The icon stays fully transparent while loading, so the placeholder is not seen
                // over the letter. On success it becomes opaque and the letter hides. On failure
                // it stays transparent and the letter remains.
                mIcon.alpha = 0f
                mIcon.visibility = View.VISIBLE
                mIcon.load(
                    Url.source(bean.icon), R.drawable.image_placeholder_1_1,
                    circleCrop = true,
                    success = { _, _ ->
                        mIcon.alpha = 1f
                        mText.visibility = View.GONE
                    },
                    failed = {
                        mIcon.alpha = 0f
                        mText.visibility = View.VISIBLE
                    }
                )
            } else {
                // Without an icon URL the letter alone is shown, and the icon is hidden so a
                // recycled row does not show the previous item's image.
                mText.visibility = View.VISIBLE
                mIcon.visibility = View.GONE
            }
            mTitle.text = bean.name
        }

    }

    /**
     *   列表样式item
     */
    inner class InnerListNavItemHolder(itemView: View) : KRecyclerHolder<NewsChannelVO>(itemView) {

        private val mTitle: TextView = itemView.findViewById(R.id.title_id)
        private val mIcon: ImageView = itemView.findViewById(R.id.icon_id)

        init {
            // Like the icon variant, the clicked item is fetched from mList by the holder's
            // current binding position.
            itemView.setOnClickListener {
                toOpenActivity("NEWS.CHANNEL.ACTIVITY") {
                    boolean_(true)
                    serializable(mList[bindingAdapterPosition])
                }
            }
        }

        override fun update(position: Int, bean: NewsChannelVO) {
            super.update(position, bean)
            mIcon.load(Url.source(bean.icon), R.drawable.image_placeholder_16_9)
            mTitle.text = bean.name
        }

    }

    /**
     *    字幕样式
     */
    inner class InnerSubtitleHolder(itemView: View) :
        KRecyclerHolder<ChannelSubtitleVO>(itemView) {

        /**
         * lateinit because the view is found in onParseItemView rather than in the constructor.
         * update would throw UninitializedPropertyAccessException if that hook had not run first.
         */
        private lateinit var mSubtitle: SubtitleView

        override fun onParseItemView() {
            super.onParseItemView()
            mSubtitle = itemView.findViewById(R.id.subTitleTextView)
        }

        override fun update(position: Int, bean: ChannelSubtitleVO) {
            super.update(position, bean)
            mSubtitle.text = bean.content
        }

    }

    /**
     *    推荐点播中心
     */
    inner class VodCenterHolder(itemView: View) : KRecyclerHolder<NewsVodCenterVO>(itemView) {

        private val mRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        private val mRecyclerViewAdapter = VodCenterAdapter()

        /**
         * Layout manager, spacing decoration and adapter are set once per holder. Adding the
         * decoration in update instead would stack another 10dp gap on every rebind.
         */
        init {
            mRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // 10dp horizontal gaps between channel tiles, with no header rows excluded from
            // spacing.
            mRecyclerView.addItemDecoration(KSpaceItemDecoration(
                dip(10),
                vertical = false,
                headerCount = 0
            ))
            mRecyclerView.adapter = mRecyclerViewAdapter
        }

        override fun update(position: Int, bean: NewsVodCenterVO) {
            super.update(position, bean)
            // Each bind replaces the whole nested list with this item's channels, reusing the same
            // inner adapter.
            mRecyclerViewAdapter.toChangeList(bean.channels)
        }

    }

    /**
     *    横向滚动导航
     */
    inner class VodCenterAdapter : KRecyclerAdapter<NewsChannelVO>() {

        /**
         * All rows of the nested strip use one layout and one holder, so viewType is ignored.
         */
        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.news_recommend_vod_center_recycler_item
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<NewsChannelVO> {
            return VodCenterItemHolder(itemView)
        }

    }

    inner class VodCenterItemHolder(itemView: View) : KRecyclerHolder<NewsChannelVO>(itemView) {

        private val mImageView: ImageView = itemView.findViewById(R.id.icon_image)
        private val mTextView: TextView = itemView.findViewById(R.id.name_txt)

        override fun update(position: Int, bean: NewsChannelVO) {
            super.update(position, bean)
            // The down position lives in a PointF created per bind and captured by the listener.
            // Each rebind therefore replaces the listener and starts from a fresh point.
            val f = PointF()
            // Opens the channel only when the touch ends close to where it started
            itemView.setOnTouchListener { _, action ->
                LogUtil.e("on touch")
                // Coordinates are raw screen pixels, so a horizontal drag of the parent strip
                // moves the finger well beyond 10 and does not open the channel. A tap drifting
                // 3px does open it.
                when (action.action) {
                    MotionEvent.ACTION_DOWN -> {
                        f.set(action.rawX, action.rawY)
                    }
                    MotionEvent.ACTION_UP -> {
                        if (f.distanceOf(action.rawX, action.rawY) < 10) {
                            toOpenActivity("NEWS.CHANNEL.ACTIVITY") {
                                boolean_(true)
                                serializable(bean)
                            }
                        }
                    }
                }
                // Returning true consumes every touch event on the tile, so no separate click
                // listener on itemView would receive a click.
                true
            }
            // Rounded by 5dp and center-cropped, with a 16:9 placeholder.
            mImageView.load(Url.source(bean.icon), R.drawable.image_placeholder_16_9, radius = dip(5), center = true)
            mTextView.text = bean.name
        }

    }

    /**
     *    新闻
     */
    inner class InnerNewsHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // The listener is reset on each bind so it captures the current bean. An item with a
            // video URL adds a fragment route string, so the same detail activity shows the video
            // variant.
            itemView.setOnClickListener {
                if (bean.videoURL.isNullOrEmpty()) {
                    toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                        serializable(bean)
                    }
                } else {
                    toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                        serializable(bean)
                        stringIII("APP.ROUTE.VIDEO.DETAIL.FRAGMENT")
                    }
                }
            }
            mTitleT.text = bean.title
            // Prefers the explicit cover URL and falls back to the first cover's preview. With
            // neither, the image is hidden.
            val previewURL = bean.coverUrl ?: bean.covers.firstOrNull()?.previewURL
            // Hidden before the null check so a recycled row never keeps showing the previous
            // item's image when this item has none.
            mImage.visibility = View.GONE
            previewURL ?: return
            mImage.visibility = View.VISIBLE
            mImage.load(previewURL, R.drawable.image_placeholder_4_3)
        }

    }

    /**
     *    视频直播
     */
    inner class InnerLiveHolder(itemView: View) : CardViewHolder(itemView) {

        private var mCoverView: ImageView = itemView.findViewById(R.id.cover_image)
        private var mTitleView: TextView = itemView.findViewById(R.id.title_text)
        private var mDescView: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // The first cover's preview, or null, in which case the loader is given only the 16:9
            // placeholder.
            val coverURL = bean.covers.firstOrNull()?.previewURL
            mCoverView.load(coverURL, R.drawable.image_placeholder_16_9)
            mTitleView.text = bean.title

            itemView.setOnClickListener {
                // Qualified with the adapter receiver so toOpenActivity resolves against the
                // adapter, not the holder.
                this@NewsChannelAdapter.toOpenActivity("APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY") {
                    serializable(bean)
                }
            }

            // Without a complete time range, only the description is shown, and it is hidden when
            // null or blank after trimming.
            val data = bean.timeRangeData
            if (data == null || data.startTime == null || data.endTime == null) {
                val s = bean.description
                if (s != null && s.trim().isNotEmpty()) {
                    mDescView.visibility = View.VISIBLE
                    mDescView.text = s
                } else {
                    mDescView.visibility = View.GONE
                }
                return
            }

            val startTime = data.startTime
            val endTime = data.endTime

            // Both timestamps are required. A missing one was already handled above.
            startTime ?: return
            endTime ?: return

            mDescView.visibility = View.VISIBLE

            // Years are read in a fixed GMT+8 calendar, so the year boundary follows that offset
            // whatever the device's time zone. startTime and endTime are epoch milliseconds.
            val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
            calendar.time = Date(endTime)
            val year1 = calendar.get(Calendar.YEAR)

            calendar.time = Date(startTime)
            val year2 = calendar.get(Calendar.YEAR)

            // A span of more than two calendar years replaces the explicit dates with a fixed
            // label resource colored base_blue. For example, an end year 3 after the start year
            // gives 3 > 2 and the label; a difference of exactly 2 still prints both dates.
            if (year1 - year2 > 2) {
                SpannableStringBuilder().text(R.string.video_live_item_time_label)
                    .append(SpannableString(
                        context.getString(R.string.video_live_item_time_long_long)
                    ).foreground(ContextCompat.getColor(context, R.color.base_blue)))
                    .also { s ->
                        bean.description?.also {
                            // The description is appended on its own line only when it is
                            // non-blank, in both branches.
                            if (it.trim().isNotEmpty()) {
                                s.text("\n").text(it)
                            }
                        }
                        mDescView.text = s
                    }
            } else {
                // Prints a start and an end line, each as a label followed by the time in
                // YYYYMMDD_HHMM format.
                SpannableStringBuilder().text(R.string.video_live_item_start_time_label)
                    .text(startTime.date(DateFormatKEY.YYYYMMDD_HHMM))
                    .text("\n")
                    .text(R.string.video_live_item_end_time_label)
                    .text(endTime.date(DateFormatKEY.YYYYMMDD_HHMM))
                    .also { s ->
                        bean.description?.also {
                            if (it.trim().isNotEmpty()) {
                                s.text("\n").text(it)
                            }
                        }
                        mDescView.text = s
                    }
            }
        }

    }

    /**
     *    图片直播
     */
    inner class InnerPictureLiveHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private var mDescT: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // The image shows the first cover's preview, or just the 16:9 placeholder when there
            // are none.
            val previewURL = bean.covers.firstOrNull()?.previewURL
            mImage.load(previewURL, R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.title
            mDescT.text = bean.description

            itemView.setOnClickListener {
                // Opens the shared detail activity with a route string that selects the
                // picture-live page.
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                    stringIII("APP.ROUTE.DETAIL.PICTURE_LIVE")
                }
            }
        }

    }

    /**
     *    图文
     */
    inner class InnerPictureStoryHolder(itemView: View) : CardViewHolder(itemView) {

        private var mTitleTextView: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTextView: TextView = itemView.findViewById(R.id.desc_txt)
        private val mCountTextView: TextView = itemView.findViewById(R.id.count_text)
        /**
         * mLayoutList holds the views whose visibility is toggled per slot, and mImageVList the
         * images loaded into those slots. For the first two slots these are the same views; the
         * third slot toggles its surrounding image_3_layout but loads into image_3.
         */
        private val mLayoutList = ArrayList<View>()
        private val mImageVList = ArrayList<ImageView>()

        private val mImageLayout: View = itemView.findViewById(R.id.image_layout)

        init {
            mLayoutList.add(itemView.findViewById(R.id.image_1))
            mLayoutList.add(itemView.findViewById(R.id.image_2))
            mLayoutList.add(itemView.findViewById(R.id.image_3_layout))
            mImageVList.add(itemView.findViewById(R.id.image_1))
            mImageVList.add(itemView.findViewById(R.id.image_2))
            mImageVList.add(itemView.findViewById(R.id.image_3))
        }

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY") {
                    serializable(bean)
                }
            }
            mTitleTextView.text = bean.title
            // Shown only for a description that is non-blank after trimming; null or whitespace
            // hides it.
            mDescTextView.visibility =
                if (bean.description?.trim()?.isEmpty() == false) View.VISIBLE else View.GONE
            if (mDescTextView.visibility == View.VISIBLE) {
                mDescTextView.text = bean.description
            }
            val images = bean.images
            // No images hides the image strip and the "+N" counter together.
            if (images.isEmpty()) {
                mImageLayout.visibility = View.GONE
                mCountTextView.visibility = View.GONE
            } else {
                mImageLayout.visibility = View.VISIBLE
                for (i in 0 until mLayoutList.size) {
                    // Up to three slots are filled in order. Missing slots become INVISIBLE rather
                    // than GONE, so the filled images keep their positions and widths. For
                    // example, two images fill slots one and two, and slot three is blank but
                    // still takes up space.
                    val image = if (i >= images.size) null else images[i]
                    if (image == null) {
                        mLayoutList[i].visibility = View.INVISIBLE
                    } else {
                        mLayoutList[i].visibility = View.VISIBLE
                        mImageVList[i].load(image.previewURL, R.drawable.image_placeholder_4_3)
                    }
                }
                // The counter appears only past three images and shows the overflow. For example,
                // five images show slots one to three and a counter formatted with 5 - 3 = 2.
                mCountTextView.visibility = if (images.size > 3) View.VISIBLE else View.GONE
                mCountTextView.text = context.string(R.string.plus_number, images.size - 3)
            }
        }

    }

    /**
     *    专题
     */
    inner class InnerFeaturesHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTV: TextView = itemView.findViewById(R.id.desc_txt)
        private val mNewsLayout: ViewGroup = itemView.findViewById(R.id.news_layout)
        private val mNewsViewList = ArrayList<FeatureNewsItemView>()

        /**
         * Every child of news_layout is cast to FeatureNewsItemView, so a child of any other type
         * makes holder creation throw ClassCastException.
         */
        init {
            for (index in 0 until mNewsLayout.childCount) {
                mNewsViewList.add(mNewsLayout.getChildAt(index) as FeatureNewsItemView)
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
            // Unlike the picture-story holder, a description made only of spaces still shows here;
            // only null or empty hides it.
            mDescTV.visibility = if (bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (mDescTV.visibility == View.VISIBLE) {
                mDescTV.text = bean.description
            }

            val firstImage = bean.covers.firstOrNull()
            if (firstImage == null) {
                mImage.visibility = View.GONE
            } else {
                mImage.visibility = View.VISIBLE
                mImage.load(firstImage.previewURL, R.drawable.image_placeholder_4_3)
            }

            // extro is parsed as a JSON list of strings, one headline per child row. An empty list
            // hides the whole block and ends the bind.
            val jsonList = KJsonUtils.toStringList(bean.extro)
            if (jsonList.isEmpty()) {
                mNewsLayout.visibility = View.GONE
                return
            }
            mNewsLayout.visibility = View.VISIBLE
            // Fills as many rows as there are child views: extra strings are dropped and unused
            // rows are hidden. For example, three rows and two strings show two rows and hide the
            // third.
            for (index in 0 until mNewsViewList.size) {
                val extro = if (index < jsonList.size) jsonList[index] else null
                if (null == extro) {
                    mNewsViewList[index].visibility = View.GONE
                } else {
                    mNewsViewList[index].underlineText(extro)
                    mNewsViewList[index].visibility = View.VISIBLE
                }
            }

        }

    }

    /**
     *    投票
     */
    inner class InnerVoteHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTV: TextView = itemView.findViewById(R.id.desc_txt)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                }
            }
            // extro is parsed into a TimeRangeData only when KJsonUtils.canUse accepts it;
            // otherwise the title is shown plainly.
            val timeRangeData = bean.extro.run {
                if (!KJsonUtils.canUse(this)) null
                else Gson().fromJson(this, TimeRangeData::class.java)
            }
            if (timeRangeData != null && timeRangeData.startTime != null && timeRangeData.endTime != null) {
                // The status is chosen by comparing the current epoch milliseconds with the range:
                // before the start, strictly inside the range, or otherwise after.
                val statusString = Date().time.run {
                    if (this < timeRangeData.startTime!!) {
                        context.getString(R.string.module_list_item_vote_status_before)
                    } else if (this > timeRangeData.startTime!! && this < timeRangeData.endTime!!) {
                        context.getString(R.string.module_list_item_vote_status_ing)
                    } else {
                        context.getString(R.string.module_list_item_vote_status_after)
                    }
                }
                // The formatted title with its status is rendered as HTML markup through htmlText.
                mTitleT.htmlText(context.getString(R.string.module_list_item_vote_title, bean.title, statusString))
            } else {
                mTitleT.text = bean.title
            }

            // Only null hides the description, so an empty string leaves a visible but empty line.
            mDescTV.visibility = if (bean.description == null) View.GONE else View.VISIBLE
            if (mDescTV.visibility == View.VISIBLE) {
                mDescTV.text = bean.description
            }

            val firstImage = bean.covers.firstOrNull()
            if (firstImage == null) {
                mImage.visibility = View.GONE
            } else {
                mImage.visibility = View.VISIBLE
                mImage.load(firstImage.previewURL, R.drawable.image_placeholder_4_3)
            }
        }

    }

    /**
     *    活动
     */
    inner class InnerActivityHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            val previewURL = bean.covers.firstOrNull()?.previewURL
            // Loads the first cover's preview or, with no covers, only the 16:9 placeholder.
            mImage.load(previewURL, R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.title
            itemView.setOnClickListener {
                // Opens the shared detail activity with the activity-detail fragment route.
                toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                    serializable(bean)
                    stringIII("APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT")
                }
            }
        }

    }

    /**
     *    景区
     */
    inner class InnerScenicHolder(itemView: View) : CardViewHolder(itemView) {

        private var mImage: ImageView = itemView.findViewById(R.id.image)
        private var mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescT: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            val previewURL = bean.covers.firstOrNull()?.previewURL
            mImage.load(previewURL, R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.title
            // A null or blank description is replaced by a fixed fallback resource, so the text
            // line always has content.
            mDescT.text = bean.description.run {
                if (this.isNullOrBlank()) this@InnerScenicHolder.string(R.string.scenic_none_describe)
                else this
            }
            itemView.setOnClickListener {
                // Navigation is delegated to the item's iDetailOpen extension, using the tapped
                // view's context.
                bean.iDetailOpen(it.context)
            }
        }

    }

    /**
     *    电台
     */
    inner class InnerRadioHolder(itemView: View) : CardViewHolder(itemView) {

        private val mIconImg: ImageView = itemView.findViewById(R.id.radio_header_image)
        private val mNameT: TextView = itemView.findViewById(R.id.radio_name_text)
        private val mDescT: TextView = itemView.findViewById(R.id.radio_desc)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                bean.iDetailOpen(it.context)
            }
            val cover = bean.covers.firstOrNull()
            // Without a cover the header image is removed from the layout instead of showing a
            // placeholder.
            if (cover != null) {
                mIconImg.visibility = View.VISIBLE
                mIconImg.load(cover.previewURL, R.drawable.image_placeholder_1_1)
            } else {
                mIconImg.visibility = View.GONE
            }
            mNameT.text = bean.title
            // Same fallback rule as the scenic holder, using the radio-specific empty text.
            mDescT.text = bean.description.run {
                if (this.isNullOrBlank()) this@InnerRadioHolder.string(R.string.radio_none_describe)
                else this
            }
        }

    }

    /**
     *    广告
     */
    inner class InnerAdHolder(itemView: View) : KRecyclerHolder<ModuleItemVO>(itemView) {

        /**
         * Host for the ad's inflated sub-layout, which is rebuilt on every bind.
         */
        private val mRootView: FrameLayout = itemView.findViewById(R.id.root_layout)

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // Cleared first because the holder is reused across ads with different show types;
            // without this, layouts would pile up inside the frame.
            mRootView.removeAllViews()
            // An item without advertise detail leaves the frame empty and ends the bind.
            val data = bean.advertiseData?.detail ?: return
            // showTypes 1 to 5 each inflate their own layout into mRootView, attaching it because
            // a root is given. Type 1 fills a grid of images, and 2 to 5 share a single-cover
            // setup. Any other value returns with the frame left empty.
            when (data.showTypes) {
                1 -> {
                    LayoutInflater.from(context).inflate(
                        R.layout.channel_module_item_advertise_1_layout,
                        mRootView
                    )
                    toSetupType1(data)
                }
                2 -> {
                    LayoutInflater.from(context).inflate(
                        R.layout.channel_module_item_advertise_2_layout,
                        mRootView
                    )
                    toSetupType2and3and4and5(data)
                }
                3 -> {
                    LayoutInflater.from(context).inflate(
                        R.layout.channel_module_item_advertise_3_layout,
                        mRootView
                    )
                    toSetupType2and3and4and5(data)
                }
                4 -> {
                    LayoutInflater.from(context).inflate(
                        R.layout.channel_module_item_advertise_4_layout,
                        mRootView
                    )
                    toSetupType2and3and4and5(data)
                }
                5 -> {
                    LayoutInflater.from(context).inflate(
                        R.layout.channel_module_item_advertise_5_layout,
                        mRootView
                    )
                    toSetupType2and3and4and5(data)
                }
                else -> return
            }
            // These lookups run after inflation, so the ids may come from the inflated ad layout
            // as well as the wrapper.
            itemView.findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            // The ad's own title is preferred; an empty one falls back to the module item's title.
            itemView.findViewById<TextView>(R.id.title_text).text = if (data.title.isEmpty()) {
                bean.title
            } else {
                data.title
            }
            itemView.setOnClickListener {
                toOpenActivity("APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY") {
                    // Only the item's rootId, as a long extra, is passed to the ad detail screen.
                    long_(bean.rootId)
                }
            }

        }

        private fun toSetupType1(data: AdvertiseListContentData) {
            // The index counts every child of images_layout, including any that are not
            // ImageViews, so uuid positions line up with child order. Image children past the uuid
            // count show the 1:1 placeholder. For example, three images and two uuids give the
            // third image the placeholder.
            itemView.findViewById<ViewGroup>(R.id.images_layout).children.forEachIndexed { index, view ->
                if (view is ImageView) {
                    if (index >= data.imageUuids.size) {
                        view.load(R.drawable.image_placeholder_1_1, 0)
                    } else {
                        view.load(Url.source(data.imageUuids[index]), R.drawable.image_placeholder_1_1)
                    }
                }
            }
        }

        private fun toSetupType2and3and4and5(data: AdvertiseListContentData) {
            // Only the first image uuid is used, as a 16:9 cover.
            itemView.findViewById<ImageView>(R.id.cover_image).load(Url.source(data.imageUuids.firstOrNull()), R.drawable.image_placeholder_16_9)
        }

    }

    /**
     *    新闻圈子
     */
    inner class InnerMomentHolder(itemView: View) : CardViewHolder(itemView) {

        private val mLayout: TalkingItemView = itemView.findViewById(R.id.talking_item_view)

        init {
            // Moment cards hide the inherited time text once, and CardViewHolder.update never
            // shows it again.
            sTimeT.isVisible = false
        }

        override fun update(position: Int, bean: ModuleItemVO) {
            super.update(position, bean)
            // The click listener is set before the early return, so even a card with no talking
            // data still opens the detail on tap.
            mLayout.setOnClickListener {
                bean.iDetailOpen(it.context)
            }
            // Made transparent instead of GONE when no talking data is available, so the card
            // keeps its size while looking empty. It becomes opaque only once data is bound.
            mLayout.alpha = 0f
            val iDetailRequestTalkingVO = bean.getIDetailRequestTalkingVO() ?: return
            mLayout.alpha = 1f
            mLayout.update(iDetailRequestTalkingVO)
        }

    }


}
