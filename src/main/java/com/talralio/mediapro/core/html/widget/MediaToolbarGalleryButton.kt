package com.talralio.mediapro.core.html.widget

import android.view.ViewGroup
import android.widget.ToggleButton
import com.talralio.mediapro.R
import org.wordpress.aztec.plugins.IMediaToolbarButton
import org.wordpress.aztec.toolbar.AztecToolbar

/**
 * 编辑器媒体栏里的“图库”按钮：点击后交给监听者（弹出图片来源菜单）
 */
class MediaToolbarGalleryButton(private val toolbar: AztecToolbar) : IMediaToolbarButton {

    private var mListener: IMediaToolbarButton.IMediaToolbarClickListener? = null

    override fun setMediaToolbarButtonClickListener(listener: IMediaToolbarButton.IMediaToolbarClickListener) {
        mListener = listener
    }

    override fun inflateButton(parent: ViewGroup) {
        parent.addView(ToggleButton(toolbar.context).apply {
            val label = context.getString(R.string.html_edit_gallery)
            text = label
            textOn = label
            textOff = label
            setOnClickListener { mListener?.onClick(it) }
        })
    }
}
