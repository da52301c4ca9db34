/*
 * Adapts a list of IModuleVO items to recycler rows, using each item's module type as the view
 * type. getItemViewType feeds that number both to getItemViewLayoutResId, which picks the row
 * layout, and to toCreateViewHolder, which builds the matching holder.
 */
package com.talralio.mediapro.core.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

/**
 *       动态适配器
 */
class ModuleListAdapter : KRecyclerAdapter<IModuleVO>() {

    inner class InnerScenicHolder(itemView: View) : KRecyclerHolder<IModuleVO>(itemView) {

        private val mImageView: ImageView
        private val mTitleT: TextView
        private val mWentCountT: TextView

        init {
            // Child views are looked up once, when the holder is created, rather than on each
            // bind.
            mImageView = itemView.findViewById(R.id.cover_image)
            mTitleT = itemView.findViewById(R.id.title_text)
            mWentCountT = itemView.findViewById(R.id.went_count_text)
        }

        override fun update(
            position: Int,
            bean: IModuleVO
        ) {
            super.update(position, bean)
        }
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        // Only scenicArea's recyclerTYPE gets the scenic layout; every other type falls through to
        // the image news layout.
        return if (viewType == ModuleTypeENUM.scenicArea.recyclerTYPE) {
            R.layout.scenic_layout_list_item
        } else {
            R.layout.item_news_images_i
        }
    }

    /**
     *      每个分割阈内部条目
     */
    override fun toCreateViewHolder(
        itemView: View,
        viewType: Int
    ): KRecyclerHolder<IModuleVO> {
        if (viewType == ModuleTypeENUM.scenicArea.recyclerTYPE) {
            return InnerScenicHolder(itemView)
        }
        throw Error()
    }

    /**
     *      用于标记分割阈
     */
    override fun getItemViewType(position: Int): Int {
        // Reads the item at position, so position must lie inside mList.
        return mList[position].moduleTYPE.recyclerTYPE
    }
}
