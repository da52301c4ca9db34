/*
 * Turns a `Toolbar` into a container whose children are placed by this class's own measuring rules
 * instead of the base class's. `onMeasure` first measures every child loosely. It then computes a
 * rectangle for each managed view from right to left in a fixed order: menu, navigation area,
 * custom view, logo, title/subtitle. Each rectangle is stored in the view's `LayoutParams.rect`,
 * and `onLayout` only copies those rectangles onto the views. The setters create, reuse or remove
 * the navigation, logo, title and subtitle views and keep their text, size, colour and icon in
 * fields. A measure pass is needed before a layout pass for the stored rectangles to be current.
 */
package com.alribex.library.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.alribex.library.R
import com.alribex.library.anko.color
import com.alribex.library.anko.drawable
import com.alribex.library.anko.htmlText

import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 *
 * Custom Toolbar
 *
 * 自定义标题栏，更容易进行控制排版
 *
 * 导航栏 支持文字+图标
 * 中间标题 支持文字
 *
 * <declare-styleable name="KToolbar">
 * <attr name="k_layout_type"></attr>
 * <attr name="k_title_text_size" format="dimension"></attr>
 * <attr name="k_subtitle_text_size" format="dimension"></attr>
 * <attr name="k_navigation_text_size" format="dimension"></attr>
 * <attr name="k_navigation_icon" format="reference"></attr>
 * <declare-styleable/>
 *
 */
class KToolbar : Toolbar {

    companion object {
        private const val TAG = "KToolbar"
        /**
         * Default for `mLayoutType` when the `k_layout_type` attribute is absent.
         */
        private const val LAYOUT_ORIGINAL = 0x0001
        private const val LAYOUT_CUSTOMIZE = 0x0002


        /**
         * 最小左边距 >= 功能的宽度
         */
        private const val MIN_TITLE_L = 30
        
        /**
         * A left edge of 0 means nothing sits before the title, so the title is pushed in to
         * `MIN_TITLE_L` pixels; any other value is returned as is, e.g. 0 -> 30, 318 -> 318.
         */
        private fun getTitleMinLeft(left: Int): Int {
            return if (left == 0) MIN_TITLE_L else left
        }

        /**
         * Applies the rectangle computed in `onMeasure`; views whose params are neither
         * `LayoutParams` nor `LayoutParamsI` get no rectangle and are left untouched.
         */
        private fun layoutView(parent: KToolbar, v: View?) {
            if(v != null){
                val l: Rect = parent.getLayoutRect(v) ?: return
                v.layout(l.left, l.top, l.right, l.bottom)
            }
        }
    }


    /**
     * Params for the icon and text inside the navigation `FrameLayout`; `rect` is in that layout's
     * own coordinates, not the toolbar's.
     */
    class LayoutParamsI(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        val rect = Rect()
    }

    ///////////////////////////////////////////////////////////////
    //    代码设置参数时需要实例化
    ///////////////////////////////////////////////////////////////

    class LayoutParams(width: Int, height: Int) : Toolbar.LayoutParams(width, height) {
        /**
         * Default params for direct children of this toolbar (built by
         * `generateDefaultLayoutParams`); `rect` holds the toolbar-relative bounds written by
         * `onMeasure`.
         */
        val rect = Rect()
    }

    /**
     * 排版类型
     * 默认1，和Toolbar原始排版位置一致
     * 开启2，可自定义子View的排版位置
     */
    private var mLayoutType = 0

    /**
     * 导航图标
     */
    private var mNavigationDrawable: Drawable? = null

    /**
     * 导航图标宽高比
     */
    private var mNavigationDrawableAspectRatio = 0f

    /**
     * 导航文字
     */
    private var mNavigationText: CharSequence? = null


    /**
     * 是否显示返回箭头
     */
    private val mShowHomeAsUp = true

    /**
     * 导航图标的容器
     */
    private lateinit var mNavigationLayout: FrameLayout

    /**
     * 导航图标
     */
    private var mNavigationImageView: ImageView? = null

    /**
     * 导航文字
     */
    private var mNavigationTextView: AppCompatTextView? = null

    /**
     * LOGO区域的资源
     */
    private var mLogoDrawable: Drawable? = null

    /**
     * Logo
     */
    private var mLogoView: ImageView? = null

    /**
     * 标题
     */
    private var mTitleText: CharSequence? = null

    /**
     * Title 显示 View
     */
    private var mTitleTextView: AppCompatTextView? = null

    /**
     * Subtitle
     */
    private var mSubtitleText: CharSequence? = null

    /**
     * Subtitle 显示 View
     */
    private var mSubtitleTextView: AppCompatTextView? = null

    /**
     * 自定义 View，会直接添加到Toolbar
     */
    private var mCustomView: View? = null

    /**
     * 导航文字大小
     */
    private var mNavigationTextSize = 0f

    /**
     * Title 字体大小（px）
     */
    private var mTitleTextSize = 0f

    /**
     * Subtitle 字体大小（px）
     */
    private var mSubtitleTextSize = 0f

    /**
     * 导航图标颜色
     */
    private var mNavigationIconColor = Color.WHITE

    /**
     * 导航文字颜色
     */
    private var mNavigationTextColor = Color.WHITE


    /**
     * Title 字体颜色
     */
    private var mTitleTextColor = Color.WHITE

    /**
     * Logo 的位置
     */
    private var mLogoLocation = Location.Left

    /**
     * Title 的位置
     */
    private var mTitleLocation = Location.Center

