/*
 * Binds a detail screen's mixed list, where each item reports its own type enum and that enum's
 * key drives three parallel `when` mappings. `getItemViewLayoutResId` picks the inner layout for a
 * key. `toConvertView` wraps that inflated inner view in a card, underline or html parent, or
 * hands it to the base adapter. `toCreateViewHolder` then builds the matching inner holder, whose
 * `update` binds the bean. Most holders find one widget in `init` and delegate to its `setup` or
 * `update`; the news, product and empty-comment holders set their text, visibility and clicks
 * themselves.
 */
package com.talralio.mediapro.module.detail.recycler

import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.module.common.widget.SubtitleView
import com.talralio.mediapro.module.detail.data.DetailActivityPictureLiveVO
import com.talralio.mediapro.module.detail.data.DetailActivityVideoLiveVO
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentEmptyVO
import com.talralio.mediapro.module.detail.interfaces.IDetailCommentItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailGoodsTitleVO
import com.talralio.mediapro.module.detail.interfaces.IDetailHtmlVO
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.detail.interfaces.IDetailLoadingVO
import com.talralio.mediapro.module.detail.interfaces.IDetailMomentVO
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.detail.widget.DetailActivityPictureLiveItemView
import com.talralio.mediapro.module.detail.widget.DetailActivityVideoLiveItemView
import com.talralio.mediapro.module.detail.widget.DetailGoodsTitleView
import com.talralio.mediapro.module.detail.widget.DetailVoteImageItemView
import com.talralio.mediapro.module.detail.widget.DetailVoteTitleItemView
import com.talralio.mediapro.module.detail.widget.DetailVoteVideoItemView
import com.talralio.mediapro.module.detail.widget.DetailVoteWordItemView
import com.talralio.mediapro.module.features.data.FeatureNewsVO
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentVO
import com.talralio.mediapro.module.pictureLive.widget.PictureLiveContentItemView
import com.talralio.mediapro.module.scenic.data.ScenicProductVO
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.color
import com.alribex.library.anko.dip
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.anko.date
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.getContext
import com.alribex.library.glide.load
import com.alribex.library.widget2021.loading.TextLoadingView

import org.jetbrains.anko.dimen

/**
 * Items live in the base adapter's `mList` as `IDetailItemVO`. Any new type key must be added to
 * `getItemViewLayoutResId`, `toConvertView` (if it needs a parent) and `toCreateViewHolder`, or
 * creating its view throws.
 */
class DetailAdapter : KRecyclerAdapter<IDetailItemVO>() {

