/*
 * A ViewPager that loops. setup wraps any items, InnerAdapter builds each page on demand through
 * the caller's creator, and a scroll listener jumps without animation from the first page to the
 * next-to-last and from the last page to the second. The jump shows matching content only when the
 * list's first and last entries repeat its real last and first ones.
 */
package com.alribex.library.widget2021

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class KCarouselView : ViewPager {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                when {
                    // Settled on page 0 with zero offset: jump to count - 2, e.g. page 3 when
                    // there are 5 pages.
                    position == 0 && positionOffsetPixels == 0 -> {
                        setCurrentItem(mInnerAdapter.count - 2, false)
                    }
                    // Settled on the last page: jump to page 1.
                    position == (mInnerAdapter.count - 1) && positionOffsetPixels == 0 -> {
                        setCurrentItem(1, false)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // A secondary constructor body runs after property initializers, so mInnerAdapter is
        // already set here.
        adapter = mInnerAdapter
    }

    private val mInnerAdapter = InnerAdapter()

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    open class DataView(val context: Context, val any: Any) {
        protected open fun toCreateView(context: Context): View? = null
        internal var view: View? = null
    }

    inner class InnerAdapter : PagerAdapter() {

        private var mListener: ((position: Int) -> View)? = null

        private val mViewList = mutableListOf<DataView>()

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount(): Int = mViewList.size

        /**
         * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE


        @SuppressLint("MissingSuperCall")
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


        @SuppressLint("MissingSuperCall")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each instantiation builds the page again through the creator; with no creator set it
            // throws Error.
            mViewList[position].view = mListener?.let { it(position) }
            val view = mViewList[position].view ?: throw Error()
            container.addView(view)
            return view
        }

        /**
         * Replaces the items and the creator, then notifies so that every page is recreated.
         */
        fun toSetupList(list: List<Any>, creator: (position: Int) -> View) {
            mViewList.apply {
                clear()
                addAll(list.map {
                    DataView(
                        context,
                        it
                    )
                })
            }
            mListener = creator
            notifyDataSetChanged()
        }
    }


    /**
     * @param list 泛性数据
     */
    fun <T : Any> setup(list: List<T>, callback: T.() -> View) {
        // Copies the list so later changes to the caller's list cannot shift the positions the
        // creator reads.
        val dataViewList = mutableListOf<T>()
        dataViewList.addAll(list)
        mInnerAdapter.toSetupList(dataViewList) {
            // Runs callback with the item at that position as its receiver.
            callback(dataViewList[it])
        }
    }
}
