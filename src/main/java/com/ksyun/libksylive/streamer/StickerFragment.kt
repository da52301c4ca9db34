package com.ksyun.libksylive.streamer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.ksyun.libksylive.R

/**
 * Sticker panel of the streamer: the check box shows or hides the sticker, the button (usable
 * while the sticker shows) switches it off again. Views are bound by [StickerFragment_ViewBinding].
 */
class StickerFragment : Fragment() {

    @JvmField
    var mShowCheckBox: CheckBox? = null

    @JvmField
    var mStickerButton: TextView? = null

    private var mUnbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sticker_fragment, container, false)
        mUnbinder = ButterKnife.bind(this, view)
        onStickerChecked(mShowCheckBox?.isChecked == true)
        return view
    }

    fun onStickerChecked(isChecked: Boolean) {
        mStickerButton?.isEnabled = isChecked
    }

    fun onStickerClick() {
        mShowCheckBox?.isChecked = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnbinder?.unbind()
        mUnbinder = null
    }
}
