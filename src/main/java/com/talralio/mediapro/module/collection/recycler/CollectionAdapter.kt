/*
 * Binds the user's collected items of several module types into a RecyclerView, choosing a layout,
 * a wrapper and a holder for each type. getItemViewType reads each item's
 * iCollectionAbleType.recyclerTYPE. That number selects the inner layout in
 * getItemViewLayoutResId, the shared card frame in toConvertView and the holder class in
 * toCreateViewHolder. Every holder extends CardViewHolder, whose update fills the shared time,
 * counts and type label before the subclass fills its own views. Most click listeners go through
 * check, which stops the detail from opening and shows a dialog when the item is no longer
 * effective.
 */
package com.talralio.mediapro.module.collection.recycler

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.module.collection.data.CollectionVO
import com.talralio.mediapro.module.collection.data.timeRangeData
import com.talralio.mediapro.module.collection.interfaces.ICollectionVO
import com.talralio.mediapro.module.common.widget.FeatureNewsItemView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.data.TimeRangeData
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import com.alribex.library.glide.load
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 收藏 Adapter
 * 处理收藏中不同模块的布局显示
 */
class CollectionAdapter : KRecyclerAdapter<ICollectionVO>() {

    /**
     * Maps a view type to its inner item layout. Any type not listed throws Error, so a new module
     * type has to be added here and in toCreateViewHolder, and also in toConvertView if it should
     * get the card frame.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return when (viewType) {
            ModuleTypeENUM.news.recyclerTYPE -> R.layout.channel_module_item_news_layout                    //新闻
            ModuleTypeENUM.vote.recyclerTYPE -> R.layout.channel_module_item_vote_layout                    //投票
            ModuleTypeENUM.activity.recyclerTYPE -> R.layout.channel_module_item_activity_layout              //活动
            ModuleTypeENUM.pictureStory.recyclerTYPE -> R.layout.channel_module_item_picture_story_layout      //图说
            ModuleTypeENUM.features.recyclerTYPE -> R.layout.channel_module_item_features_layout             //专题
            ModuleTypeENUM.scenicArea.recyclerTYPE -> R.layout.channel_module_item_scenic_layout              //景区
            ModuleTypeENUM.radioLive.recyclerTYPE -> R.layout.channel_module_item_radio_layout                //电台
            ModuleTypeENUM.moments.recyclerTYPE -> R.layout.channel_module_item_moment_layout                //互动说说
            ModuleTypeENUM.pictureLive.recyclerTYPE -> R.layout.channel_module_item_picture_live_layout       //图文直播
            ModuleTypeENUM.live.recyclerTYPE -> R.layout.channel_module_item_video_live_layout                 //视频直播
            else -> throw Error()
        }
    }

    /**
     * Every listed type except news is inflated into the shared card layout, and the card is
     * returned instead of the inner view. Holders therefore search from the card and can reach
     * both the parent_* views and the inner views. News and any other type fall back to the base
     * adapter's behaviour.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        return when (viewType) {
            ModuleTypeENUM.activity.recyclerTYPE,
            ModuleTypeENUM.pictureStory.recyclerTYPE,
            ModuleTypeENUM.features.recyclerTYPE,
            ModuleTypeENUM.scenicArea.recyclerTYPE,
            ModuleTypeENUM.radioLive.recyclerTYPE,
            ModuleTypeENUM.pictureLive.recyclerTYPE,
            ModuleTypeENUM.vote.recyclerTYPE,
            ModuleTypeENUM.live.recyclerTYPE,
            ModuleTypeENUM.moments.recyclerTYPE -> {
                // Inflating with attachToRoot false leaves attaching to RecyclerView, while parent
                // still supplies the layout params.
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.channel_module_item_cardview_parent_layout, parent, false)
                    .apply {
                        // The inner layout built from getItemViewLayoutResId becomes the only
                        // content added here to child_layout. Its ids stay searchable from the
                        // card root.
                        findViewById<ViewGroup>(R.id.child_layout).addView(view)
                    }
            }
            else -> {
                super.toConvertView(parent, view, viewType)
            }
        }
    }

    /**
     * Each holder is declared on CollectionVO. The unchecked cast to
     * KRecyclerHolder<ICollectionVO> only works out at bind time while every item of these types
     * is a CollectionVO instance. An unknown view type throws Error, matching
     * getItemViewLayoutResId.
     */
    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ICollectionVO> {
        return when (viewType) {
            ModuleTypeENUM.news.recyclerTYPE -> InnerNewsHolder(itemView)                  //新闻
            ModuleTypeENUM.activity.recyclerTYPE -> InnerActivityHolder(itemView)           //活动
            ModuleTypeENUM.pictureStory.recyclerTYPE -> InnerPictureStoryHolder(itemView)     //图说
            ModuleTypeENUM.pictureLive.recyclerTYPE -> InnerPictureLiveHolder(itemView)      //图文直播
            ModuleTypeENUM.live.recyclerTYPE -> InnerLiveHolder(itemView)                //视频直播
            ModuleTypeENUM.features.recyclerTYPE -> InnerFeaturesHolder(itemView)           //专题
            ModuleTypeENUM.scenicArea.recyclerTYPE -> InnerScenicHolder(itemView)            //景区
            ModuleTypeENUM.radioLive.recyclerTYPE -> InnerRadioHolder(itemView)            //电台
            ModuleTypeENUM.moments.recyclerTYPE -> InnerMomentHolder(itemView)            //动态说说
            ModuleTypeENUM.vote.recyclerTYPE -> InnerVoteHolder(itemView)                //投票
            else -> throw Error()
        } as KRecyclerHolder<ICollectionVO>
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the item itself. For example, an item whose iCollectionAbleType
        // is ModuleTypeENUM.vote yields vote.recyclerTYPE, which selects the vote layout, the card
        // frame and InnerVoteHolder.
        return mList[position].iCollectionAbleType.recyclerTYPE
    }

