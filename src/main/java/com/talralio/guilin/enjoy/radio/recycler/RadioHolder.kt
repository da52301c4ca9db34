/*
 * Fills one radio row. Views are looked up once in onParseItemView, and update then writes a
 * Radio's image, name and description into them each time the row is bound.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.radio.been.Radio
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class RadioHolder(itemView: View) : KRecyclerHolder<Radio>(itemView) {
    private lateinit var radioHeaderImg: ImageView
    private lateinit var radioName: TextView
    private lateinit var radioDesc: TextView

    /**
     * update reads these lateinit views, so they must be set here first or an access throws
     * UninitializedPropertyAccessException; a tap anywhere on the row goes through postClick.
     */
    override fun onParseItemView() {
        radioHeaderImg = itemView.findViewById(R.id.radio_header_image) as ImageView
        radioName = itemView.findViewById(R.id.radio_name_text) as TextView
        radioDesc = itemView.findViewById(R.id.radio_desc) as TextView
        itemView.onClick { postClick() }
    }

    override fun update(position: Int, bean: Radio) {
        super.update(position, bean)
        radioHeaderImg.load(bean.imageUrl)
        radioName.text = bean.name
        radioDesc.text = bean.describes
    }
}
