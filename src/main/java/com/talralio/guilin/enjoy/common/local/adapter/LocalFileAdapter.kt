/*
 * Shows local folders, images and videos in a selectable list, where each item's own type decides
 * both its row layout and its holder. Folders use the folder layout and a DirHolder that forwards
 * row clicks. Images and videos share the file layout and get a checkbox. Images hide the
 * description text, and videos fill it with their description.
 */
package com.talralio.guilin.enjoy.common.local.adapter

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.talralio.guilin.enjoy.common.local.bean.LocalVideo
import com.alribex.library.anko.hideChild
import com.alribex.library.app.recycler.KSelectableRecyclerAdapter
import com.alribex.library.app.recycler.KSelectableRecyclerHolder
import org.jetbrains.anko.onClick

class LocalFileAdapter : KSelectableRecyclerAdapter<LocalFile>() {

    /**
     * Only DIR gets its own layout, so IMAGE and VIDEO rows differ only in how their holders fill
     * the shared file layout; for example, type 3 maps to local_file_layout_item.
     */
    override fun getItemViewLayoutResId(viewType: Int) = when (viewType) {
        LocalFile.DIR -> R.layout.local_file_folder_layout_item
        else -> R.layout.local_file_layout_item
    }

    /**
     * The item's type is also its view type, so layout and holder selection both follow
     * LocalFile.type.
     */
    override fun getItemViewType(position: Int): Int {
        return getList()[position].type
    }

    override fun createSelectableViewHolder(itemView: View, viewType: Int): KSelectableRecyclerHolder<LocalFile> {
        // IMAGE and any unknown type fall through to FileHolder.
        return when (viewType) {
            LocalFile.DIR -> DirHolder(itemView)
            LocalFile.VIDEO -> VideoHolder(itemView)
            else -> FileHolder(itemView)
        }
    }

    /**
     * 本地文件文件夹视图
     */
    class DirHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()

            // No checkbox id is set here, so a folder row reacts to a click through postClick
            // rather than through a checkbox.
            itemView.onClick { postClick() }
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)

            image(R.id.folder_image, bean.thumbnails)
            text(R.id.folder_name, bean.fileName)
            // For a LocalFolder this is the formatted count of files it holds.
            text(R.id.folder_image_count, bean.getDescribe(itemView.context))
        }
    }

    /**
     * 本地文件图片视图
     */
    class FileHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()

            setCheckBoxId(R.id.checkbox)

            // Images share the layout that videos use, but they have no description to show.
            itemView.hideChild(R.id.describeText)
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)

            image(R.id.image, bean.thumbnails)
        }
    }

    /**
     * 本地文件视频视图
     */
    class VideoHolder(itemView: View) : KSelectableRecyclerHolder<LocalFile>(itemView) {
        override fun onParseItemView() {
            super.onParseItemView()

            setCheckBoxId(R.id.checkbox)
        }

        override fun update(position: Int, bean: LocalFile) {
            super.update(position, bean)

            // Binds nothing when a VIDEO-typed item is not a LocalVideo.
            val choice = bean as? LocalVideo

            if (choice != null) {
                image(R.id.image, choice.thumbnails)
                text(R.id.describeText, choice.getDescribe(itemView.context))
            }
        }
    }
}