    /**
     * Shared base for all holders here. It owns the card's type label, description line and time
     * line. Subclasses call super.update first, so these shared views are filled before the
     * type-specific ones.
     */
    abstract inner class CardViewHolder(itemView: View) : KRecyclerHolder<CollectionVO>(itemView) {
        /**
         * Type label. Its content is HTML built from the item's rootType text and its effective
         * state.
         */
        private val mTypeT: TextView = itemView.findViewById(R.id.parent_module_type_txt)
        /**
         * Shows the view and comment counts through one format string.
         */
        private val mDescT: TextView = itemView.findViewById(R.id.parent_desc_txt)

        /**
         * Protected so a subclass can change its visibility; the moment holder hides it once at
         * construction.
         */
        protected val sTimeT: TextView = itemView.findViewById(R.id.parent_time_txt)

        /**
         * Gate used by click listeners before opening a detail. For a non-effective bean it shows
         * a tip dialog naming the bean's title and returns false, and the listener then returns
         * without opening anything. An effective bean passes with no UI.
         */
        protected fun check(bean: CollectionVO): Boolean {
            if (!bean.isEffective) {
                itemView.dialog {
                    setTitle(R.string.tip)
                    setMessage(itemView.string(R.string.collection_un_effective, bean.title))
                    setPositiveButton(R.string.k_alert_positive_text)
                }.show()
                return false
            }
            return true
        }

        /**
         * Runs on every bind, so each shared view is overwritten rather than left from a recycled
         * item. updateTime is formatted as year-month-day plus hours, minutes and seconds.
         * viewCount and commentCount fill the two arguments of the description format.
         */
        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            sTimeT.text = bean.updateTime.date(DateFormatKEY.YYYYMMDD_HHMMSS)
            mDescT.text = string(R.string.news_list_item_i_describe_2, bean.viewCount, bean.commentCount)
            val typeName = bean.rootType.text
            // Visibility is set back to VISIBLE on each bind, so nothing hidden earlier carries
            // over.
            mTypeT.visibility = View.VISIBLE
            // Both format strings receive the same typeName, and only isEffective decides which
            // one is used. The result goes through html, so any markup in the resource is applied.
            mTypeT.html(
                if (bean.isEffective){
                    string(R.string.channel_module_type_text, typeName)
                }else{
                    string(R.string.channel_module_type_un_effective_text, typeName)
                }
            )
        }

    }

    /*专题*/
    inner class InnerFeaturesHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Cover image. It is hidden when the bean has no covers.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTV: TextView = itemView.findViewById(R.id.desc_txt)
        /**
         * Container of preset FeatureNewsItemView rows. The number of its children caps how many
         * titles can be shown.
         */
        private val mNewsLayout: ViewGroup = itemView.findViewById(R.id.news_layout)
        /**
         * Filled once in init from mNewsLayout's children in their order, so index i here is child
         * i of the layout.
         */
        private val mNewsViewList = mutableListOf<FeatureNewsItemView>()

        init {
            // The cast assumes every child of news_layout is a FeatureNewsItemView. Any other
            // child type fails with ClassCastException when the holder is created.
            for (i in 0 until mNewsLayout.childCount) {
                mNewsViewList.add(mNewsLayout.getChildAt(i) as FeatureNewsItemView)
            }
        }

        /**
         * The click listener is replaced on each bind, so it always captures the current bean.
         * Description visibility uses isNullOrEmpty, so both null and "" hide it.
         */
        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(itemView.context)
            }
            mTitleT.text = bean.title
            (if (bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE).also { mDescTV.visibility = it }
            if(mDescTV.visibility == View.VISIBLE) mDescTV.text = bean.description

            // Only the first cover is used; an empty covers list hides the image entirely.
            val sql = bean.covers.firstOrNull()
            if (sql != null) {
                mImage.visibility = View.VISIBLE
                mImage.load(sql.previewURL, R.drawable.image_placeholder_4_3)
            } else {
                mImage.visibility = View.GONE
            }

            // extro is read as a JSON list of strings that supplies the row titles. An empty list
            // hides the whole row container and ends update early. Rows below then keep their
            // previous state, but they sit inside the hidden container.
            val titleList = KJsonUtils.toStringList(bean.extro)
            if (titleList.isEmpty()) {
                mNewsLayout.visibility = View.GONE
                return
            } else {
                mNewsLayout.visibility = View.VISIBLE
            }

            // Titles are matched to rows by index. For example, with three rows and two titles,
            // rows 0 and 1 show underlined text and row 2 is hidden. Titles beyond the row count
            // are dropped.
            for ((index, item) in mNewsViewList.withIndex()) {
                val contentStr = titleList.getOrNull(index)
                if (contentStr == null) {
                    item.visibility = View.GONE
                } else {
                    item.underlineText(contentStr)
                    item.visibility = View.VISIBLE
                }
            }
        }

    }

    /*新闻*/
    inner class InnerNewsHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Title plus an optional cover.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)

        /**
         * The cover is hidden first and shown again only when the first cover exists and has a
         * non-null previewURL. A recycled holder therefore never keeps an image from an earlier
         * item.
         */
        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(itemView.context)
            }
            mTitleT.text = bean.title
            val sql = bean.covers.getOrNull(0)
            mImage.visibility = View.GONE
            if (sql?.previewURL == null) return
            mImage.visibility = View.VISIBLE
            mImage.load(sql.previewURL, R.drawable.image_placeholder_4_3)
        }

    }

    /*图说*/
    inner class InnerPictureStoryHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Picture-story holder. It shows up to three image thumbnails and a count overlay.
         */
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTV: TextView = itemView.findViewById(R.id.desc_txt)
        /**
         * Wraps all thumbnails. It is hidden when there are no covers or none of type "image".
         */
        private val mImageLayout: View = itemView.findViewById(R.id.image_layout)
        /**
         * Overlay text shown on the third slot when more images exist than there are slots.
         */
        private val mCountT: TextView = itemView.findViewById(R.id.count_text)
        /**
         * Image views that receive the bitmaps.
         */
        private val mImageVList = mutableListOf<ImageView>()
        /**
         * Views whose visibility is toggled per slot. Index i here pairs with index i in
         * mImageVList. For slots 0 and 1 these are the image views themselves; for slot 2 it is
         * image_3_layout, which holds image_3 and the count text.
         */
        private val mLayoutList = mutableListOf<View>()

        init {
            mLayoutList.add(itemView.findViewById(R.id.image_1))
            mLayoutList.add(itemView.findViewById(R.id.image_2))
            mLayoutList.add(itemView.findViewById(R.id.image_3_layout))
            mImageVList.add(itemView.findViewById(R.id.image_1))
            mImageVList.add(itemView.findViewById(R.id.image_2))
            mImageVList.add(itemView.findViewById(R.id.image_3))
        }

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(context)
            }
            mTitleT.text = bean.title
            // Only null hides the description here, so an empty string still leaves the view
            // visible with blank text.
            mDescTV.visibility = if (bean.description == null) View.GONE else View.VISIBLE
            if(mDescTV.visibility == View.VISIBLE) mDescTV.text = bean.description
            val covers = bean.covers
            mImageLayout.visibility = if (covers.isEmpty()) View.GONE else View.VISIBLE
            if (mImageLayout.visibility == View.GONE) return
            // Only covers whose type equals "image" become thumbnails; other cover types are
            // skipped.
            val imageList = covers.filter {
                "image" == it.type
            }
            if (imageList.isEmpty()) {
                mImageLayout.visibility = View.GONE
                return
            }
            // An unused slot becomes INVISIBLE rather than GONE, so the row keeps three equal
            // positions. For example, two images fill slots 0 and 1 and leave slot 2 invisible but
            // still taking up space.
            for (index in mLayoutList.indices) {
                val sql = imageList.getOrNull(index)
                if (sql == null) {
                    mLayoutList[index].visibility = View.INVISIBLE
                } else {
                    mLayoutList[index].visibility = View.VISIBLE
                    mImageVList[index].load(sql.previewURL, R.drawable.image_placeholder_1_1)
                }
            }
            // The overlay appears only when the image count exceeds the three slots. Its number is
            // covers.size minus 3. For example, five covers that are all images show the
            // plus_number string with 2.
            if (imageList.size > mLayoutList.size) {
                (if (covers.size > 3) View.VISIBLE else View.GONE).also { mCountT.visibility = it }
                mCountT.text = context.string(R.string.plus_number, covers.size - 3)
            } else {
                mCountT.visibility = View.GONE
            }
        }
    }

    /*图文直播*/
    inner class InnerPictureLiveHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Live text-and-picture holder with a cover, title and description.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescT: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            val sql = bean.covers.getOrNull(0)
            // The first cover's previewURL, which may be null, goes straight to load with a square
            // placeholder. There is no visibility toggling as in the news holder.
            mImage.load(sql?.previewURL, R.drawable.image_placeholder_1_1)
            mTitleT.text = bean.title
            mDescT.text = bean.description
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(context)
            }
        }
    }

    /*视频直播*/
    inner class InnerLiveHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Video live holder. Its description line shows either the plain description or a time
         * range.
         */
        private val mCoverView: ImageView = itemView.findViewById(R.id.cover_image)
        private val mTitleView: TextView = itemView.findViewById(R.id.title_text)
        private val mDescView: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            val sql = bean.covers.getOrNull(0)
            mCoverView.load(sql?.previewURL, R.drawable.image_placeholder_16_9)
            mTitleView.text = bean.title
            itemView.setOnClickListener {
                // Live items open through the route without check(), so they open even when not
                // effective. The bean itself goes as the Serializable extra.
                this@CollectionAdapter.toOpenActivity("APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY") {
                    serializable(bean)
                }
            }
            // timeRangeData on the bean decides the layout of the description. Without it, only a
            // non-blank description is shown, and it is shown as plain text.
            val timeRangeData = bean.timeRangeData
            if (timeRangeData == null) {
                if (bean.description == null || bean.description.trim().isEmpty()) {
                    mDescView.visibility = View.GONE
                } else {
                    mDescView.visibility = View.VISIBLE
                    mDescView.text = bean.description
                }
            } else {
                val start = timeRangeData.startTime
                val end = timeRangeData.endTime
                // If either bound is missing, the holder falls back to showing the description
                // when it is not blank, and then stops.
                if (start == null || end == null) {
                    mDescView.visibility = if (bean.description.isNullOrBlank()) View.GONE else View.VISIBLE
                    mDescView.text = bean.description
                    return
                }

                mDescView.visibility = View.VISIBLE
                // Years are read in the GMT+8:00 zone, so the year boundary follows that offset
                // and not the device zone. end and start are converted to Dates and read through
                // the same calendar, one after the other.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
                calendar.time = Date(end)
                val endYear = calendar[Calendar.YEAR]
                calendar.time = Date(start)
                val startYear = calendar[Calendar.YEAR]
                // A span of more than two calendar years selects the long-term label instead of
                // explicit times. For example, start year 2020 and end year 2023 give 3, so the
                // label is used. Start 2021 and end 2023 give 2, so start and end times are
                // printed.
                if (endYear - startYear > 2) {
                    // The time label is followed by the long-term text in base_blue; a non-blank
                    // description is appended on a new line.
                    val builder = SpannableStringBuilder()
                    builder.text(R.string.video_live_item_time_label)
                    builder.append(
                        SpannableString(context.getString(R.string.video_live_item_time_long_long)).foreground(
                            ContextCompat.getColor(context, R.color.base_blue)
                        )
                    )
                    if (bean.description != null && !bean.description.trim().isEmpty()) {
                        builder.text("\n")
                        builder.text(bean.description)
                    }
                    mDescView.text = builder
                } else {
                    // Builds two lines, start and end, each formatted to minutes, and then the
                    // description on a third line when it is not blank.
                    val builder = SpannableStringBuilder()
                    builder.text(R.string.video_live_item_start_time_label)
                    builder.text(start.date(DateFormatKEY.YYYYMMDD_HHMM))
                    builder.text("\n")
                    builder.text(R.string.video_live_item_end_time_label)
                    builder.text(end.date(DateFormatKEY.YYYYMMDD_HHMM))
                    if (bean.description != null && !bean.description.trim().isEmpty()) {
                        builder.text("\n")
                        builder.text(bean.description)
                    }
                    mDescView.text = builder
                }
            }
        }
    }

    /*景区*/
    inner class InnerScenicHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Scenic-area holder with a cover, title and description.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescT: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            val sql = bean.covers.getOrNull(0)
            mImage.load(sql?.previewURL, R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.title
            // A null or blank description is replaced by the scenic_none_describe string, so the
            // view is never left empty.
            mDescT.text = if (bean.description.isNullOrBlank()) string(R.string.scenic_none_describe) else bean.description
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(context)
            }
        }

    }

    /*电台*/
    inner class InnerRadioHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Radio holder. Its header image is hidden when there is no cover.
         */
        private val mIconImg: ImageView = itemView.findViewById(R.id.radio_header_image)
        private val mNameT: TextView = itemView.findViewById(R.id.radio_name_text)
        private val mDescT: TextView = itemView.findViewById(R.id.radio_desc)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            val sql = bean.covers.getOrNull(0)
            if (sql == null) {
                mIconImg.visibility = View.GONE
            } else {
                mIconImg.visibility = View.VISIBLE
                mIconImg.load(sql.previewURL, R.drawable.image_placeholder_4_3)
            }
            mNameT.text = bean.title
            // A null or blank description falls back to radio_none_describe.
            mDescT.text = if (bean.description.isNullOrBlank()) string(R.string.radio_none_describe) else bean.description
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(itemView.context)
            }
        }

    }

    /*动态说说*/
    inner class InnerMomentHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Inner view that renders the moment's content parsed from extro.
         */
        private val mLayout: TalkingItemView = itemView.findViewById(R.id.talking_item_view)

        init {
            // Done once per holder. Base update only sets sTimeT's text, never its visibility, so
            // the time line stays hidden on every bind.
            sTimeT.visibility = View.GONE
        }

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            // Alpha 0 hides the content but keeps its space, so a recycled holder shows nothing
            // stale while this bind decides whether data exists.
            mLayout.alpha = 0f
            // extro is parsed into TalkingData with Gson only when KJsonUtils.canUse accepts it.
            // Otherwise data is null.
            val data = if (KJsonUtils.canUse(bean.extro)) {
                Gson().fromJson(bean.extro, TalkingData::class.java)
            } else
                null
            // Without data, the click listener is cleared and the view stays transparent, so
            // tapping does nothing.
            if (data == null) {
                mLayout.setOnClickListener(null)
                return
            }

            mLayout.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(itemView.context)
            }
            // Visible again only after valid data has been parsed; the content is then filled from
            // it.
            mLayout.alpha = 1f
            mLayout.update(data)
        }

    }

    /*投票*/
    inner class InnerVoteHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Vote holder. The title can carry a status derived from a time range.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescTV: TextView = itemView.findViewById(R.id.desc_txt)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(it.context)
            }
            // extro is parsed as TimeRangeData with Gson when KJsonUtils.canUse accepts it. The
            // status title is used only when both startTime and endTime are present; otherwise the
            // plain title is shown.
            val timeRangeData = if (KJsonUtils.canUse(bean.extro)) {
                Gson().fromJson(bean.extro, TimeRangeData::class.java)
            } else
                null
            if (timeRangeData != null && timeRangeData.startTime != null && timeRangeData.endTime != null) {
                // The current time is compared with the bounds in the same numeric units. For
                // example, with start 100 and end 200: now 50 gives the before status, now 150 the
                // in-progress status, and now 250 the after status. The string is set through
                // htmlText, so markup in the vote title format is applied.
                val nowTime = Date().time
                mTitleT.htmlText(
                    context.getString(
                        R.string.module_list_item_vote_title,
                        bean.title,
                        if (nowTime < timeRangeData.startTime!!) {
                            context.getString(R.string.module_list_item_vote_status_before)
                        } else if (nowTime > timeRangeData.startTime!! && nowTime < timeRangeData.endTime!!) {
                            context.getString(R.string.module_list_item_vote_status_ing)
                        } else {
                            context.getString(R.string.module_list_item_vote_status_after)
                        }
                    ))
            } else {
                mTitleT.text = bean.title
            }
            (if (bean.description == null) View.GONE else View.VISIBLE).also { mDescTV.visibility = it }
            if(mDescTV.visibility == View.VISIBLE) mDescTV.text = bean.description

            // A missing first cover hides the image and ends update; otherwise the image is shown
            // with a 4:3 placeholder.
            val sql = bean.covers.getOrNull(0)
            if (sql == null) {
                mImage.visibility = View.GONE
                return
            }
            mImage.visibility = View.VISIBLE
            mImage.load(sql.previewURL, R.drawable.image_placeholder_4_3)
        }
    }

    /*活动*/
    inner class InnerActivityHolder(itemView: View) : CardViewHolder(itemView) {
        /**
         * Activity holder with a cover and a title.
         */
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)

        override fun update(position: Int, bean: CollectionVO) {
            super.update(position, bean)
            val sql = bean.covers.getOrNull(0)
            // A possibly null previewURL of the first cover is passed to load with a 16:9
            // placeholder, and the image view stays visible either way.
            mImage.load(sql?.previewURL, R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.title
            itemView.setOnClickListener {
                if (!check(bean)) return@setOnClickListener
                bean.iDetailOpen(itemView.context)
            }
        }

    }
}
