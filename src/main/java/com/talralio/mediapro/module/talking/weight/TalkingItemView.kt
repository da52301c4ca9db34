/*
 * Renders one talking item, such as a post or a comment, as a LinearLayout whose layout is picked
 * by an integer classify key taken from the XML attribute or the constructor. Construction first
 * sets up the header, message and time views that every type shares. It then calls
 * toInitializeBody, which creates only the sections that key needs and arranges them, with
 * initialize adding the body children in a fixed order. update binds an ITalkingVO into those
 * views and keeps it in mTalkingVO, which the click handlers and EventBus subscribers read later.
 * While attached, the view listens for comment-update and deletion events and refreshes its reply
 * area when an event matches its item.
 */
package com.talralio.mediapro.module.talking.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.CPopupWindowUtil
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.weight.CommentImageListUi
import com.talralio.mediapro.module.comment.weight.CommentReplyLayout
import com.talralio.mediapro.module.comment.weight.CommentVideoLayout
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.complaint.interfaces.IComplaintAble
import com.alribex.library.events.IKCallback
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO
import com.talralio.mediapro.module.imagegroup.data.ImageGroupRequestVO
import com.talralio.mediapro.module.praise.data.PraiseCallbackVO
import com.talralio.mediapro.module.praise.interfaces.IPraiseAble
import com.talralio.mediapro.module.praise.interfaces.iPraiseAble2PraiseSubmit
import com.talralio.mediapro.module.praise.interfaces.iPraiseAble2UnPraiseSubmit
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM
import com.talralio.mediapro.module.talking.events.TalkingCommentUpdateEvent
import com.talralio.mediapro.module.talking.events.TalkingVoDeletedEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.talralio.mediapro.module.talking.interfaces.iTalkingDelFun
import com.talralio.mediapro.core.sql.FileSQL
import com.alribex.library.anko.color
import com.alribex.library.anko.date
import com.alribex.library.anko.int__2
import com.alribex.library.anko.list
import com.alribex.library.anko.serializable
import com.alribex.library.anko.setDrawable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.underlineText
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.anko2021.toSetupForeground
import com.alribex.library.glide.load
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout is fixed once toInitializeBody has run in the constructor. Changing the classify key
 * afterwards does not rebuild the children.
 */
class TalkingItemView : LinearLayout {

    /** 条目展示类型 */
    companion object {
        /**
         * Only MOMENT and NEWS_CONTENT_COMMENT make mOptionAble true. NEWS, NEWS_CONTENT,
         * COLLECTION and any unknown value all reach the same final else branch of
         * toInitializeBody, so they get the same layout.
         */
        const val MOMENT = 1
        const val NEWS = 2
        const val NEWS_CONTENT = 3
        const val NEWS_CONTENT_COMMENT = 4
        const val COLLECTION = 5

        // 占位用的简版
        const val MOMENT_INIT = 6
    }

    /**
     * Stays null until update is called. Every handler that reads it does nothing if it is null or
     * lacks the interface that handler needs.
     */
    internal var mTalkingVO: ITalkingVO? = null

    /**
     * Defaults to NEWS, and the constructor overwrites it before any layout work. Besides building
     * the layout, it decides mOptionAble and whether the reply area is hidable.
     */
    private var mClassifyKey = NEWS
    /**
     * These are pixel values, converted from dp once at construction with the context's display
     * density.
     */
    private val mDip3 = context.dip(3)
    private val mDip5 = context.dip(5)
    private val mDip9 = context.dip(9)
    private val mDip10 = context.dip(10)
    private val mDip12 = context.dip(12)

    /**
     * These shared views are always created, but each type puts them in a different place. For
     * example, NEWS_CONTENT_COMMENT never attaches mHeadImgView, and MOMENT_INIT never attaches
     * mTimeTxtView.
     */
    private val mHeaderLayout = LinearLayout(context)
    private val mHeadImgView = ImageView(context)
    private val mNameTxtView = TextView(context)
    private val mMsgTxtView = TextView(context)
    private val mTimeTxtView = TextView(context)