    /**
     * `VOTE_LINK` reuses the vote word layout, which matches its use of `VoteWordHolder` below. A
     * key with no branch here throws `Error` as soon as RecyclerView asks for that view type.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int = when (viewType) {
        DetailItemTypeENUM.TITLE.key -> R.layout.content_item_title_layout
        DetailItemTypeENUM.GOODS_TITLE.key -> R.layout.content_item_goods_title_layout
        DetailItemTypeENUM.SUBTITLE.key -> R.layout.detail_view_cell_subtitle
        DetailItemTypeENUM.HTML.key -> R.layout.content_item_html_layout
        DetailItemTypeENUM.MOMENT.key -> R.layout.detail_view_cell_talking
        DetailItemTypeENUM.COMMENT.key -> R.layout.detail_view_cell_comment
        DetailItemTypeENUM.COMMENT_EMPTY.key -> R.layout.detail_view_cell_comment_empty
        DetailItemTypeENUM.NEWS.key -> R.layout.content_item_news_layout
        DetailItemTypeENUM.ACTIVITY_PICTURE_LIVE.key -> R.layout.content_item_activity_picture_live_layout
        DetailItemTypeENUM.ACTIVITY_VIDEO_LIVE.key -> R.layout.content_item_activity_video_live_layout
        DetailItemTypeENUM.PICTURE_LIVE_CONTENT.key -> R.layout.content_item_picture_live_content_layout
        DetailItemTypeENUM.VOTE_TITLE.key -> R.layout.content_item_vote_title_layout
        DetailItemTypeENUM.VOTE_WORD.key -> R.layout.content_item_vote_word_layout
        DetailItemTypeENUM.VOTE_PIC.key -> R.layout.content_item_vote_pic_layout
        DetailItemTypeENUM.VOTE_VIDEO.key -> R.layout.content_item_vote_video_layout
        DetailItemTypeENUM.VOTE_LINK.key -> R.layout.content_item_vote_word_layout
        DetailItemTypeENUM.LOADING.key -> R.layout.detail_view_cell_comment_loading
        DetailItemTypeENUM.PRODUCT.key -> R.layout.scenic_layout_product
        else -> throw Error()
    }

    /**
     * Receives the inner view already inflated from `getItemViewLayoutResId` and returns the view
     * the holder is built on. Every parent layout used here must contain a `ViewGroup` with id
     * `child_layout`, because the inner view is added there. `TITLE`, `GOODS_TITLE` and
     * `PICTURE_LIVE_CONTENT` have no branch, so they fall through to the base adapter's handling.
     */
    override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        Log.e("DetailAdapter", "toConvertView $viewType")
        return when (viewType) {
            DetailItemTypeENUM.MOMENT.key,
            DetailItemTypeENUM.ACTIVITY_PICTURE_LIVE.key,
            DetailItemTypeENUM.ACTIVITY_VIDEO_LIVE.key,
            DetailItemTypeENUM.COMMENT_EMPTY.key,
            DetailItemTypeENUM.LOADING.key,
            DetailItemTypeENUM.VOTE_TITLE.key -> (LayoutInflater.from(parent.context).inflate(R.layout.cardview_item_parent_layout, parent, false) as ViewGroup).also {
                // Only the `VOTE_TITLE` card gets the toolbar colour as its background. Each call
                // inflates a fresh parent, so other card types never inherit this colour.
                if (viewType == DetailItemTypeENUM.VOTE_TITLE.key) {
                    it.setBackgroundColor(it.color(R.color.toolbar_color_right))
                }
                // Parents are inflated with `attachToRoot` false so that RecyclerView, not the
                // inflater, attaches the returned view to `parent`.
                it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
            }
            DetailItemTypeENUM.VOTE_LINK.key,
            DetailItemTypeENUM.VOTE_PIC.key,
            DetailItemTypeENUM.VOTE_VIDEO.key,
            DetailItemTypeENUM.VOTE_WORD.key,
            DetailItemTypeENUM.NEWS.key,
            DetailItemTypeENUM.PRODUCT.key,
            DetailItemTypeENUM.SUBTITLE.key,
            DetailItemTypeENUM.COMMENT.key -> {
                Log.e("COMMENT", "嗯")
                // Vote options, news, products, subtitles and comments share one parent layout
                // wrapped around their inner view.
                LayoutInflater.from(parent.context).inflate(R.layout.detail_underline_parent_layout, parent, false).also {
                    it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
                }
            }
            // HTML items get their own parent layout, again holding the inner view in
            // `child_layout`.
            DetailItemTypeENUM.HTML.key -> LayoutInflater.from(parent.context).inflate(R.layout.detail_html_parent_layout, parent, false).also {
                it.findViewById<ViewGroup>(R.id.child_layout).addView(view)
            }
            else -> super.toConvertView(parent, view, viewType)
        }
    }

    /**
     * Each holder is typed by its own bean class and then cast to the shared item type. An item
     * whose type key does not match its actual class therefore fails with `ClassCastException`
     * only when it is bound, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IDetailItemVO> = when (viewType) {
        DetailItemTypeENUM.TITLE.key -> TitleHolder(itemView)
        DetailItemTypeENUM.GOODS_TITLE.key -> GoodsTitleHolder(itemView)
        DetailItemTypeENUM.SUBTITLE.key -> SubtitleHolder(itemView)
        DetailItemTypeENUM.HTML.key -> HtmlHolder(itemView)
        DetailItemTypeENUM.MOMENT.key -> MomentHolder(itemView)
        DetailItemTypeENUM.COMMENT.key -> CommentHolder(itemView)
        DetailItemTypeENUM.COMMENT_EMPTY.key -> CommentEmptyHolder(itemView)
        DetailItemTypeENUM.NEWS.key -> NewsHolder(itemView)
        DetailItemTypeENUM.ACTIVITY_VIDEO_LIVE.key -> ActivityVideoLiveHolder(itemView)
        DetailItemTypeENUM.ACTIVITY_PICTURE_LIVE.key -> ActivityPictureLiveHolder(itemView)
        DetailItemTypeENUM.PICTURE_LIVE_CONTENT.key -> PictureLiveContentHolder(itemView)
        DetailItemTypeENUM.VOTE_TITLE.key -> VoteTitleHolder(itemView)
        DetailItemTypeENUM.VOTE_VIDEO.key -> VoteVideoHolder(itemView)
        DetailItemTypeENUM.VOTE_WORD.key -> VoteWordHolder(itemView)
        DetailItemTypeENUM.VOTE_LINK.key -> VoteWordHolder(itemView)
        DetailItemTypeENUM.VOTE_PIC.key -> VotePicHolder(itemView)
        DetailItemTypeENUM.LOADING.key -> LoadingHolder(itemView)
        DetailItemTypeENUM.PRODUCT.key -> ProductHolder(itemView)
        else -> throw Error()
    } as KRecyclerHolder<IDetailItemVO>

    /**
     * Common base so every inner holder is tied to a subtype of `IDetailItemVO`.
     */
    open inner class BasicHolder<T : IDetailItemVO>(itemView: View) : KRecyclerHolder<T>(itemView)

    /**
     * The view type comes from the item itself. For example, an item whose enum is `NEWS` gets
     * `content_item_news_layout`, the underline parent and a `NewsHolder`.
     */
    override fun getItemViewType(position: Int): Int = mList[position].getIDetailItemTypeENUM().key

    // html txt
    inner class HtmlHolder(itemView: View) : BasicHolder<IDetailHtmlVO>(itemView) {
        /**
         * Created once per holder and reused for every item the holder is recycled onto.
         */
        private val mWebView: WebView

        init {
            mWebView = itemView.findViewById(R.id.web_view)
            // Configured once in `init`, so the setup is not repeated on each bind.
            mWebView.initialize(120)
        }

        override fun update(position: Int, bean: IDetailHtmlVO) {
            super.update(position, bean)
            // The row click only writes a log entry; it opens nothing.
            itemView.setOnClickListener {
                Log.e("Content.HTML", "bean=$bean, it=$it")
            }
            // Reloaded on every bind, because a recycled holder would otherwise keep showing the
            // previous item's HTML.
            mWebView.load(bean.getIDetailHtmlSTR())
        }
    }

    // news item
    inner class NewsHolder(itemView: View) : BasicHolder<FeatureNewsVO>(itemView) {
        private var mCoverImg: ImageView
        private var mTitleT: TextView
        private val mDescribeT: TextView
        private var mInformationT: TextView

        init {
            mCoverImg = itemView.findViewById(R.id.cover_img)
            mTitleT = itemView.findViewById(R.id.title_txt)
            mDescribeT = itemView.findViewById(R.id.desc_txt)
            mInformationT = itemView.findViewById(R.id.info_txt)
        }

        /**
         * Binds directly from the news bean instead of delegating to a widget. A tap hands the
         * item's context to `iDetailOpen` on the bean.
         */
        override fun update(position: Int, bean: FeatureNewsVO) {
            itemView.setOnClickListener {
                bean.iDetailOpen(itemView.context)
            }
            // image
            mCoverImg.visibility = View.GONE

            mTitleT.text = bean.getIDetailNewsTITLE()
            mDescribeT.visibility = View.GONE
            // The time value from the bean is formatted with the `YYYYMMDD_HHMMSS` key through the
            // `date` extension.
            mInformationT.text = bean.getIDetailNewsTIME().date(DateFormatKEY.YYYYMMDD_HHMMSS)
        }
    }

    /**
     * Delegates all binding to the video live widget found in `init`.
     */
    inner class ActivityVideoLiveHolder(itemView: View) : BasicHolder<DetailActivityVideoLiveVO>(itemView) {
        private val mItemView: DetailActivityVideoLiveItemView

        init {
            mItemView = itemView.findViewById(R.id.video_live_item_view)
        }

        override fun update(position: Int, bean: DetailActivityVideoLiveVO) {
            super.update(position, bean)
            mItemView.setup(bean)
        }

    }

    /**
     * Delegates all binding to the picture live widget found in `init`.
     */
    inner class ActivityPictureLiveHolder(itemView: View) : BasicHolder<DetailActivityPictureLiveVO>(itemView) {
        private val mItemView: DetailActivityPictureLiveItemView

        init {
            mItemView = itemView.findViewById(R.id.picture_live_item_view)
        }

        override fun update(position: Int, bean: DetailActivityPictureLiveVO) {
            super.update(position, bean)
            mItemView.setup(bean)
        }

    }

    /**
     * Delegates all binding to the picture live content widget found in `init`.
     */
    inner class PictureLiveContentHolder(itemView: View) : BasicHolder<PictureLiveContentVO>(itemView) {
        private val mItemView: PictureLiveContentItemView

        init {
            mItemView = itemView.findViewById(R.id.item_view)
        }

        override fun update(position: Int, bean: PictureLiveContentVO) {
            super.update(position, bean)
            mItemView.setup(bean)
        }

    }

    /**
     * Delegates the vote header to its title widget; its card parent gets the toolbar background
     * in `toConvertView`.
     */
    inner class VoteTitleHolder(itemView: View) : BasicHolder<VoteDetailVO>(itemView) {
        private val mTitleView: DetailVoteTitleItemView

        init {
            mTitleView = itemView.findViewById(R.id.title_view)
        }

        override fun update(position: Int, bean: VoteDetailVO) {
            super.update(position, bean)
            mTitleView.setup(bean)
        }
    }

    /**
     * Shared base for the vote option holders, which all bind `VoteOptionViewVO`. Each subclass
     * differs only in which widget class it finds under `vote_item_view`.
     */
    open inner class VoteBasicHolder(itemView: View) : BasicHolder<VoteOptionViewVO>(itemView)

    /**
     * Serves both `VOTE_WORD` and `VOTE_LINK` keys.
     */
    inner class VoteWordHolder(itemView: View) : VoteBasicHolder(itemView) {
        private val mVoteView: DetailVoteWordItemView

        init {
            mVoteView = itemView.findViewById(R.id.vote_item_view)
        }

        override fun update(position: Int, bean: VoteOptionViewVO) {
            super.update(position, bean)
            mVoteView.setup(bean)
        }
    }

    inner class VoteVideoHolder(itemView: View) : VoteBasicHolder(itemView) {
        private val mVoteView: DetailVoteVideoItemView

        init {
            mVoteView = itemView.findViewById(R.id.vote_item_view)
        }

        override fun update(position: Int, bean: VoteOptionViewVO) {
            super.update(position, bean)
            mVoteView.setup(bean)
        }
    }

    inner class VotePicHolder(itemView: View) : VoteBasicHolder(itemView) {
        private val mVoteView: DetailVoteImageItemView

        init {
            mVoteView = itemView.findViewById(R.id.vote_item_view)
        }

        override fun update(position: Int, bean: VoteOptionViewVO) {
            super.update(position, bean)
            mVoteView.setup(bean)
        }
    }

    // string
    inner class TitleHolder(itemView: View) : BasicHolder<IDetailTitleVO>(itemView) {
        private val mTitleT: TextView
        private val mDescribeT: TextView

        init {
            mTitleT = itemView.findViewById(R.id.title_txt)
            mDescribeT = itemView.findViewById(R.id.describe_text)
        }

        override fun update(position: Int, bean: IDetailTitleVO) {
            super.update(position, bean)
            // Title and description both go through `htmlText`, so markup in the bean strings is
            // rendered rather than shown raw.
            mTitleT.htmlText(bean.getIDetailTitleSTR())
            mDescribeT.htmlText(bean.getIDetailTitleDESC())
        }
    }

    // title
    inner class GoodsTitleHolder(itemView: View) : BasicHolder<IDetailGoodsTitleVO>(itemView) {
        private val mTitleView: DetailGoodsTitleView

        init {
            mTitleView = itemView.findViewById(R.id.title_view)
        }

        override fun update(position: Int, bean: IDetailGoodsTitleVO) {
            super.update(position, bean)
            // Delegates all binding to the goods title widget.
            mTitleView.setup(bean)
        }
    }

    // string
    inner class SubtitleHolder(itemView: View) : BasicHolder<IDetailSubtitleVO>(itemView) {
        private val mSubtitleUI: SubtitleView

        init {
            mSubtitleUI = itemView.findViewById(R.id.subtitle_view)
        }

        override fun update(position: Int, bean: IDetailSubtitleVO) {
            super.update(position, bean)
            // Only the subtitle string is bound; the subtitle widget handles its own display.
            mSubtitleUI.setText(bean.getIDetailSubtitleSTR())
        }
    }

    inner class CommentHolder(itemView: View) : BasicHolder<IDetailCommentItemVO>(itemView) {
        private val mTalkingUI: TalkingItemView

        init {
            mTalkingUI = itemView.findViewById(R.id.comment_item)
        }

        override fun update(position: Int, bean: IDetailCommentItemVO) {
            super.update(position, bean)
            // Comments reuse the same talking widget as moments, only under a different view id.
            mTalkingUI.update(bean)
        }
    }

    inner class MomentHolder(itemView: View) : BasicHolder<IDetailMomentVO>(itemView) {
        private val mTalkingUI: TalkingItemView

        init {
            mTalkingUI = itemView.findViewById(R.id.talking_item_view)
        }

        override fun update(position: Int, bean: IDetailMomentVO) {
            super.update(position, bean)
            Log.e("MomentVO", "DetailHolder.update(position: $position, bean: $bean)")

            // Moments are bound through the same `TalkingItemView.update` path as comments.
            mTalkingUI.update(bean)
        }
    }

    // 商品
    inner class ProductHolder(itemView: View) : BasicHolder<ScenicProductVO>(itemView) {
        private val mCoverImg: ImageView
        private var mNameT: TextView
        private var mContentT: TextView
        private var mPriceT: TextView
        private var mLinkLayout: LinearLayout

        init {
            mCoverImg = itemView.findViewById(R.id.cover_id)
            mNameT = itemView.findViewById(R.id.product_name)
            mContentT = itemView.findViewById(R.id.product_describe)
            mPriceT = itemView.findViewById(R.id.product_price)
            mLinkLayout = itemView.findViewById(R.id.link_layout)

            // Price stays hidden for every product, because the price is folded into the name line
            // in `update`. The cover starts hidden until a bind finds a preview URL.
            mPriceT.visibility = View.GONE
            mCoverImg.visibility = View.GONE
        }

        override fun update(position: Int, bean: ScenicProductVO) {
            super.update(position, bean)
            // Takes only the first image. An empty `images` list or a missing preview URL yields
            // null and leaves the cover hidden.
            val fileUUIDVO = bean.images.firstOrNull()?.fileUUIDVO
            if (fileUUIDVO?.previewURL != null) {
                mCoverImg.visibility = View.VISIBLE
                mCoverImg.load(fileUUIDVO.previewURL)
            } else {
                // An explicit hide is needed because a recycled holder may have made the cover
                // visible for an earlier product.
                mCoverImg.visibility = View.GONE
            }

            // Name and price are formatted into one HTML string through the `scenic_product_name`
            // resource.
            mNameT.htmlText(string(R.string.scenic_product_name, bean.name, bean.price))
            mContentT.text = bean.description

            // dynamic
            mLinkLayout.removeAllViews()
            // With no purchases the container is simply left empty.
            bean.purchases.takeIf { it.isNotEmpty() }?.let {
                it.forEachIndexed { index, vo ->
                    val textView = TextView(getContext())

                    // The view is attached before its layout params are read, so the params come
                    // from `mLinkLayout`. Links are spaced by start margins: three purchases get
                    // 0, 5dp and 5dp.
                    textView.attachTo(mLinkLayout)
                    val layoutParams = textView.layoutParams
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        marginStart = if (index == 0) 0 else dip(5)
                    }
                    // Reassigned so the changed margin is actually applied to the view.
                    textView.layoutParams = layoutParams

                    textView.apply {
                        autoLinkMask = Linkify.WEB_URLS
                        setTextColor(itemView.color(R.color.base_blue))
                        // Size is set in raw pixels from the dimension resource, so the
                        // already-resolved value is not scaled a second time.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.dimen(R.dimen.font_12).toFloat())

                        val link = vo.link
                        // Shows the platform name as an underlined anchor whose href is the
                        // purchase link.
                        htmlText("<a href=\"$link\"><u>${vo.platform}</u></a>")

                        isClickable = true
                        linksClickable = true
                        // A tap on the view builds an `ACTION_VIEW` intent for the link and starts
                        // it through a chooser titled with the `select_browser` string.
                        setOnClickListener {
                            val intent = Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse(link)
                            }
                            itemView.context.startActivity(Intent.createChooser(intent, itemView.context.getString(R.string.select_browser)))
                        }

                        // `LinkMovementMethod` makes the anchor span inside the text respond to
                        // taps.
                        setMovementMethod(LinkMovementMethod.getInstance())

                    }
                }
            }
        }
    }

    // 内容为空
    inner class CommentEmptyHolder(itemView: View) : BasicHolder<IDetailCommentEmptyVO>(itemView) {
        private val mDescT: TextView

        init {
            mDescT = itemView.findViewById(R.id.describe_text)
            // Set once so the row takes touches even when `update` removes its click listener.
            itemView.isClickable = true
        }

        override fun update(position: Int, bean: IDetailCommentEmptyVO) {
            super.update(position, bean)
            // The bean provides a string resource id, not text.
            mDescT.setText(bean.getIDetailCommentEmptyTitleId())

            // For the disabled-tip message the listener is cleared and binding stops, so that row
            // does nothing when tapped. The clear matters because a recycled holder may still
            // carry a listener from an actionable item.
            if (bean.getIDetailCommentEmptyTitleId() == R.string.content_comment_empty_disable_tip) {
                itemView.setOnClickListener(null)
                return
            }
            itemView.setOnClickListener {
                // Passes the tapped view to the bean's comment action, with an empty completion
                // callback.
                bean.iDetailCommentAction(it) {
                }
            }
        }
    }

    inner class LoadingHolder(itemView: View) : BasicHolder<IDetailLoadingVO>(itemView) {
        private val mLoadingView: TextLoadingView

        init {
            mLoadingView = itemView.findViewById(R.id.loading_ui)
        }

        override fun update(position: Int, bean: IDetailLoadingVO) {
            super.update(position, bean)
            // The loading text is the string resource carried by the item's loading type enum.
            mLoadingView.setText(bean.getIDetailLoadingTypeENUM().resId)
        }
    }


}