    /**
     * Title 图标
     */
    private var mTitleIconId = 0

    /**
     * 标题左边图标
     */
    private var mTitleIconLeft: Drawable? = null

    /**
     * 标题右边图标
     */
    private var mTitleIconRight: Drawable? = null

    /**
     * Subtitle 的字体颜色
     */
    private var mSubtitleTextColor = Color.WHITE

    /**
     * Subtitle 的位置
     */
    private var mSubtitleLocation = Location.Left

    /**
     * 初始化完成标记
     */
    private var mInitialized = false

    /**
     * Menu 容器
     */
    private var mMenuView: ActionMenuView? = null

    /**
     * 菜单按钮回调
     */
    private var mMenuItemSelectedCallback: ((MenuItem) -> Unit)? = null

    /**
     * 标题前置图标
     */
    private var mTitleImage: Drawable? = null

    /**
     * 标题前置图标
     */
    private var mTitleImageView: ImageView? = null

    /**
     * 标题图标
     */
    private var mTitleIconAnim: AnimationDrawable? = null

    /**
     * The pre-draw listener currently attached for the title icon animation, kept so
     * `setTitleIcon` can detach it before adding a new one.
     */
    private var mTitleIconPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * The navigation container must exist before `initializeAttr` runs, because that method ends
     * by setting the navigation icon, which adds views into the container.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeNavigationLayout()
        initializeAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Builds the navigation container that holds the icon and/or text; it is only added to the
     * toolbar once it has at least one child (see `setNavigationIcon`).
     */
    private fun initializeNavigationLayout() {
        mNavigationLayout = FrameLayout(context)
        mNavigationLayout.setPadding(context.dip(13), mNavigationLayout.paddingTop,
                context.dip(13), mNavigationLayout.paddingBottom)
        mNavigationLayout.id = R.id.k_toolbar_home
        mNavigationLayout.setBackgroundResource(R.drawable.k_toolbar_home_button_selector)

        // Clicks on the whole navigation area go to the callback set by
        // `setNavigationIconCallback`; with no callback, nothing happens.
        mNavigationLayout.setOnClickListener {
            mNavigationIconCallback?.invoke()
        }
    }

    /**
     * 初始化属性
     *
     * @param attrs 属性集合
     */
    private fun initializeAttr(attrs: AttributeSet?) {
        // Reads the layout type, the three text sizes and the navigation icon; each size starts
        // from a dimension resource and is overridden only if the matching attribute is set.
        val a = context.obtainStyledAttributes(attrs, R.styleable.KToolbar)

        //  排版类型
        mLayoutType = a.getInteger(R.styleable.KToolbar_k_layout_type, LAYOUT_ORIGINAL)

        mTitleTextSize = resources.getDimension(R.dimen.k_toolbar_title_text_size)
        mTitleTextSize = a.getDimension(R.styleable.KToolbar_k_title_text_size, mTitleTextSize)

        mSubtitleTextSize = resources.getDimension(R.dimen.k_toolbar_subtitle_text_size)
        mSubtitleTextSize = a.getDimension(R.styleable.KToolbar_k_subtitle_text_size, mSubtitleTextSize)

        mNavigationTextSize = resources.getDimension(R.dimen.k_toolbar_navigation_text_size)
        mNavigationTextSize = a.getDimension(R.styleable.KToolbar_k_navigation_text_size, mNavigationTextSize)

        //  返回按钮
        val _navigationDrawable = a.getDrawable(R.styleable.KToolbar_k_navigation_icon)

        // The array is recycled before the icon is applied; `mInitialized` is raised first, so the
        // `setTitle` override uses the stored title location from here on.
        a.recycle()
        mInitialized = true
        // The property setter routes through the `setNavigationIcon(Drawable?)` override, so the
        // attribute icon is shown without navigation text.
        navigationIcon = _navigationDrawable
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Computes a toolbar-relative rectangle and an exact size for each managed child; nothing is
     * positioned here, `onLayout` applies the rectangles afterwards.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        //  指定宽高处理
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        height = View.MeasureSpec.getSize(heightMeasureSpec)
        // With a wrap-content style height the toolbar uses the `k_toolbar_height` dimension plus
        // top padding; `EXACTLY` and `UNSPECIFIED` keep the spec size.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            height = context.dimen(R.dimen.k_toolbar_height) + paddingTop
        }
        setMeasuredDimension(width, height)

        //  Toolbar 的占用范围
        val maxL = paddingLeft
        val maxR = width - paddingRight
        val maxT = paddingTop
        val maxB = height - paddingBottom
        val maxW = width - paddingLeft - paddingRight //  Toolbar 可用宽度
        val maxH = height - paddingTop - paddingBottom //  Toolbar 可用高度
        // The loose `AT_MOST` specs give each child a natural `measuredWidth`/`measuredHeight`,
        // which the title and navigation-text steps below read before remeasuring some views
        // exactly.
        val widthMeasureSpec2: Int = View.MeasureSpec.makeMeasureSpec(maxW, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec2: Int = View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.AT_MOST)