    /**
     * These stay null unless toInitializeBody creates them for the type. initialize skips null
     * ones, and update reaches them through ?., so one binding path works for every layout.
     */
    private var mImageLayout: CommentImageListUi? = null
    private var mVideoLayout: CommentVideoLayout? = null
    private var mVoteLayout: TalkingVoteLayout? = null

    /**
     * MOMENT creates all three counters. NEWS_CONTENT_COMMENT creates only mPraiseView. Both of
     * those types create mTipOffTxtView, and every other type leaves all four null.
     */
    private var mUnPraiseView: IconNumView? = null
    private var mPraiseView: IconNumView? = null
    private var mCommentView: IconNumView? = null
    private var mTipOffTxtView: TextView? = null

    /**
     * Horizontal row holding the time, which takes the spare width, followed by whichever counters
     * exist. Only MOMENT and NEWS_CONTENT_COMMENT create it.
     */
    private var mOptLayout: LinearLayout? = null

    private var mReplyLayout: CommentReplyLayout? = null

    /**
     * Only MOMENT creates this label. update shows it only when the item is marked as top.
     */
    private var mTopTxtView: TextView? = null

    /**
     * Only MOMENT creates this. update shows it and hides the complaint link when the item has an
     * approve state.
     */
    private var mStatusTextView: TextView? = null

    /**
     * This is recomputed from mClassifyKey on every read. It gates the message click and long
     * click, image preview, the reply area's operable flag, the press foreground and the tap
     * interception in onInterceptTouchEvent.
     */
    private val mOptionAble: Boolean
        get() {
            return when (mClassifyKey) {
                MOMENT, NEWS_CONTENT_COMMENT -> true
                else -> false
            }
        }


