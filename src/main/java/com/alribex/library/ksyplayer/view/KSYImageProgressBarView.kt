/*
 * Builds a panel entirely in code: a vertical LinearLayout holding a title, an icon and a
 * DisplayProgressBar, centred in this RelativeLayout as a 140dp square. The two shorter
 * constructors delegate to the three-argument one, which creates the children once. After that,
 * setTitle, setIcon, setMax and the progress property only change content, and each forwards to
 * its child view. The panel starts with the volume title and icon.
 */
package com.alribex.library.ksyplayer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView

import com.alribex.library.ksyplayer.R
import com.alribex.library.ksyplayer.utils.PixelUtils

class KSYImageProgressBarView : RelativeLayout {
    private val mCenterView: LinearLayout
    private val mTitleView: TextView
    private val mImageView: AppCompatImageView
    private val mProgressBar: DisplayProgressBar

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCenterView = LinearLayout(context)
        mTitleView = TextView(context)
        mImageView = AppCompatImageView(context)
        mProgressBar = DisplayProgressBar(context)

        mCenterView.orientation = LinearLayout.VERTICAL
        mCenterView.setBackgroundResource(R.drawable.dialog_bg)
        mTitleView.setText(R.string.ksyplayer_volume)
        mTitleView.setTextColor(Color.WHITE)
        mTitleView.gravity = Gravity.CENTER
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)

        // All spacing is given in dp and converted to pixels once for this device. imageSize is
        // used only as the icon's top margin, not as its size.
        val imageSize = PixelUtils.dip2px(context, 10F)
        val progressHeight = PixelUtils.dip2px(context, 6F)
        val titleOffsetY = PixelUtils.dip2px(context, 13F)
        val dialogOffsetX = PixelUtils.dip2px(context, 15F)
        val progressMarginTop = PixelUtils.dip2px(context, 18F)
        val rootWidthHeight = PixelUtils.dip2px(context, 140F)

        mCenterView.addView(mTitleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, titleOffsetY, 0, 0)
        })
        mImageView.setImageResource(R.mipmap.ksyplayer_volume)
        mCenterView.addView(mImageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setMargins(0, imageSize, 0, 0)
        })
        // The bar fills the panel width minus 15dp on each side and has a fixed 6dp height.
        mCenterView.addView(mProgressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setMargins(dialogOffsetX, progressMarginTop, dialogOffsetX, 0)
        })
        // These are RelativeLayout.LayoutParams, so CENTER_IN_PARENT keeps the square panel
        // centred whatever size this view is given.
        addView(mCenterView, LayoutParams(rootWidthHeight, rootWidthHeight).apply {
            addRule(CENTER_IN_PARENT)
        })
    }


    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * The getter returns this stored field rather than reading the bar, so it reflects only the
     * last value set through this property.
     */
    var progress: Int = 0
        set(value) {
            field = value
            mProgressBar.setProgress(value)
        }

    fun setTitle(@StringRes title: Int) {
        mTitleView.setText(title)
    }

    fun setIcon(@DrawableRes icon: Int) {
        mImageView.setImageResource(icon)
    }

    fun setMax(value: Int) {
        mProgressBar.setMax(value)
    }
}
