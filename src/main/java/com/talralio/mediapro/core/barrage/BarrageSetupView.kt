/*
 * Barrage settings panel with two six-column grids, one for text size and one for colour. The
 * current choice lives in mSizeData and mColorData. Their setters move the isSelected flag, ask
 * the adapter to redraw the old and the new cell, and save the value through the size and color
 * properties, which are backed by shared preferences. During init, the saved values are read back
 * to preselect matching items before the grids exist. The adapters are filled afterwards, so the
 * flags already set show up on the first bind.
 */
package com.talralio.mediapro.core.barrage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.anko.preferences
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.jetbrains.anko.dip

class BarrageSetupView : FrameLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)


    /**
     * Three fixed sizes, shown largest first. A stored size other than 16, 14 or 12 leaves no size
     * selected.
     */
    private val mSizeList = arrayListOf<BarrageSizeData>(
        BarrageSizeData(R.string.barrage_setup_size_max, 16, false),
        BarrageSizeData(R.string.barrage_setup_size_medium, 14, false),
        BarrageSizeData(R.string.barrage_setup_size_mini, 12, false),
    )

    /**
     * Six preset colours, each wrapped with a cleared selection flag. A stored colour that matches
     * none of them leaves nothing highlighted.
     */
    private val mColorList = arrayListOf<BarrageColorData>().apply {
        addAll(
            arrayListOf(
                Color.WHITE,
                Color.BLUE,
                Color.RED,
                Color.YELLOW,
                Color.GREEN,
                Color.MAGENTA,
            ).map { BarrageColorData(it, false) }
        )
    }

    private val mSizeView: RecyclerView
    private val mColorView: RecyclerView

    /**
     * The old item's flag is cleared and its cell redrawn before the new one is marked and
     * redrawn, then the value is saved. Assigning the same item again sets its flag back to true
     * and redraws that cell twice. Assigning null clears the selection and leaves preferences
     * untouched.
     */
    private var mSizeData: BarrageSizeData? = null
        set(value) {
            field?.isSelected = false
            toUpdateSizeItemView(field)
            field = value.apply { this?.isSelected = true }
            toUpdateSizeItemView(field)
            field?.value?.let { size = it }
        }
    /**
     * Follows the same steps as mSizeData, but saves the chosen colour.
     */
    private var mColorData: BarrageColorData? = null
        set(value) {
            field?.isSelected = false
            toUpdateColorItemView(field)
            field = value.apply { this?.isSelected = true }
            toUpdateColorItemView(field)
            field?.let { color = it.color }
        }

    init {
        View.inflate(context, R.layout.barrage_setup_pan, this)

        // This runs before the grids are assigned, so the setters only flag the item and write the
        // stored value back. On a first launch, size falls back to 12, so the mini entry is
        // selected and 12 is saved.
        mSizeData = mSizeList.find { it.value == size }
        mColorData = mColorList.find { it.color == color }

        mSizeView = findViewById<RecyclerView>(R.id.layout_size).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // Six columns hold all three sizes, or all six colours, on a single row.
            layoutManager = GridLayoutManager(context, 6)
            adapter = SizeAdapter()
        }

        mColorView = findViewById<RecyclerView>(R.id.layout_color).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = GridLayoutManager(context, 6)
            adapter = ColorAdapter()
        }

        (mSizeView.adapter as? SizeAdapter)?.toChangeList(mSizeList)
        (mColorView.adapter as? ColorAdapter)?.toChangeList(mColorList)
    }

    inner class SizeAdapter : KRecyclerAdapter<BarrageSizeData>() {
        /**
         * Each cell is a clickable 40x30dp TextView. Its background is swapped in update()
         * according to the selection flag.
         */
        override fun toCreateView(parent: ViewGroup, viewType: Int): View = TextView(context)
            .apply {
                gravity = Gravity.CENTER
                setPadding(0,0, 0, 0)
                isClickable = true
                layoutParams = ViewGroup.MarginLayoutParams(context.dip(40), context.dip(30))
                setBackgroundResource(R.drawable.barrage_setup_size_normal)
            }

        override fun toCreateViewHolder(
            itemView: View,
            viewType: Int
        ) = object : KRecyclerHolder<BarrageSizeData>(itemView) {
            private val mTitleView: TextView

            init {
                mTitleView = itemView as TextView
            }

            // Runs on every bind and again after notifyItemChanged, so the title, background and
            // click target are refreshed from the current bean.
            override fun update(position: Int, bean: BarrageSizeData) {
                super.update(position, bean)
                LogUtil.e("on size update $bean ${bean.isSelected}")
                mTitleView.setText(bean.title)
                mTitleView.setBackgroundResource(if(bean.isSelected) R.drawable.barrage_setup_size_selected else R.drawable.barrage_setup_size_normal)
                // The click assigns through the outer property setter, which takes care of
                // deselection, redraw and saving.
                mTitleView.setOnClickListener { this@BarrageSetupView.mSizeData = bean }
            }
        }
    }

    inner class ColorAdapter : KRecyclerAdapter<BarrageColorData>() {
        override fun toCreateView(parent: ViewGroup, viewType: Int): View = BarrageColorRect(context)
            .apply {
                layoutParams = FrameLayout.LayoutParams(context.dip(40), context.dip(30))
            }

        override fun toCreateViewHolder(
            itemView: View,
            viewType: Int
        ) = object : KRecyclerHolder<BarrageColorData>(itemView) {
            private val mRectView: BarrageColorRect = itemView as BarrageColorRect

            override fun update(position: Int, bean: BarrageColorData) {
                super.update(position, bean)
                // The rect view receives the whole bean, including its selection flag.
                mRectView.data = bean
                mRectView.setOnClickListener { this@BarrageSetupView.mColorData = bean }
            }
        }
    }

    /**
     * Backing store for the chosen size. Each read fetches the string under this key from the
     * preferences file named after the package and parses it with Gson as an Integer. A missing
     * value, or one KJsonUtils.canUse rejects, gives 12.
     */
    var size: Int
        get() {
            val json = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
                .getString("__com.talralio.mediapro.barrage_setup_size__", null)
            val value: Int? = if (json != null && KJsonUtils.canUse(json)) Gson().fromJson(json, Int::class.javaObjectType) else null
            return value ?: 12
        }
        /**
         * Private, so only the mSizeData setter writes it, through the preferences helper and
         * under the same key the getter reads.
         */
        private set(value) {
            context.preferences("__com.talralio.mediapro.barrage_setup_size__", value)
        }

    /**
     * Uses the same scheme as size, but falls back to Color.WHITE, which is the first preset.
     */
    var color: Int
        get() {
            val json = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
                .getString("__com.talralio.mediapro.barrage_setup_color__", null)
            val value: Int? = if (json != null && KJsonUtils.canUse(json)) Gson().fromJson(json, Int::class.javaObjectType) else null
            return value ?: Color.WHITE
        }
        private set(value) {
            context.preferences("__com.talralio.mediapro.barrage_setup_color__", value)
        }

    private fun toUpdateColorItemView(color: BarrageColorData?) {
        color ?: return
        // The list position equals the grid position, because the adapter was filled with this
        // same list.
        val index = mColorList.indexOf(color)
        // A negative index means the item is not from this list, so nothing is redrawn.
        if (index < 0) return
        //初始化期间列表视图尚未创建
        val adapter = mColorView?.adapter as? ColorAdapter ?: return
        adapter.notifyItemChanged(index)
    }
    private fun toUpdateSizeItemView(size: BarrageSizeData?) {
        size ?: return
        // indexOf uses data-class equality over title, value and flag. Every size has a different
        // value, so each item matches only itself.
        val index = mSizeList.indexOf(size)
        if (index < 0) return
        //初始化期间列表视图尚未创建
        val adapter = mSizeView?.adapter as? SizeAdapter ?: return
        adapter.notifyItemChanged(index)
    }
}