    /**
     * Delegates with NEWS as the fallback type, which is used when the classify attribute is not
     * set.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            this(context, attrs, defStyleAttr, NEWS)

    /**
     * The class-body initializers, including the dp values and the shared views, run after the
     * super call and before this body. mClassifyKey is read first because mOptionAble and
     * toInitializeBody both depend on it.
     */
    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, type: Int) :
            super(context, attrs, defStyleAttr) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TalkingItemView)

        // Falls back to the given type (NEWS by default) when the attribute is absent, including
        // when attrs is null.
        mClassifyKey = typedArray.getInt(
            R.styleable.TalkingItemView_classify,
            type
        )

        // The TypedArray is recycled right after the single read. Nothing else in the constructor
        // uses it.
        typedArray.recycle()

        // 编辑模式下设置内边距
        if (isInEditMode) {
            setPadding(mDip10, mDip10, mDip10, mDip10)
        }

        // 设置按下的涟漪效果
        if (!mOptionAble) {
            // Non-operable types get a press foreground over the whole item. This pairs with
            // onInterceptTouchEvent, which turns a tap on these types into a click on the item
            // itself.
            toSetupForeground(getSelectableItemBackground())
        }

        mHeaderLayout.orientation = LinearLayout.HORIZONTAL

        mHeadImgView.scaleType = ImageView.ScaleType.CENTER_CROP
        // This placeholder avatar stays until update loads the item's face URL.
        mHeadImgView.setDrawable(R.drawable.user_login_big)

        if (mNameTxtView.isInEditMode) {
            mNameTxtView.setText(R.string.default_username)
        }

        // The message always gets a press background. For non-operable types its click listener
        // returns at once, so the feedback leads to no action.
        mMsgTxtView.background = mMsgTxtView.getSelectableItemBackground()
        mMsgTxtView.setTextColor(ContextCompat.getColor(context, R.color.base_black))

        if (mMsgTxtView.isInEditMode) {
            mMsgTxtView.setText(R.string.circle_default_message)
        }

        // On operable types, tapping the message starts a reply to the bound item. This is the
        // same action as the popup's Reply entry and the comment counter.
        mMsgTxtView.setOnClickListener {
            if (!mOptionAble) {
                return@setOnClickListener
            }

            toReplyRoot()
        }

        // Returning false on non-operable types, or when nothing is bound, leaves the long press
        // unconsumed. Otherwise a popup opens anchored at the message and acts on the item bound
        // at that moment. Returning true consumes the long press so that no click follows it.
        mMsgTxtView.setOnLongClickListener {
            if (!mOptionAble) {
                return@setOnLongClickListener false
            }

            val nMTalkingVO = mTalkingVO ?: return@setOnLongClickListener false

            CPopupWindowUtil.operate(mMsgTxtView, nMTalkingVO) { type, _ ->
                when (type) {
                    CPopup.Delete -> {
                        // 删除后抛出事件通知
                        nMTalkingVO.iTalkingDelFun(context) {
                            // Both the removal from TalkingCenter and the event run inside the
                            // callback given to iTalkingDelFun. Nothing is removed or posted
                            // unless that function invokes the callback. The posted event reaches
                            // onTalkingVoDeletedEvent on every registered item view.
                            TalkingCenter.deleted(nMTalkingVO)
                            EventBus.getDefault().post(TalkingVoDeletedEvent(nMTalkingVO))
                        }
                    }
                    CPopup.Reply -> {
                        toReplyRoot()
                    }
                    else -> Unit
                }
            }

            return@setOnLongClickListener true
        }

        mTimeTxtView.maxLines = 1
        mTimeTxtView.ellipsize = TextUtils.TruncateAt.END
        // The dimen resource is read in pixels, so the size is set with COMPLEX_UNIT_PX. A scaled
        // unit would apply density a second time.
        mTimeTxtView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.dimen(R.dimen.font_10).toFloat()
        )

        if (mTimeTxtView.isInEditMode) {
            // In edit mode the time shows the current timestamp, formatted by date().
            mTimeTxtView.text = Date().time.date()
        }

        // This runs last so that the shared views are fully configured before they are placed into
        // the type-specific layout.
        toInitializeBody(mClassifyKey)
    }

    /**
     * This is the XML inflation path. The classify attribute picks the layout, and NEWS is used
     * when it is absent.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    // 动态添加模块
    constructor(context: Context, type: Int) : this(context, null, 0, type) {
        mClassifyKey = type
    }

    /**
     * Adds the header and the message, then each non-null section in the order image, video, vote,
     * options row, reply area. Every section is full width, and all except the header get a 5dp
     * top margin. The target is either a new vertical body column or the item itself. A view can
     * have only one parent, so this must run once per item.
     */
    private fun initialize(nMTalkingItemView: TalkingItemView, nTargetView: LinearLayout) {
        nTargetView.addView(
            nMTalkingItemView.mHeaderLayout,
            nMTalkingItemView.toGenerateLayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            )
        )

        nTargetView.addView(
            nMTalkingItemView.mMsgTxtView,
            nMTalkingItemView.toGenerateLayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT,
                topMargin = nMTalkingItemView.mDip5
            )
        )

        nMTalkingItemView.mImageLayout?.let {
            nTargetView.addView(
                it,
                nMTalkingItemView.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    topMargin = nMTalkingItemView.mDip5
                )
            )
        }

        nMTalkingItemView.mVideoLayout?.let {
            val nParams = nMTalkingItemView.toGenerateLayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT,
                topMargin = nMTalkingItemView.mDip5
            )

            // 编辑模式下给视频区域固定预览高度
            if (nMTalkingItemView.isInEditMode) {
                nParams.height = nMTalkingItemView.context.dip(180)
            }

            nTargetView.addView(
                it,
                nParams
            )
        }

        nMTalkingItemView.mVoteLayout?.let {
            nTargetView.addView(
                it,
                nMTalkingItemView.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    topMargin = nMTalkingItemView.mDip5
                )
            )
        }

        nMTalkingItemView.mOptLayout?.let {
            nTargetView.addView(
                it,
                nMTalkingItemView.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    topMargin = nMTalkingItemView.mDip5
                )
            )
        }

        nMTalkingItemView.mReplyLayout?.let {
            nTargetView.addView(
                it,
                nMTalkingItemView.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    topMargin = nMTalkingItemView.mDip5
                )
            )
        }
    }

    /**
     * Builds a counter with a 10-size font and the given icon. This is used for the praise,
     * unpraise and comment counters.
     */
    private fun TalkingItemView.forIconNumView(resId: Int) =
        IconNumView(context)
            .apply {
                setTextSize(R.dimen.font_10)
                setIconResId(resId)
            }

    /**
     * Creates the optional sections for the type, then arranges the layout. MOMENT puts the avatar
     * beside a body column. NEWS_CONTENT_COMMENT stacks everything without an avatar. Every other
     * type stacks a header row with a small avatar above the body.
     */
    private fun toInitializeBody(type: Int) {

        // In the MOMENT_INIT placeholder, the name, time and message get the same colour for
        // background and text, so they show as solid bars. Orientation is left at LinearLayout's
        // default, which is horizontal, so the 44dp avatar sits left of the body column. The early
        // return skips every section and listener set up below.
        if (type == MOMENT_INIT) {
            val nInitColor = context.color(R.color.moment_edit_mode_background)

            mNameTxtView.setBackgroundColor(nInitColor)
            mNameTxtView.setTextColor(nInitColor)

            mTimeTxtView.setBackgroundColor(nInitColor)
            mTimeTxtView.setTextColor(nInitColor)

            // This image list gets no callback and no operable flag, so tapping an image opens no
            // preview.
            mImageLayout = CommentImageListUi(context)

            mMsgTxtView.setBackgroundColor(nInitColor)
            mMsgTxtView.setTextColor(nInitColor)

            val nHeadWidthAndHeight = context.dip(44)
            addView(
                mHeadImgView,
                toGenerateLayoutParams(nHeadWidthAndHeight, nHeadWidthAndHeight)
            )

            mHeaderLayout.addView(
                mNameTxtView,
                toGenerateLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            )

            val nBodyViewArea = LinearLayout(context).apply { orientation = VERTICAL }

            initialize(this, nBodyViewArea)

            addView(
                nBodyViewArea,
                nBodyViewArea.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    leftMargin = mDip9
                )
            )

            return
        }

        // Every type that reaches this point except NEWS_CONTENT_COMMENT gets the image, video and
        // vote sections. MOMENT_INIT has already returned.
        if (type != NEWS_CONTENT_COMMENT) {
            val nCommentImageListUi = CommentImageListUi(context)
            nCommentImageListUi.operable = mOptionAble
            // The callback acts only when operable is true, which follows mOptionAble, and only
            // for the image-clicked action. It pairs each file's preview URL with the item's
            // message and passes the position from params. The safe casts pass null for each
            // capability the item lacks before the images route is opened.
            nCommentImageListUi.setCallback(object : IKCallback { override fun onCallback(action: String, params: HashMap<String, Any>) {
                if (nCommentImageListUi.operable) {
                    if (action == "comment.on_image_clicked") {
                        // 图片预览
                        val nMsg = mTalkingVO?.iTalkingVoMsg

                        val nImageVOList = ArrayList<ImageGroupItemVO>()
                        nImageVOList.addAll(
                            params.list<FileSQL>().map {
                                ImageGroupItemVO(it.previewURL, nMsg)
                            }
                        )

                        val nPosition = params.int__2()

                        val iCommentAble = mTalkingVO as? ICommentAble
                        val iCollectionAble = mTalkingVO as? ICollectionAble
                        val iShareAble = mTalkingVO as? IShareAble

                        val requestVO2 = ImageGroupRequestVO(
                            nImageVOList,
                            nPosition,
                            iCommentAble, iCollectionAble, iShareAble
                        )

                        nCommentImageListUi.toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY") {
                            serializable(requestVO2)
                        }
                    }
                }
            } })

            mImageLayout = nCommentImageListUi

            mVideoLayout = CommentVideoLayout(context)

            mVoteLayout = TalkingVoteLayout(context)
        }

        // MOMENT adds a red top label, a status label and all three counters. Any counter tap uses
        // whatever item is bound at the time of the tap.
        if (type == MOMENT) {
            mTopTxtView = TextView(context).apply {

                setTextColor(ContextCompat.getColor(context, R.color.base_red))
                setText(R.string.to_top)
            }

            mStatusTextView = TextView(context).apply {

                setTextColor(ContextCompat.getColor(context, R.color.app_orange))
            }

            // If the bound item is not IPraiseAble, a tap does nothing beyond the log. Otherwise
            // it submits a praise, and the submit callback's value goes to setup to repaint the
            // counters.
            mPraiseView = forIconNumView(R.drawable.praise_gray).apply {
                setOnClickListener {
                    Log.e("TalkingItemView", "点击赞 -> ${mTalkingVO is IPraiseAble}")

                    val iPraiseAble = mTalkingVO as? IPraiseAble ?: return@setOnClickListener

                    iPraiseAble.iPraiseAble2PraiseSubmit(context) {
                        setup(it)
                    }
                }
            }

            // This mirrors the praise counter but submits an unpraise for the bound item.
            mUnPraiseView = forIconNumView(R.drawable.un_praise_gray).apply {
                setOnClickListener {
                    Log.e("TalkingItemView", "点击踩 -> ${mTalkingVO is IPraiseAble}")

                    val iPraiseAble = mTalkingVO as? IPraiseAble ?: return@setOnClickListener

                    iPraiseAble.iPraiseAble2UnPraiseSubmit(context) {
                        setup(it)
                    }
                }
            }

            mCommentView = forIconNumView(R.drawable.comment_icon_message_gray).apply {
                setOnClickListener {
                    toReplyRoot()
                }
            }
        }

        // NEWS_CONTENT_COMMENT gets only the praise counter. Its unpraise and comment counters
        // stay null, so setup and toUpdateComments skip them.
        if (type == NEWS_CONTENT_COMMENT) {
            mPraiseView = forIconNumView(R.drawable.praise_gray).apply {
                setOnClickListener {
                    Log.e("TalkingItemView", "点击赞 -> ${mTalkingVO is IPraiseAble}")

                    val iPraiseAble = mTalkingVO as? IPraiseAble ?: return@setOnClickListener

                    iPraiseAble.iPraiseAble2PraiseSubmit(context) {
                        setup(it)
                    }
                }
            }
        }

        if (type == MOMENT || type == NEWS_CONTENT_COMMENT) {
            // The complaint link does nothing unless the bound item is IComplaintAble. If it is,
            // the item is passed as a serializable extra to the complaint route.
            mTipOffTxtView = TextView(context).apply {

                isClickable = true

                setTextColor(ContextCompat.getColor(context, R.color.base_gray))

                underlineText(R.string.complaint)

                setOnClickListener {
                    val iComplaintAble = mTalkingVO as? IComplaintAble ?: return@setOnClickListener

                    toOpenActivity("APP.ROUTE.COMPLAINT.ACTIVITY") {
                        serializable(iComplaintAble)
                    }
                }
            }

            // The time gets width 0 with weight 1, so it fills the space left over. The counters
            // that exist follow in the order praise, unpraise, comment, with a 3dp gap before the
            // last two.
            mOptLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                addView(
                    mTimeTxtView,
                    toGenerateLayoutParams(
                        0,
                        WRAP_CONTENT
                    ).apply {
                        weight = 1f
                        gravity = Gravity.CENTER_VERTICAL
                    }
                )

                mPraiseView?.let {
                    addView(
                        it,
                        toGenerateLayoutParams(
                            WRAP_CONTENT,
                            WRAP_CONTENT
                        )
                    )
                }

                mUnPraiseView?.let {
                    addView(
                        it,
                        toGenerateLayoutParams(
                            WRAP_CONTENT,
                            WRAP_CONTENT,
                            leftMargin = mDip3
                        )
                    )
                }

                mCommentView?.let {
                    addView(
                        it,
                        toGenerateLayoutParams(
                            WRAP_CONTENT,
                            WRAP_CONTENT,
                            leftMargin = mDip3
                        )
                    )
                }
            }

            // The reply area is operable exactly when the item is. toUpdateComments later decides
            // whether it is hidable and fills it.
            mReplyLayout = CommentReplyLayout(context).apply {
                operable = mOptionAble
                setPadding(mDip12, mDip5, mDip12, mDip5)
            }
        }

        // MOMENT row: a 44dp avatar on the left and a vertical body column with a 9dp left margin.
        // In the header, the name takes the spare width, followed by the top label, the complaint
        // link and the status label.
        if (type == MOMENT) {
            orientation = HORIZONTAL

            addView(
                mHeadImgView,
                toGenerateLayoutParams(
                    mHeadImgView.context.dip(44),
                    mHeadImgView.context.dip(44)
                )
            )

            mHeaderLayout.addView(
                mNameTxtView,
                toGenerateLayoutParams(
                    0,
                    WRAP_CONTENT
                ).apply { weight = 1f }
            )

            mTopTxtView?.let {
                mHeaderLayout.addView(
                    it,
                    toGenerateLayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT,
                        0,
                        0,
                        context.dip(8),
                        0
                    )
                )
            }

            mTipOffTxtView?.let {
                mHeaderLayout.addView(
                    it,
                    toGenerateLayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    )
                )
            }

            mStatusTextView?.let {
                mHeaderLayout.addView(
                    it,
                    toGenerateLayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    )
                )

                // The status label starts in the pending colour. update replaces both its colour
                // and its visibility from the bound item's state.
                it.setTextColor(
                    ContextCompat.getColor(
                        it.context,
                        TalkingStatusENUM.pending.colorResId
                    )
                )
            }

            val nBodyViewArea = LinearLayout(context).apply { orientation = VERTICAL }

            initialize(this, nBodyViewArea)

            addView(
                nBodyViewArea,
                nBodyViewArea.toGenerateLayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    leftMargin = mDip9
                )
            )
        } else if (type == NEWS_CONTENT_COMMENT) {
            // Comments in this layout have no avatar. The header and body go straight into this
            // vertical item.
            orientation = VERTICAL

            mHeaderLayout.addView(
                mNameTxtView,
                toGenerateLayoutParams(
                    0,
                    WRAP_CONTENT,
                    weight = 1f
                )
            )

            mTopTxtView?.let {
                mHeaderLayout.addView(
                    it,
                    toGenerateLayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT,
                        0,
                        0,
                        context.dip(8),
                        0
                    )
                )
            }

            mTipOffTxtView?.let {
                mHeaderLayout.addView(
                    it,
                    toGenerateLayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                    )
                )
            }

            initialize(this, this)
        } else {
            // Used for NEWS, NEWS_CONTENT, COLLECTION and any other key. The header row holds a
            // 30dp avatar, then a column with the name at font 16 above the time at font 10. That
            // column takes the spare width after a 9dp left margin.
            orientation = VERTICAL

            mNameTxtView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mNameTxtView.context.dimen(R.dimen.font_16).toFloat()
            )
            mNameTxtView.setTextColor(
                mNameTxtView.context.color(R.color.base_black)
            )

            mTimeTxtView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mTimeTxtView.context.dimen(R.dimen.font_10).toFloat()
            )
            mTimeTxtView.setTextColor(
                mTimeTxtView.context.color(R.color.basic_text_describe)
            )

            mHeaderLayout.gravity = Gravity.CENTER_VERTICAL

            mHeaderLayout.addView(
                mHeadImgView,
                toGenerateLayoutParams(
                    mHeadImgView.context.dip(30),
                    mHeadImgView.context.dip(30)
                )
            )

            val nUserWrapView = LinearLayout(context).apply { orientation = VERTICAL }

            nUserWrapView.addView(
                mNameTxtView,
                nUserWrapView.toGenerateLayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            )

            nUserWrapView.addView(
                mTimeTxtView,
                nUserWrapView.toGenerateLayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            )

            mHeaderLayout.addView(
                nUserWrapView,
                nUserWrapView.toGenerateLayoutParams(
                    0,
                    WRAP_CONTENT,
                    leftMargin = mDip9
                ).apply { weight = 1f }
            )

            initialize(this, this)
        }
    }

    /**
     * Does nothing unless the bound item is ICommentAble. The submit is given this view, and its
     * callback only logs. The message click, the popup Reply entry and the comment counter all
     * call this.
     */
    internal fun toReplyRoot() {
        val iCommentAble = mTalkingVO as? ICommentAble ?: return

        iCommentAble.iCommentAbleSubmit(this) {
            Log.e("TalkingItemView", "toReplyRoot")
        }
    }

    /**
     * For non-operable types, an ACTION_UP is intercepted and turned into performClick on the
     * item. A tap anywhere, even over a child with its own listener, then acts as a click on the
     * whole item, and the child receives ACTION_CANCEL. Other actions and operable types use the
     * default dispatch.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {

        if (event == null || event.action != MotionEvent.ACTION_UP || mOptionAble) {
            return super.onInterceptTouchEvent(event)
        }

        performClick()

        return true
    }

    /**
     * The item is stored first so that every listener and subscriber works on the newest binding.
     * Each section is overwritten, so the same view can be rebound to another item.
     */
    fun update(talking: ITalkingVO) {
        mTalkingVO = talking

        mHeadImgView.load(
            talking.iTalkingVoSelfFaceUrl,
            R.drawable.user_gray,
            true
        )

        // 置顶
        mTopTxtView?.visibility = if (talking.iTalkingVoIsTop) View.VISIBLE else View.GONE
        // 用户名
        mNameTxtView.text = talking.iTalkingVoSelfName
        // 详情
        mMsgTxtView.text = talking.iTalkingVoMsg
        // 时间
        mTimeTxtView.text = talking.iTalkingTimeAndIpPlaceStr

        // 审核状态
        val nIsPendingENUM = talking.iTalkingApproveStateENUM
        // The status label and the complaint link are never both shown by this code. An approve
        // state shows its colour and underlined title and hides the complaint link, and no state
        // does the reverse. Types without these views skip both through ?..
        if (nIsPendingENUM != null) {
            mStatusTextView?.visibility = View.VISIBLE
            mStatusTextView?.setTextColor(
                ContextCompat.getColor(context, nIsPendingENUM.colorResId)
            )
            mStatusTextView?.underlineText(
                context.getString(
                    nIsPendingENUM.titleResId
                )
            )

            // 显示审核状态时隐藏投诉
            mTipOffTxtView?.visibility = View.GONE
        } else {
            mStatusTextView?.visibility = View.GONE
            mTipOffTxtView?.visibility = View.VISIBLE
        }

        /*
          图集
         */
        mImageLayout?.toResetView()
        // The image list is reset before the new image list is applied.
        mImageLayout?.update(talking.iTalkingVoImgList)
        /*
          视频
         */
        mVideoLayout?.setup(talking, talking.iTalkingVoVideoFileSQL)
        /*
          投票
         */
        toSetupVote(talking, talking.iTalkingVoteVO)
        /*
          点赞回显
         */
        setup(talking as? IPraiseAble)
        /*
          更新评论
         */
        toUpdateComments(talking as? ICommentAble)
    }

    /**
     * Repaints the counters from the item's own flags. For example, iPraiseAbleIs true with 12
     * praises gives a red praise icon showing 12. When the item is not IPraiseAble, the counters
     * keep whatever they showed before.
     */
    private fun setup(nMIPraiseAble: IPraiseAble?) {
        val iPraiseAble = nMIPraiseAble ?: return

        mPraiseView?.let {
            it.setIconResId(
                if (iPraiseAble.iPraiseAbleIs) R.drawable.praise_red else R.drawable.praise_gray)
            it.num =
                iPraiseAble.iPraiseAblePraiseNum
        }

        mUnPraiseView?.let {
            it.setIconResId(
                if (iPraiseAble.iPraiseAbleIsUn) R.drawable.un_praise_red else R.drawable.un_praise_gray)
            it.num = iPraiseAble.iPraiseAbleUnPraiseNum
        }
    }

    /**
     * Does the same repaint as the overload above, but from a PraiseCallbackVO. A null value
     * leaves both counters unchanged.
     */
    fun setup(praise: PraiseCallbackVO?) {
        if (praise == null) return

        mPraiseView?.let {
            it.setIconResId(
                if (praise.isPraise) R.drawable.praise_red else R.drawable.praise_gray)
            it.num = praise.praiseNum
        }

        mUnPraiseView?.let {
            it.setIconResId(
                if (praise.isUnpraise) R.drawable.un_praise_red else R.drawable.un_praise_gray)
            it.num = praise.unpraiseNum
        }
    }

    private fun toUpdateComments(iCommentAble: ICommentAble?) {
        // A missing ICommentAble shows a count of 0.
        mCommentView?.num =
            iCommentAble?.iCommentCount ?: 0

        // 当前不是评论状态
        if (iCommentAble == null) {
            mReplyLayout?.visibility = View.GONE
            return
        }

        // 使用当前实体作为父级
        val nReplyLayout = mReplyLayout ?: return

        // Only MOMENT lets the reply area hide. NEWS_CONTENT_COMMENT sets this to false.
        nReplyLayout.hidable = mClassifyKey == MOMENT

        nReplyLayout.setup(
            iCommentAble,
            iCommentAble.iCommentAbleChildLIST
        )
    }

    /**
     * Registration lasts only while the view is attached, so events reach views that are on
     * screen. Each attach is paired with the unregister in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. It ignores events whose talking is not equal to the bound item,
     * then refreshes the reply area from that item's current child list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingCommentUpdateEvent(event: TalkingCommentUpdateEvent) {
        LogUtil.e("TalkingItemView onTalkingCommentUpdateEvent 更新评论 1")

        if (mTalkingVO != event.talking)
            return

        event.talking.iCommentAbleChildLIST.forEach {
            LogUtil.e("TalkingItemView onTalkingCommentUpdateEvent 更新评论 2 ${it.username} ${it.targetUsername} ${it.content}")
        }

        val iCommentAble = mTalkingVO as? ICommentAble ?: return

        toUpdateComments(iCommentAble)
    }

    /**
     * Acts only for a commentable bound item whose module type matches the deleted item's type.
     * When the bound item has a child ID, replies refresh only if that ID equals the deleted
     * item's parent root ID. Otherwise they refresh when the bound item's ID equals the deleted
     * item's root ID. For example, a bound item with ID 7 and no child ID refreshes for a deleted
     * reply with root ID 7 and ignores root ID 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTalkingVoDeletedEvent(event: TalkingVoDeletedEvent) {
        val iCommentAble = mTalkingVO as? ICommentAble ?: return

        val target = event.target

        if (iCommentAble.iCommentAbleModuleTypeENUM != target.iTalkingVoType) {
            return
        }

        // 一级评论的二级
        if (iCommentAble.iCommentAbleChildID != null) {
            val nICommentAbleChildID = iCommentAble.iCommentAbleChildID
            val parentRootID = target.iTalkingVoParentRootID

            if (nICommentAbleChildID == null || nICommentAbleChildID != parentRootID) {
                return
            }

            toUpdateComments(iCommentAble)

            return
        }

        if (iCommentAble.iCommentAbleID != target.iTalkingVoRootID) {
            return
        }

        toUpdateComments(iCommentAble)
    }

    /********************************************** 投票 ***********************************************/

    fun toSetupVote(talking: ITalkingVO, vote: SimpleVoteVO?) {
        // Types without a vote section stop here. Otherwise the layout receives the vote, or null
        // when the item has none.
        val nVoteLayout = mVoteLayout ?: return

        if (vote == null) {
            nVoteLayout.setup(talking, null)
            return
        }

        nVoteLayout.setup(talking, vote)
    }
}
