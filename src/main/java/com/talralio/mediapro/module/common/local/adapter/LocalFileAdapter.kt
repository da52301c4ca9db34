/*
 * Shows local media in a selectable list with three row kinds, picked per position by the item's
 * type field. getItemViewType feeds that type into getItemViewLayoutResId to choose the inflated
 * layout and into createSelectableViewHolder to choose the holder, so the two mappings must agree
 * on which ids each layout holds. Folder rows respond to a tap, while file and video rows hand a
 * checkbox id to the selectable base holder.
 */
package com.talralio.mediapro.module.common.local.adapter

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalVideo
import com.alribex.library.anko.hideChild
import com.alribex.library.app.recycler.KSelectableRecyclerAdapter
import com.alribex.library.app.recycler.KSelectableRecyclerHolder

/**
 * 用途: 本地媒体文件列表显示 适配器
 */
class LocalFileAdapter : KSelectableRecyclerAdapter<LocalFile>() {
    /**
     * View type DIR is a folder row. Every other type, including VIDEO, uses the file row
     * layout.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return when (viewType) {
            LocalFile.DIR -> R.layout.local_file_folder_layout_item
            // IMAGE maps to the same layout as the else branch, so FileHolder and VideoHolder both
            // rely on R.id.image, R.id.checkbox and R.id.describeText existing in it.
            LocalFile.IMAGE -> R.layout.local_file_layout_item
            else -> R.layout.local_file_layout_item
        }
    }

    override fun createSelectableViewHolder(
        itemView: View,
        viewType: Int
    ): KSelectableRecyclerHolder<LocalFile> {
        // Must stay in step with getItemViewLayoutResId: type DIR gets the folder layout, VIDEO
        // and the rest get the file layout.
        return when (viewType) {
            LocalFile.DIR -> DirHolder(itemView)
            LocalFile.VIDEO -> VideoHolder(itemView)
            else -> FileHolder(itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Reads the type from the adapter's current list, so position must lie inside that list.
        return toGetList()[position].type
    }

    class DirHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()
            // Folder rows have no checkbox, so a tap anywhere on the row is passed on through
            // postClick.
            itemView.setOnClickListener {
                postClick()
            }
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)
            image(R.id.folder_image, bean.thumbnails)
            text(R.id.folder_name, bean.fileName)
            text(R.id.folder_image_count, bean.getDescribe(itemView.context))
        }
    }

    class FileHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()
            checkBoxId = R.id.checkbox
            // Image rows hide the description text that VideoHolder fills in the same layout.
            itemView.hideChild(R.id.describeText)
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)
            image(R.id.image, bean.thumbnails)
        }
    }

    class VideoHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()
            checkBoxId = R.id.checkbox
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)
            // A bean that is not a LocalVideo ends update here, after the base update, which
            // leaves the image and text unset.
            val video = if (bean is LocalVideo) bean else null ?: return
            image(R.id.image, video.thumbnails)
            text(R.id.describeText, video.getDescribe(itemView.context))
        }
    }
}
