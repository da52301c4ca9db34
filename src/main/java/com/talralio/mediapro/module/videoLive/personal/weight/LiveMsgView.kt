/*
 * Shows a live stream's chat as a scrolling column of message bubbles, built as a NestedScrollView
 * holding one vertical LinearLayout of MessageView text views. While attached to a window the view
 * is registered on the default EventBus. Each push handler keeps only events whose live id matches
 * the key of iLiveData, and several of them append the event as a bubble. Tapping a clickable user
 * span in a bubble opens a popup of mute and kick actions that are passed to DataCenter. iLiveData
 * must be set before events arrive, or every ILiveMessageData message is dropped.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos2021.ClickableSpanData
import com.talralio.mediapro.core.popup.IPopupListItemData
import com.talralio.mediapro.core.popup.list
import com.talralio.mediapro.core.popup.popup
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.push.data.LiveJoinedPushData
import com.talralio.mediapro.module.push.data.LiveMutedPushData
import com.talralio.mediapro.module.push.data.LiveProhibitPushData
import com.talralio.mediapro.module.push.data.LiveQuitedPushData
import com.talralio.mediapro.module.push.data.LiveUnMutedPushData
import com.talralio.mediapro.module.videoLive.data.BarragePushData
import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.talralio.mediapro.module.videoLive.events.LiveUpdateOnlineCountEvent
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageData
import com.talralio.mediapro.module.videoLive.interfaces.ILiveMessageView
import com.talralio.mediapro.core.popup.CustomPopupWindowDismissEvent
import com.alribex.library.anko.getRoot
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

@SuppressLint("SetTextI18n")
class LiveMsgView : NestedScrollView {

    @SuppressLint("ViewConstructor")
    inner class MessageView(context: Context) : AppCompatTextView(context), ILiveMessageView {

        var data: ILiveMessageData? = null
            set(value) {
                field = value

                text = value?.iLiveStringBuild(this)
            }

        /**
         * Reads back whatever text is shown, including text rendered from data.
         */
        var message: String
            get() = text.toString()
            set(value) {
                text = value
            }

        init {
            setBackgroundResource(R.drawable.video_live_message_background)
            setTextColor(Color.WHITE)
            setPadding(mMsgPadH, mMsgPadV, mMsgPadH, mMsgPadV)
            isClickable = true
            // LinkMovementMethod is what lets ClickableSpans in the text receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        override val iLiveMessageContext: Context get() = context

        /**
         * Shows every LiveUserActionENUM value in a popup list anchored to the tapped span;
         * choosing an entry first posts a dismiss event and then forwards the matching action
         * data.
         */
        override fun iLiveMessageOnUserClicked(clickable: ClickableSpanData, data: ILiveMessageData) {
            // Returns early when getRoot yields null; past that point root only feeds the log
            // line.
            val root = context.getRoot() ?: return
            val rect = clickable.rect
            val location = intArrayOf(0, 0)
            getLocationOnScreen(location)
            LogUtil.e(
                "\niLiveMessageOnUserClicked:\n" +
                        "[MessageView(x: ${location[0]}, y: ${location[1]}, " +
                        "width: $width, height: $height" +
                        " ];\n" +
                        "[Root(width: ${root.width}, height: ${root.height})]\n" +
                        "[ClickableRect(x: ${rect.left}, y:${rect.top}, width: ${rect.width()}, height: ${rect.height()})]"
            )
            val listView = list(LiveUserActionENUM.values().toList()) { _, selected ->
                EventBus.getDefault().post(CustomPopupWindowDismissEvent())
                when (selected) {
                    LiveUserActionENUM.MUTE -> {//禁言
                        // A message without mute data ignores the choice; otherwise its boolean is
                        // set true in place before DataCenter receives the same object.
                        val muteData = data.iLiveMuteData ?: return@list
                        DataCenter.toApplyUserMute(context, muteData.apply {
                            boolean = true
                        })
                    }
                    LiveUserActionENUM.KICK_OUT -> {//踢出
                        // Follows the same pattern as mute: missing kick-out data means nothing
                        // happens.
                        val kickOutData = data.iLiveKickOutData ?: return@list
                        DataCenter.toApplyKickOut(context, kickOutData.apply {
                            boolean = true
                        })
                    }
                    else -> {

                    }
                }
            }
            // The popup is measured before it is shown, and that height is used both as its size
            // and as its lift. For example, a 120 px list over a span whose top is 300 puts the
            // popup's top at 180, so its bottom meets the span's top.
            val popupHeight = listView.getSize().height
            // Show the action list just right of and above the clicked span
            listView.popup(0, popupHeight).showAtLocation(
                this@MessageView,
                Gravity.NO_GRAVITY,
                rect.right + listView.context.dip(5),
                rect.top - popupHeight
            )
        }
    }

    /**
     * The stream these messages belong to; isSameData compares event ids against its iKSYVideoKey.
     */
    var iLiveData: IKSYVideoLiveData? = null

    /**
     * Outside edit mode this is the scroll view's only child. Its bottom gravity only takes effect
     * once onMeasure stretches it to the view height.
     */
    private val mRootView = LinearLayout(context).apply {
        gravity = Gravity.BOTTOM
        orientation = LinearLayout.VERTICAL
        val pad = context.dip(5)
        setPadding(pad, pad, pad, pad)
    }

    /**
     * The popup lists these entries in declaration order, since it is built from values().
     */
    enum class LiveUserActionENUM(private val stringRes: Int) : IPopupListItemData {

        KICK_OUT(R.string.live_user_kick_out_text),
        MUTE(R.string.live_user_mute_text),;

        val string: Int
            get() = stringRes

        /**
         * Resolved from the application context on every read, so the label follows the current
         * resources.
         */
        override val iPopupListItemStr: String get() {
            return CApplication.self.getString(stringRes)
        }
    }

    companion object {
        /**
         * These are the values type can take from the client_type attribute.
         */
        private const val CLIENT_PUSH = 1
        private const val CLIENT_RECEIVE = 2
    }

    /**
     * Forwards to the message column. Assigning it in the constructor body works because
     * mRootView's initializer has already run by then.
     */
    var gravity = Gravity.BOTTOM
        set(value) {
            field = value

            mRootView.gravity = value
        }

    var type = CLIENT_PUSH

    private val mMsgPadH = dip(5)
    private val mMsgPadV = dip(3)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Defaults to bottom gravity and CLIENT_PUSH when the attributes are absent; recycle
        // releases the TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.LiveMsgView).apply {
            gravity = getInt(R.styleable.LiveMsgView_android_gravity, Gravity.BOTTOM)
            type = getInt(R.styleable.LiveMsgView_client_type, CLIENT_PUSH)
            recycle()
        }

        // The layout editor gets a translucent 200dp placeholder with a description, and mRootView
        // is never added there.
        if (isInEditMode) {
            setBackgroundColor(Color.parseColor("#1A000000"))
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                context.dip(200)
            )
            addView(
                AppCompatTextView(context).apply {
                    setText(R.string.live_message_view_description)
                },
                toGenerateLayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        } else {
            addView(mRootView, toGenerateLayoutParams(height = LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * For example, a view measured at 600 px tall whose column needs 200 px remeasures the column
     * to exactly 600 at its own width, so bottom gravity pushes bubbles down. Once the content
     * passes 600 px the column keeps its natural height and the view scrolls.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stretch the message column to the view height so gravity can place messages
        if (mRootView.measuredHeight < size) {
            mRootView.measure(
                MeasureSpec.makeMeasureSpec(mRootView.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to the window, so events posted while the view is detached are
        // never seen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Iterates over a copied list of children, so removing views does not disturb the loop.
     * Bubbles created from plain strings have null data and are never removed.
     */
    private fun toRemoveUserMsg(userId: Long) {
        mRootView.children.toList().forEach {
            if (it is MessageView && userId == it.data?.iLivePosterId) {
                it.removeSelf()
            }
        }
    }

    /**
     * Drops messages from other streams. The 5dp top margin applies only when a bubble already
     * exists, so the first bubble sits flush.
     */
    fun add(data: ILiveMessageData) {
        if (!isSameData(data.iLiveId)) return

        mRootView.addView(
            MessageView(context).apply {
                this.data = data
            },
            toGenerateLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                topMargin = (if (mRootView.childCount > 0) mMsgPadH else 0)
            )
        )
    }

    /**
     * Has no live-id filter, so plain text shows whatever iLiveData holds.
     */
    fun add(message: String) {
        mRootView.addView(
            MessageView(context).apply {
                this.message = message
            },
            toGenerateLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                topMargin = (if (mRootView.childCount > 0) mMsgPadH else 0)
            )
        )
    }

    /**
     * The key has the form live name plus "_" plus id; for id 42 it must equal
     * ModuleTypeENUM.live.name + "_42". A null id or null iLiveData always yields false.
     */
    private fun isSameData(iLiveId: Long?): Boolean {
        if (iLiveId == null) return false

        if (iLiveData == null) {
            return false
        } else {
            if (iLiveData!!.iKSYVideoKey == ModuleTypeENUM.live.name + "_$iLiveId") {
                return true
            } else {
                return false
            }
        }
    }

    /**
     * MAIN thread mode keeps these view changes on the UI thread even when pushes are posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinLivePushData(data: LiveJoinedPushData) {
        if (!isSameData(data.iLiveId)) return

        add(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveUpdateOnlineCountEvent(event: LiveUpdateOnlineCountEvent) {
        if (!isSameData(event.liveId)) return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSettingUpdateEvent(event: LiveSettingUpdateEvent) {
        if (!isSameData(event.liveId)) return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveQuitedPushData(data: LiveQuitedPushData) {
        if (!isSameData(data.iLiveId)) return

        add(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBarrageData(data: BarragePushData) {
        // Logs the match result before filtering, so messages for other streams also appear in the
        // log.
        LogUtil.e("LiveMsgView 接收到弹幕消息 isSameData: ${isSameData(data.iLiveId)}, data: $data")
        if (!isSameData(data.iLiveId)) return

        add(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveMutedPushData(data: LiveMutedPushData) {
        if (!isSameData(data.liveId)) return

        add(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveUnMutedPushData(data: LiveUnMutedPushData) {
        if (!isSameData(data.iLiveId)) return

        add(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveProhibitPushData(data: LiveProhibitPushData) {
        if (!isSameData(data.liveId)) return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentPushData(data: CommentVO) {
        if (!isSameData(data.iLiveId)) return

        add(data)
    }
}
