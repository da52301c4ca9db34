/*
 * Binds a list of Radio items to rows, each built from the radio_station_list_item layout and
 * filled by a RadioHolder, for any viewType.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.radio.been.Radio
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class RadioAdapter : KRecyclerAdapter<Radio>() {


    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Radio> {
        return RadioHolder(itemView)
    }

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.radio_station_list_item
    }

}