        // 优先测量子View
        val cnt = childCount
        // Every child is measured here first; the views handled later are measured again with
        // exact sizes, which replaces these results.
        for (i in 0 until cnt) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec2, heightMeasureSpec2)
        }

        //  菜单尺寸
        var menuW = 0

        //  菜单
        menuW = mMenuView?.measuredWidth ?: 0
        // The menu is flush right, so its left edge is also the right limit for the custom view
        // and the titles (`menuLeft`); with no menu view, `menuW` is 0 and `menuLeft == maxR`.
        val menuRight = maxR - menuW
        val menuLeft = menuRight

        val mHomeLayoutPadding = context.dip(13)

        // A no-op when there is no menu view, because `getLayoutRect(null)` returns null.
        getLayoutRect(mMenuView)?.set(menuLeft, maxT, maxR, maxB)

        //  导航图标宽度
        var extraW = 0
        //  导航 drawable
        if (isInLayout(mNavigationImageView, mNavigationLayout)) {
            // Icon height is the available height minus 13dp above and below, clamped to
            // 15dp..30dp. Example at density 3 with `maxH` 168: 168-78=90, max(90,45)=90,
            // min(90,90)=90; with aspect ratio 1.5 the width `extraW` is 135.
            val minH = context.dip(15)
            val maxIconH = context.dip(30)
            var iconH = Math.max(maxH - 2 * mHomeLayoutPadding, minH)
            iconH = Math.min(iconH, maxIconH)
            extraW = (iconH * mNavigationDrawableAspectRatio).toInt()

            //  设置尺寸
            mNavigationImageView?.measure(
                    View.MeasureSpec.makeMeasureSpec(extraW, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(iconH, View.MeasureSpec.EXACTLY)
            )

            //  设置位置
            val l = mNavigationLayout.paddingLeft
            // Coordinates are inside the navigation container, which is itself placed at `maxT`,
            // so vertical centring uses `maxH` only.
            val t = (maxH - iconH) / 2
            val r = l + extraW
            val b = t + iconH
            getLayoutRect(mNavigationImageView)?.set(l, t, r, b)
        }
        //  导航文字
        val textW = mNavigationTextView?.measuredWidth ?: 0
        
        /**
         * 左侧区域宽度
         *
         * 总宽度 - ( 文字前后间距 + 文字后间距 + 图标宽 ) = 左侧标题区域宽度
         */

        //  实际所需宽度
        val extraRealW = mNavigationLayout.run { paddingLeft + this.paddingRight + extraW + textW }

        //  最终导航区域宽度（不超过可用宽度的三分之一）
        var navR = Math.min(extraRealW, maxW / 3)

        //  标题宽度 = 导航区域宽度 - ( 图标前间距 + 图标后间距 +  图标宽 )
        val commonTitleW = Math.max(navR - (mNavigationLayout.run { paddingLeft + this.paddingRight } + extraW), 0)

        //  中间区域的位置
        var maxL2 = maxL + navR

        //  自定义 View 占用导航区域和菜单之间的范围
        if (isInLayout(mCustomView, this)) {
            // The custom view is forced to fill exactly the gap between the navigation area's
            // right edge and the menu's left edge, at full inner height.
            mCustomView?.measure(
                    View.MeasureSpec.makeMeasureSpec(menuLeft - maxL2, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.EXACTLY)
            )
            getLayoutRect(mCustomView)?.set(maxL2, maxT, menuLeft, maxB)
        }

        //  导航的文字位置，宽度被计算
        if (isInLayout(mNavigationTextView, mNavigationLayout)) {
            // The text starts right after the icon and gets the width left over once the nav width
            // is capped at a third of `maxW`. Example: `maxW` 1080 gives a cap of 360; padding 78
            // + icon 90 + text 150 = 318, so `navR` is 318 and the text width is 318-78-90 = 150.
            val l = mNavigationLayout.paddingLeft + extraW
            val r = l + commonTitleW
            val t = (maxH - mNavigationTextView!!.measuredHeight) / 2
            val b = t + mNavigationTextView!!.measuredHeight
            getLayoutRect(mNavigationTextView)?.set(l, t, r, b)
        }
        //  设置导航区域的尺寸（导航区域宽度被计算）
        mNavigationLayout.measure(
                View.MeasureSpec.makeMeasureSpec(navR, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.EXACTLY)
        )
        // The navigation container spans from the inner left edge to `maxL2`, i.e. exactly `navR`
        // wide.
        getLayoutRect(mNavigationLayout)?.set(maxL, maxT, maxL2, maxB)
        // The logo starts 5 px after the navigation area.
        val maxL3 = maxL2 + 5
        var drawableW = 0
        //  LOGO 上下各留 8 像素，宽度按比例进行计算
        if (isInLayout(mLogoView)) {
            val d = mLogoView?.drawable
            if (d != null) {
                val l = maxL3
                val t = maxT + 8
                val b = maxB - 8
                // Logo width keeps the drawable's bounds aspect ratio at a height of `maxH` minus
                // 16; `maxL2` then moves to the logo's right edge, so left-placed titles start
                // after the logo.
                drawableW = (d.bounds.width().toFloat() / d.bounds.height() * (b - t)).toInt()
                val r = l + drawableW
                getLayoutRect(mLogoView)?.set(l, t, r, b)
                maxL2 = r
            }
        }

        //  中间显示的最大宽度（不含 菜单、导航区域、Logo）
        val titleMaxW = maxW - menuW - navR - drawableW

        //  标题
        if (isInLayout(mTitleTextView) || isInLayout(mSubtitleTextView)) {
            // Edges 4 belong to the title and edges 5 to the subtitle; any set left null (view
            // absent) skips the matching rect and measure steps below.
            var maxL4: Int? = null
            var maxT4: Int? = null
            var maxR4: Int? = null
            var maxB4: Int? = null

            var maxL5: Int? = null
            var maxT5: Int? = null
            var maxR5: Int? = null
            var maxB5: Int? = null

            var titleViewW: Int? = null
            var titleViewH: Int? = null
            var subViewW: Int? = null
            var subViewH: Int? = null

            //  同时有 title / subTitle
            if (isInLayout(mTitleTextView) && isInLayout(mSubtitleTextView)) {
                // Both widths are capped at `titleMaxW`, which excludes the menu, navigation area
                // and logo widths.
                val titleW = Math.min(mTitleTextView!!.measuredWidth, titleMaxW)
                val titleH = mTitleTextView!!.measuredHeight
                titleViewH = titleH
                val subW = Math.min(mSubtitleTextView!!.measuredWidth, titleMaxW)
                val subH = mSubtitleTextView!!.measuredHeight
                subViewH = subH

                // Only `Center` and `Left` are compared; any other location falls into the `else`
                // branches.
                if (mTitleLocation == Location.Center) {
                    if (mSubtitleLocation == Location.Center) {
                        /**
                         * Title 和 Subtitle 上下居中
                         */

                        maxL4 = Math.max(maxL + (maxW - titleW) / 2, maxL2) // 起始位置不能小于 maxL2，即不能低于导航区域范围
                        // Each text is centred over the whole inner width, then pushed right of
                        // `maxL2` and cut at `menuLeft`. The title sits on top and the subtitle
                        // directly below, with the pair centred vertically.
                        maxR4 = Math.min(maxL4 + titleW, menuLeft)
                        maxT4 = maxT + (maxH - titleH - subH) / 2
                        maxB4 = maxT4 + titleH
                        titleViewW = maxR4 - maxL4
                        maxL5 = Math.max(maxL + (maxW - subW) / 2, maxL2)
                        maxT5 = maxT4 + titleH
                        maxR5 = Math.min(menuLeft, maxL5 + subW)
                        subViewW = maxR5 - maxL5
                        maxB5 = maxT5 + subH
                    } else if (mSubtitleLocation == Location.Left) {
                        /**
                         * Title 在 Center，Subtitle 在 Left
                         */
                        maxL4 = Math.max(maxL + (maxW - titleW) / 2, maxL2) // 起始位置不能小于 maxL2，即不能低于导航区域范围
                        maxR4 = Math.min(maxL4 + titleW, menuLeft)
                        maxT4 = maxT + (maxH - titleH) / 2
                        maxB4 = maxT4 + titleH
                        titleViewW = maxR4 - maxL4

                        // Title centred on one line; subtitle starts at the left limit and is cut
                        // where the title begins.
                        maxL5 = getTitleMinLeft(maxL2)
                        maxT5 = maxT + (maxH - subH) / 2
                        maxR5 = Math.min(maxL5 + subW, maxL4)
                        subViewW = maxR5 - maxL5
                        maxB5 = maxT5 + subH
                    } else {
                        /**
                         * Title 在 Center，Subtitle 在 Right
                         */
                        maxL4 = maxL + (maxW - titleW - subW) / 2
                        // Title and subtitle sit side by side and are centred as a pair. Example:
                        // `maxW` 1080, title 300, subtitle 200 gives a title at 290..590 and a
                        // subtitle at 590..790.
                        maxR4 = Math.min(maxL4 + titleW, menuLeft)
                        maxT4 = maxT + (maxH - titleH) / 2
                        maxB4 = maxT4 + titleH
                        titleViewW = maxR4 - maxL4

                        // The subtitle starts at the title's right edge and is clipped at the
                        // menu; its width never goes below 0.
                        maxR5 = Math.min(maxR4 + subW, menuLeft)
                        subViewW = Math.max(maxR5 - maxR4, 0)
                        // Bottom-aligns the subtitle with the title: its top is the title's bottom
                        // minus its own height.
                        maxT5 = maxT4 + titleH - subH
                        maxB5 = maxT5 + subH
                        maxL5 = maxR4
                    }
                } else {
                    // Title at the left; a subtitle location of `Left` stacks below it, and any
                    // other value puts the subtitle beside it on the right.
                    if (mSubtitleLocation == Location.Left) {
                        /**
                         * Title 在 Left，Subtitle 在 Left
                         */

                        maxL4 = getTitleMinLeft(maxL2)
                        maxR4 = Math.min(maxL4 + titleW, menuLeft)
                        maxT4 = maxT + (maxH - titleH - subH) / 2
                        maxB4 = maxT4 + titleH
                        titleViewW = maxR4 - maxL4

                        // `getTitleMinLeft` never returns less than its argument, since a 0 input
                        // becomes 30, so this equals `getTitleMinLeft(maxL2)`.
                        maxL5 = Math.max(getTitleMinLeft(maxL2), maxL2)
                        maxT5 = maxT4 + titleH
                        maxR5 = Math.min(menuLeft, maxL5 + subW)
                        subViewW = maxR5 - maxL5
                        maxB5 = maxT5 + subH
                    } else {
                        /**
                         * Title 在 Left，Subtitle 在 Right
                         */
                        maxL4 = getTitleMinLeft(maxL2)
                        maxR4 = Math.min(maxL4 + titleW, menuLeft)
                        maxT4 = maxT + (maxH - titleH) / 2
                        maxB4 = maxT4 + titleH
                        titleViewW = maxR4 - maxL4

                        maxR5 = Math.min(maxR4 + subW, menuLeft)
                        subViewW = Math.max(maxR5 - maxR4, 0)
                        maxT5 = maxT4 + titleH - subH
                        maxB5 = maxT5 + subH
                        maxL5 = maxR4
                    }
                }
            } else if (isInLayout(mTitleTextView)) {
                // Title alone: centred horizontally (not left of `maxL2`) when its location is
                // `Center`, otherwise at the left limit; always centred vertically.
                val titleW = Math.min(mTitleTextView!!.measuredWidth, titleMaxW)
                val titleH = mTitleTextView!!.measuredHeight
                titleViewH = titleH
                maxL4 = if (mTitleLocation == Location.Center) {
                    /**
                     * 仅 Title 且居中
                     */
                    Math.max(maxL + (maxW - titleW) / 2, maxL2)
                } else {
                    /**
                     * 仅 Title 且左置
                     */
                    getTitleMinLeft(maxL2)
                }
                maxR4 = Math.min(maxL4 + titleW, menuLeft)
                maxT4 = maxT + (maxH - titleH) / 2
                maxB4 = maxT4 + titleH
                titleViewW = maxR4 - maxL4
            } else if (isInLayout(mSubtitleTextView)) {
                // A subtitle shown alone is always placed at the left limit and centred
                // vertically, whatever its stored location.
                val subW = Math.min(mSubtitleTextView!!.measuredWidth, titleMaxW)
                val subH = mSubtitleTextView!!.measuredHeight
                subViewH = subH
                val menuRight = Math.min(subW, titleMaxW)
                subViewW = menuRight

                /**
                 * 仅 SUBTitle
                 * Subtitle 在 Left
                 */
                maxL5 = getTitleMinLeft(maxL2)
                maxT5 = maxT + (maxH - subH) / 2
                maxR5 = Math.min(maxL5 + subViewW, menuLeft)
                subViewW = maxR5 - maxL5
                maxB5 = maxT5 + subH
            }
            // Writes the rectangles only for the views that had their edges computed.
            if (maxL4 != null && maxT4 != null && maxR4 != null && maxB4 != null) {
                //  设置位置
                getLayoutRect(mTitleTextView)?.set(maxL4, maxT4, maxR4, maxB4)
            }

            if (maxL5 != null && maxT5 != null && maxR5 != null && maxB5 != null) {
                //  设置位置
                getLayoutRect(mSubtitleTextView)?.set(maxL5, maxT5, maxR5, maxB5)
            }
            //  设置尺寸
            if (titleViewW != null && titleViewH != null) {
                // The exact remeasure makes the text views match their computed rectangles, so
                // long text is cut to the width (the text views are single-line with end
                // ellipsis).
                mTitleTextView?.measure(
                        View.MeasureSpec.makeMeasureSpec(titleViewW, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(titleViewH, View.MeasureSpec.EXACTLY)
                )
            }

            if (subViewW != null && subViewH != null) {
                mSubtitleTextView?.measure(
                        View.MeasureSpec.makeMeasureSpec(subViewW, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(subViewH, View.MeasureSpec.EXACTLY)
                )
            }
        }
    }

    /**
     * Children are placed only from the rectangles computed in the preceding `onMeasure`.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cnt = childCount
        for (i in 0 until cnt) {
            val child = getChildAt(i)
            // Placing the navigation container runs `FrameLayout`'s own layout of its children,
            // which the two calls below override.
            layoutView(this, child)
        }

        /**
         * 导航按钮ImageView 和按钮文字修正位置，防止其他按钮重置其父布局
         */
       layoutView(this, mNavigationImageView)
        // Re-applies the icon and text rectangles after the container's own layout, so they keep
        // the positions from `onMeasure`.
        layoutView(this, mNavigationTextView)

        // Restarts the title icon animation on each layout pass if it has stopped.
        mTitleIconAnim?.let {
            if(!it.isRunning){
                it.start()
            }
        }
    }


    /**
     * 获取输入View的布局参数
     *
     * @param view 输入View
     * @return 布局区域
     */
    private fun getLayoutRect(view: View?): Rect? {

        //  空时
        val lp = view?.layoutParams ?: return null

        //  Toolbar.LayoutParams
        return if (lp is LayoutParams) {
            // Both params types carry a `rect`; any other type (or a null view) yields null, and
            // callers then skip that view.
            lp.rect

            // FrameLayout.LayoutParams
        } else if (lp is LayoutParamsI) {
            lp.rect

            //  其他未处理 View
        } else null
    }

    /**
     * Single-argument calls, including the `navigationIcon` property, drop any navigation text.
     */
    override fun setNavigationIcon(icon: Drawable?) {
        setNavigationIcon(icon, false)
    }

    /**
     * 设置导航图标
     *
     * @param iconResId :图标
     * @param useText   :带文字
     */
    fun setNavigationIcon(iconResId: Int, useText: Boolean) {
        // A resource id of 0 means no icon.
        val d: Drawable? = if (iconResId != 0) drawable(iconResId) else null
        setNavigationIcon(d, useText)
    }

    /**
     * 设置导航图标
     *
     * @param icon    :图标
     * @param useText :是否带文字（设置成导航文字 或 null）
     */
    fun setNavigationIcon(icon: Drawable?, useText: Boolean) {
        // With `useText`, the last stored navigation text is kept; otherwise the text is cleared.
        setNavigationIcon(icon, if (useText) mNavigationText else null)
    }

    fun setNavigationText(textResId: Int, useIcon: Boolean) {
        val text = context.getText(textResId)
        setNavigationText(text, useIcon)
    }

    /**
     * Mirror of the icon overload: the stored icon is kept only when `useIcon` is true.
     */
    fun setNavigationText(text: CharSequence, useIcon: Boolean) {
        setNavigationIcon(
                if (useIcon) mNavigationDrawable else null, text
        )
    }

    /**
     * 设置导航图标和文字
     *
     * @param iconResId 图标资源
     * @param textResId 字符资源
     */
    fun setNavigationIcon(iconResId: Int, textResId: Int) {
        setNavigationIcon(
                if (iconResId != 0) drawable(iconResId) else null,
                if (textResId != 0) context.getText(textResId) else null
        )
    }

    /**
     * 设置导航图标和文字
     *
     * @param icon :图标
     * @param text :文字
     */
    fun setNavigationIcon(icon: Drawable?, text: CharSequence?) {
        // Both values are stored before any view work, so the aspect ratio used by `onMeasure` is
        // always that of the current icon (0 when there is none).
        mNavigationDrawable = icon
        mNavigationText = text
        //  比例（宽高）
        mNavigationDrawableAspectRatio =
                if (icon != null) mNavigationDrawable!!.intrinsicWidth
                        .toFloat() / mNavigationDrawable!!.intrinsicHeight
                else 0f

        //  不需要返回
        if (!mShowHomeAsUp) {
            return
        }

        //  有图标
        if (icon != null) {
            // The image view is created once and reused; a new one gets the current icon tint.
            if (mNavigationImageView == null) {
                mNavigationImageView = ImageView(context)
                mNavigationImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
                setNavigationIconColor(mNavigationIconColor)
            }
        } else {
            //  仅文字
            if (mNavigationImageView?.parent == mNavigationLayout) {
                // With no icon, the image view is detached and dropped so `onMeasure` gives it no
                // width.
                mNavigationLayout.removeView(mNavigationImageView)
                mNavigationImageView = null
            }
        }

        //  图标
        mNavigationImageView?.setImageDrawable(icon)
        // The icon goes at index 0 and the text at index 1 (see `setNavigationView`), so the icon
        // stays before the text.
        setNavigationView(mNavigationImageView, 0)
        // An empty or null text removes the text view, the same way a null icon removes the image
        // view.
        if (!TextUtils.isEmpty(text)) {
            if (mNavigationTextView == null) {
                mNavigationTextView = generateTextView(
                        R.id.k_toolbar_home, mNavigationTextSize, mNavigationTextColor
                )
            }
            //  同时有文字/图标
            if (mNavigationImageView != null) {
                // When an icon precedes the text, the text gets 5dp left padding as a gap.
                mNavigationTextView!!.setPadding(
                        context.dip(5), mNavigationTextView!!.paddingTop,
                        mNavigationTextView!!.paddingRight, mNavigationTextView!!.paddingBottom
                )
            }
        } else {
            if (mNavigationTextView?.parent == mNavigationLayout) {
                mNavigationLayout.removeView(mNavigationTextView)
                mNavigationTextView = null
            }
        }
        mNavigationTextView?.text = text

        // A null view is ignored by `setNavigationView`.
        setNavigationView(mNavigationTextView, 1)

        //  没有添加就添加
        if (!isInLayout(mNavigationLayout)) {
            // The container is added only once it has content.
            if (mNavigationLayout.childCount > 0) {
                addView(mNavigationLayout)
            }
        }
    }

    /**
     * Adds a view only if it is not already in the navigation container. The index is clamped to
     * the current child count, so text asking for index 1 goes to index 0 when there is no icon.
     */
    private fun setNavigationView(view: View?, position: Int) {
        if (!isInLayout(view, mNavigationLayout) && view != null) {
            val lp = LayoutParamsI(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Example: with no icon, `childCount` 0 and `position` 1 give index 0.
            val count = Math.min(mNavigationLayout.childCount, position)
            mNavigationLayout.addView(view, count, lp)
        }
    }

    /**
     * Keeps the last chosen logo location.
     */
    override fun setLogo(logo: Drawable?) {
        setLogo(logo, mLogoLocation)
    }

    /**
     * 设置Logo
     *
     * @param logo     Logo 资源图
     * @param location Logo 的位置
     */
    fun setLogo(logo: Drawable?, location: Location = Location.Left) {
        // A null logo detaches the view but keeps the `ImageView` in `mLogoView` for reuse.
        mLogoDrawable = logo
        mLogoLocation = location
        if (logo == null) {
            removeView(mLogoView)
            return
        }
        val imageView = mLogoView ?: ImageView(context).apply {
            // On API 29 and above, a newly created logo view is tinted white.
            if (Build.VERSION.SDK_INT >= 29) {
                imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
        }
        mLogoView = imageView
        mLogoView!!.setImageDrawable(logo)
        // The view is added only once; later calls just swap the drawable.
        if (mLogoView!!.parent != null) {
            return
        }
        addView(mLogoView)
    }

    /**
     * Returns an empty string rather than null when no title is set.
     */
    override fun getTitle(): CharSequence{
        return mTitleText ?: ""
    }


    override fun setTitle(title: CharSequence?) {
        // Before `initializeAttr` finishes, titles use `Center`; after that they keep the last
        // location used.
        setTitle(title, if (mInitialized) mTitleLocation else Location.Center)
    }

    /**
     * 设置标题 [setTitle]
     *
     * @param titleResId Title 资源
     * @param location   Title 的位置
     */
    fun setTitle(titleResId: Int, location: Location = Location.Left) {
        val text: CharSequence? = if (titleResId != 0) context.getText(titleResId) else null
        setTitle(text, location)
    }

    fun setTitle(title: CharSequence?, location: Location = Location.Left) {
        mTitleText = title
        mTitleLocation = location
        // The title view is kept while a left or right title icon exists, even if the text is
        // empty.
        if (TextUtils.isEmpty(title) && mTitleIconLeft == null && mTitleIconRight == null) {
            if (mTitleTextView?.parent == this) {
                removeView(mTitleTextView)
                mTitleTextView = null
            }
        } else {
            // Created once with the current title size and colour and added to the toolbar.
            if (mTitleTextView == null) {
                mTitleTextView =
                    generateTextView(R.id.k_toolbar_title, mTitleTextSize, mTitleTextColor)
                addView(mTitleTextView)
            }

            // The title is passed as a plain string to the `htmlText` helper.
            mTitleTextView?.htmlText(title?.toString())

            // Reapplies the stored title icons on the left and right.
            mTitleTextView?.setCompoundDrawables(
                mTitleIconLeft,
                null,
                mTitleIconRight,
                null
            )
            mTitleIconAnim?.let{
                if(!it.isRunning){
                    it.start()
                }
            }

        }
    }

    /**
     * 设置 Title 图标
     */
    fun setTitleIcon(icon: Int, location: Location = Location.Right) {
        // Repeating the same resource id does nothing, so the running animation is not restarted.
        if(icon == mTitleIconId) return
        mTitleIconId = icon
        // Stops the old animation before replacing it; a non-animated new icon leaves
        // `mTitleIconAnim` null.
        mTitleIconAnim?.stop()

        val drawable = context.drawable(icon)

        mTitleIconLeft = if (location == Location.Left) drawable else null
        mTitleIconRight = if (location == Location.Right) drawable else null

        if (mTitleIconLeft != null || mTitleIconRight != null) {
            if (null == mTitleTextView) {
                mTitleTextView =
                    generateTextView(R.id.k_toolbar_title, mTitleTextSize, mTitleTextColor)
                addView(mTitleTextView)
            }
        }

        // Only an `AnimationDrawable` icon is tracked for starting and stopping.
        mTitleIconAnim = drawable as? AnimationDrawable


        // Start/end placement with intrinsic bounds sizes the icons from their own dimensions.
        mTitleTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            mTitleIconLeft,
            null,
            mTitleIconRight,
            null
        )

        // Starts the animation before each draw if it has stopped; returning true lets the draw go
        // ahead.
        val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
            mTitleIconAnim?.let{
                if(!it.isRunning){
                    it.start()
                }
            }
            true
        }

        // The previous listener is removed before the new one is stored, so only one stays
        // attached through this field.
        mTitleIconPreDrawListener?.let { mTitleTextView?.viewTreeObserver?.removeOnPreDrawListener(it) }
        mTitleIconPreDrawListener = onPreDrawListener
        mTitleTextView?.viewTreeObserver?.addOnPreDrawListener(onPreDrawListener)
    }

    override fun getSubtitle(): CharSequence{
        return mSubtitleText ?: ""
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        setSubtitle(subtitle, mSubtitleLocation)
    }

    fun setSubtitle(subtitleResId: Int, location: Location = Location.Left) {
        val text = context.getText(subtitleResId)
        setSubtitle(text, location)
    }

    fun setSubtitle(subtitle: CharSequence?, location: Location = Location.Left) {
        mSubtitleText = subtitle
        mSubtitleLocation = location
        // An empty or null subtitle detaches and drops the subtitle view; otherwise the view is
        // created once and reused.
        if (!TextUtils.isEmpty(subtitle)) {
            if (mSubtitleTextView == null) {
                mSubtitleTextView = generateTextView(
                        R.id.k_toolbar_subtitle, mSubtitleTextSize, mSubtitleTextColor
                )
                addView(mSubtitleTextView)
            }
        } else {
            if (mSubtitleTextView != null) {
                if (mSubtitleTextView!!.parent === this) {
                    removeView(mSubtitleTextView)
                    mSubtitleTextView = null
                }
            }
        }
        mSubtitleTextView?.text = subtitle
    }

    fun setTitleTextSizeRes(sizeResId: Int) {
        setTitleTextSize(resources.getDimension(sizeResId))
    }

    fun setTitleTextSize(size: Float) {
        mTitleTextSize = size
        setTextSize(mTitleTextView, mTitleTextSize)
    }

    fun setSubtitleTextSizeRes(sizeResId: Int) {
        setSubtitleTextSize(resources.getDimension(sizeResId))
    }

    fun setSubtitleTextSize(size: Float) {
        mSubtitleTextSize = size
        setTextSize(mSubtitleTextView, size)
    }

    fun setTitleTextColorRes(colorResId: Int) {
        setTitleTextColor(color(colorResId))
    }

    /**
     * The colour is stored for views created later and also applied to the current title view.
     */
    override fun setTitleTextColor(color: Int) {
        mTitleTextColor = color
        setTextColor(mTitleTextView, color)
    }

    fun setNavigationIconColor(color: Int) {
        mNavigationIconColor = color
        // A colour state list with one empty state set matches every state, so the tint is the
        // same pressed or not.
        mNavigationImageView?.imageTintList =
                ColorStateList(arrayOf(IntArray(0)), intArrayOf(color))
    }

    fun setSubtitleTextColorRes(colorResId: Int) {
        setSubtitleTextColor(color(colorResId))
    }

    override fun setSubtitleTextColor(color: Int) {
        mSubtitleTextColor = color
        setTextColor(mSubtitleTextView, color)
    }

    //  设置字体大小
    private fun setTextSize(textView: AppCompatTextView?, resize: Float) {
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resize)
    }

    //  设置字体颜色
    private fun setTextColor(textView: AppCompatTextView?, color: Int) {
        // A colour of 0 is ignored and leaves the current colour in place, so fully transparent
        // black cannot be set here.
        if (color == 0) {
            return
        }
        textView?.setTextColor(color)
    }

    //  生成文字 View
    private fun generateTextView(
        id: Int,
        resize: Float,
        color: Int,
        lines: Int = 1,
        ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END
    ): AppCompatTextView {
        // Created text views are single-line by default, vertically centred, with end ellipsis,
        // and use pixel text sizes.
        val tv = AppCompatTextView(context)
        tv.run {
            // These calls take a text view as their first argument, so they resolve to this
            // class's private helpers, not `TextView`'s own methods.
            setTextSize(tv, resize)
            setTextColor(tv, color)

            if (0 != id) this.id = id
            if (lines == 1) setSingleLine() else setLines(lines)
            gravity = Gravity.CENTER_VERTICAL
            setEllipsize(ellipsize)
        }
        return tv
    }

    private fun isInLayout(view: View?, parent: View? = null): Boolean {
        if (view != null) {
            val container: View = parent ?: this
            // True only when the view's direct parent is the given container, or this toolbar if
            // none is given; a null view gives false.
            return !(view.parent == null || view.parent !== container)
        }
        return false
    }

    /**
     * 添加自定义 View，定制排版需要指定位置尺寸。
     *
     * @param resId 资源
     */
    fun setCustomView(resId: Int) {
        // Inflates with no parent, so the root's layout params from the XML are not applied;
        // `setCustomView(View)` then adds it with default params.
        setCustomView(View.inflate(context, resId, null))
    }

    /**
     * 添加自定义 View
     *
     * @param view 输入View
     */
    fun setCustomView(view: View?) {
        // A null view is ignored; otherwise it replaces the previous custom view.
        if (view != null) {
            removeView(mCustomView)
            mCustomView = view
            // Default params are `LayoutParams`, so `onMeasure` can store the custom view's
            // rectangle.
            addView(view, generateDefaultLayoutParams())
        }
    }

    /**
     * - 清空Item
     */
    fun clearMenu() {
        // `getMenu()` on the base `Toolbar` creates the menu view if needed, and `onViewAdded`
        // then records it.
        getMenu()?.clear()

        (getMenu() as? MenuBuilder)?.setOptionalIconsVisible(false)

        // Hides the default group 0 after clearing.
        getMenu()?.setGroupVisible(0, false)
        Log.e(TAG, "clearMenu")
    }

    /**
     * @param resId : 加载menu
     * @param icon  : 是否打开图标
     */
    fun inflateMenu(resId: Int, icon: Boolean) {
        clearMenu()

        // Optional icons are shown only when asked and only for a `MenuBuilder`; `clearMenu` has
        // just turned them off.
        if (icon && getMenu() is MenuBuilder) {
            (getMenu() as MenuBuilder).setOptionalIconsVisible(true)
        }
        getMenu()?.setGroupVisible(0, true)
        // Items are inflated only after the clear, so repeated calls do not pile up entries.
        super.inflateMenu(resId)
        Log.e(TAG, "inflateMenu")
    }

    override fun inflateMenu(resId: Int) {
        inflateMenu(resId, false)
    }


    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is ActionMenuView) {
            mMenuView = child
            // Each menu click goes to the stored callback and is reported as handled, even when no
            // callback is set.
            mMenuView?.setOnMenuItemClickListener {
                mMenuItemSelectedCallback?.invoke(it)
                true
            }
        }
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        if (child is ActionMenuView) {
            // The click listener is removed before the reference is cleared, so `onMeasure` then
            // treats the menu width as 0.
            mMenuView?.setOnMenuItemClickListener(null)
            mMenuView = null
        }
    }

    /**
     * Matching parent width and wrapping height; every default-added child gets a `rect` for
     * `onMeasure` to fill.
     */
    override fun generateDefaultLayoutParams(): Toolbar.LayoutParams {
        return LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    /**
     * `onMeasure` compares only with `Center` and `Left`. Other values make the title left-placed;
     * with both texts shown, the subtitle goes beside it on the right unless the title is `Center`
     * and the subtitle `Center`.
     */
    enum class Location {
        /**
         * 左置
         */
        Left,

        /**
         * 左置 + 上置
         */
        TopLeft,

        /**
         * 上置
         */
        Top,

        /**
         * 右置
         */
        Right,

        /**
         * 底置
         */
        Bottom,

        /**
         * 左置 + 底置
         */
        BottomLeft,

        /**
         * 居中
         */
        Center,

        /**
         * 居中 + 上置
         */
        TopCenter,

        /**
         * 居中 + 底置
         */
        BottomCenter
    }

    //region 回调方法
    /**
     * 回调
     * [KToolbar] Item 点击回调
     *
     * @param callback MenuItem
     */
    fun setMenuItemSelectedCallback(callback: (MenuItem) -> Unit) {
        // Replaces any earlier callback; menu clicks arrive through the listener set in
        // `onViewAdded`.
        this.mMenuItemSelectedCallback = callback
    }

    /**
     * 导航按钮回调
     */
    private var mNavigationIconCallback: (() -> Unit)? = null

    /**
     * Called on clicks anywhere on the navigation container, icon or text.
     */
    fun setNavigationIconCallback(callback: () -> Unit) {
        this.mNavigationIconCallback = callback
    }

    //endregion
}
