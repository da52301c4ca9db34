/*
 * Renders one breadcrumb entry as a horizontal row: a title followed by a ">" separator. Each call
 * to setup restyles the row as either the current tab or an earlier one. Because rows are rebound
 * repeatedly, both branches reset the color, the text size, the separator visibility and the click
 * handler. A click on a non-current row is forwarded to the last registered OnTabClickListener,
 * along with the position passed to setup.
 */
package com.alribex.library.widget2021.breadcrumb

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alribex.library.R
import com.alribex.library.anko.color
import com.alribex.library.widget2021.breadcrumb.vo.BreadcrumbTabVO
import org.jetbrains.anko.dip

class BreadcrumbTabUi : LinearLayout {
    private val mTabTextView : TextView
    private val mSepTextView: TextView

    /**
     * Both children fill the row's height and sit at the bottom, so the title and the separator
     * stay aligned at the bottom even when the current title uses the larger 16sp size.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTabTextView = TextView(context)
        mSepTextView = TextView(context)

        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM

        val padding = context.dip(5)
        setPadding(0, padding, 0, padding)

        // The sample title appears only in the layout editor preview; at runtime the text comes
        // from setup.
        if (mTabTextView.isInEditMode) {
            mTabTextView.setText(R.string.k_tab_title)
        }
        mTabTextView.gravity = Gravity.BOTTOM
        this.addView(mTabTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

        mSepTextView.text = ">"
        mSepTextView.setPadding(padding, 0, padding, 0)
        mSepTextView.gravity = Gravity.BOTTOM
        this.addView(mSepTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)


    /**
     * The click lambda captures position, so it must be this bind's adapter position, otherwise a
     * click reports the wrong tab.
     */
    fun setup(position: Int, tab: BreadcrumbTabVO) {
        mTabTextView.text = tab.content
        if (tab.isCurrent) {
            mTabTextView.setTextColor(color(R.color.colorPrimary))
            mTabTextView.textSize = 16f
            mSepTextView.visibility = View.GONE
            // Clears any listener left over from an earlier bind of this row, so the current tab
            // ignores clicks.
            setOnClickListener(null)
        } else {
            mTabTextView.setTextColor(Color.parseColor("#485666"))
            mTabTextView.textSize = 14f
            mSepTextView.visibility = View.VISIBLE
            setOnClickListener {
                mOnTabClickListener?.onBreadcrumbTabUiClick(position, tab)
            }
        }
    }

    /**
     * Stays null until a listener is registered, and clicks do nothing in that state.
     */
    private var mOnTabClickListener: OnTabClickListener? = null
    fun setOnTabClickListener(listener: OnTabClickListener) {
        mOnTabClickListener = listener
    }
    /**
     * Wraps a plain lambda in an OnTabClickListener, so callers need not write the interface
     * object themselves.
     */
    fun setOnTabClickListener(callback: (Int, BreadcrumbTabVO) -> Unit) {
        setOnTabClickListener(object : OnTabClickListener {
            override fun onBreadcrumbTabUiClick(position: Int, tab: BreadcrumbTabVO) {
                callback.invoke(position, tab)
            }
        })
    }

    interface OnTabClickListener {
        fun onBreadcrumbTabUiClick(position: Int, tab: BreadcrumbTabVO)
    }
}
