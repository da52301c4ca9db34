/*
 * Full-screen overlay: a half-transparent dimmed area on top and, at the bottom, a white panel
 * holding a tab bar and a ViewPager2 with one page per user category. The categories are all
 * users, muted users and kicked users. Showing stores the live id and attaches the view; the first
 * layout records the panel height, and the view stays invisible until then. Show and dismiss reuse
 * the view's property animator as a 200 ms ticker that fades the background and grows or shrinks
 * the panel height. Dismissing also removes the view from its parent when it finishes.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talralio.mediapro.R
import com.google.android.material.tabs.TabLayoutMediator
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserStatus
import com.alribex.library.anko.attach2Top
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.dip

/**
 * 用户列表 UI 封装
 *
 * 水平方向上全屏
 * 垂直方向上是其非全屏
 *
 * 是一个半透明的全屏遮罩层，在底部有一个白色的可视区域
 *
 */
class UserListView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    companion object {
        // Length in milliseconds of both the show and the dismiss animation.
        private const val DURATION = 200L
        // Sentinel for a panel height that has not been measured yet; a real height is never
        // negative.
        private const val UNKNOWN = -1
    }

    /**底部面板*/
    private val mRootPan = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    enum class UserTypeENUM(
        /**
         * 名称
         */
        val textResId: Int,
        /**
         * 状态
         */
        val status: VideoLiveOnlineUserStatus,
    ) {
        ALL(
            R.string.video_live_user_all_text,
            VideoLiveOnlineUserStatus.all
        ),
        MUTED(
            R.string.video_live_muted_text,
            VideoLiveOnlineUserStatus.disableSendMsg
        ),
        KICKED(
            R.string.video_live_kicked_text,
            VideoLiveOnlineUserStatus.disable
        )
    }

    /**
     * Tabs and pages follow the enum's declaration order, so index 0 is ALL, 1 is MUTED and 2 is
     * KICKED.
     */
    internal val mTabVoList: List<UserTypeENUM> =
        ArrayList<UserTypeENUM>().apply { addAll(UserTypeENUM.values()) }


    // <editor-fold defaultstate="collapsed" desc="上下文">
    private var mLiveId: Long = 0L
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Tab 相关">
    /**
     * 真正页面的框架
     */
    private val mViewPager2: ViewPager2 = ViewPager2(context)

    /**
     * Tab 栏
     */
    private val mTabLayout: TabLayout


    /**切换器*/
    private val mLayoutMediator: TabLayoutMediator


    inner class ViewPage2Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binds the page to the current live id and to the status of the tab at this position, so
         * mLiveId must be set before the pages bind.
         */
        fun update(position: Int) {
            (itemView as UserListSubjectView).setup(
                mLiveId, mTabVoList[position].status
            )
        }
    }

    init {
        // 垂直排列，半透明黑色背景
        orientation = VERTICAL
        setBackgroundResource(R.color.base_half_1_black)

        // This empty spacer has weight 1, so it fills all the height left above the panel, and
        // tapping it dismisses the overlay.
        addView(View(context).apply {
            setOnClickListener {
                dismiss()
            }
        }, toGenerateLayoutParams(height = 0, weight = 1f))

        // The tab bar is inflated into the panel before the pager is added, so it sits above the
        // pages.
        View.inflate(context, R.layout.basic_tab_layout, mRootPan)
        val top = mRootPan.dip(5)
        val bottom = mRootPan.dip(12)
        val left = mRootPan.dip(5)
        val right = mRootPan.dip(5)
        mRootPan.addView(
            mViewPager2, mRootPan.toGenerateLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, weight = 1f,
                leftMargin = left, topMargin = top, rightMargin = right, bottomMargin = bottom
            )
        )
        addView(mRootPan, toGenerateLayoutParams(height = -2))

        // This lookup finds the tab bar only because the panel, with the inflated layout, was
        // already added as a child.
        mTabLayout = findViewById(R.id.k_tab_layout)

        mViewPager2.adapter = object : RecyclerView.Adapter<ViewPage2Holder>() {

            // Caches one page view per category, so a holder created again for the same type gets
            // the same UserListSubjectView.
            private val map = mutableMapOf<UserTypeENUM, View>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPage2Holder {
                // The view type is the tab's string resource id (see getItemViewType), mapped back
                // to its category; any id that is not ALL's or MUTED's falls through to KICKED.
                val userType = when (viewType) {
                    UserTypeENUM.ALL.textResId -> {
                        UserTypeENUM.ALL
                    }
                    UserTypeENUM.MUTED.textResId -> {
                        UserTypeENUM.MUTED
                    }
                    else -> {
                        UserTypeENUM.KICKED
                    }
                }
                val view = map[userType] ?: UserListSubjectView(context).apply {
                    LogUtil.e("UserListView onCreateViewHolder 生成新的组件 $userType")
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }.apply {
                    map[userType] = this
                }
                return ViewPage2Holder(view)
            }

            override fun onBindViewHolder(holder: ViewPage2Holder, position: Int) {
                holder.update(position)
            }

            override fun getItemViewType(position: Int): Int {
                return mTabVoList[position].textResId
            }

            override fun getItemCount(): Int {
                return mTabVoList.size
            }
        }

        // Attaching the mediator links the tabs to the pager and labels each tab with its
        // category's text.
        mLayoutMediator = TabLayoutMediator(
            mTabLayout,
            mViewPager2, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.setText(mTabVoList[position].textResId)
                }
            }).apply { attach() }
    }
    // </editor-fold>

    fun isShowing() = parent != null

    /**
     * 底部面板的高度，UNKNOWN 表示尚未测量
     */
    private var mRootHeightVal = UNKNOWN


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // After the normal pass, the panel is measured again at exactly the full width and two
        // thirds of this view's height, e.g. 1800 px tall gives a 1200 px panel.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 重新测量底部面板：宽度铺满，高度为整体的 2/3
        mRootPan.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight * 2 / 3, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Only the first layout records the height and starts the show animation; later layouts
        // keep the stored value.
        if (mRootHeightVal == UNKNOWN) {
            // 记录面板高度后执行显示动画
            mRootHeightVal = mRootPan.height
            // Undoes the alpha of 0 set on the first attach, when no height was known yet.
            alpha = 1f
            onAnimateShow()
        }
    }

    fun dismiss() {
        // Cancels any running show animation so the two update listeners do not fight; the
        // animator targets no property and only supplies a fraction from 0 to 1.
        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            ((it.animatedValue as? Float) ?: return@setUpdateListener).let {
                // 设置背景透明度
                background?.alpha = (255 - 255 * it).toInt()
                // The panel shrinks linearly, e.g. 1200 px at fraction 0.25 gives 900 px; the
                // background fades from 255 to 0.
                toSetupRootPanHeight(if (it < 1f) (mRootHeightVal - mRootHeightVal * it).toInt() else 0)

                if (it >= 1f) {
                    // At the end the view leaves its parent, and isShowing then returns false.
                    removeSelf()
                }
            }
        }
        animate().start()
    }

    /**
     * 动画显示
     */
    private fun onAnimateShow() {
        // The animation starts from a collapsed panel and a fully transparent background.
        toSetupRootPanHeight(0)
        background?.alpha = 0

        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            ((it.animatedValue as? Float) ?: return@setUpdateListener).let {
                // 设置背景透明度
                background?.alpha = (255 * it).toInt()
                // The panel grows linearly, e.g. 1200 px at fraction 0.5 gives 600 px, and ends
                // exactly at the recorded height.
                toSetupRootPanHeight(if (it < 1f) (mRootHeightVal * it).toInt() else mRootHeightVal)
            }
        }
        animate().start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On a later attach the height is already known, so the show animation runs at once
        // instead of waiting for onLayout.
        if (mRootHeightVal == UNKNOWN) {
            // 还没计算出高度，完全透明
            alpha = 0f
        } else {
            onAnimateShow()
        }
    }

    private fun toSetupRootPanHeight(height: Int) {
        val layoutParams = mRootPan.layoutParams
        layoutParams.height = height
        // Assigning the params back makes the panel take the new height.
        mRootPan.layoutParams = layoutParams
    }

    fun show(liveId: Long) {
        // The id is stored before attaching, so the pages bound afterwards load this live's users.
        mLiveId = liveId
        attach2Top()
    }
}
