/*
 * Lists collected radio stations, giving each CollectionRadioStationBean a row bound by a
 * RadioStationTabHolder.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.radio.been.CollectionRadioStationBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class RadioStationAdapter :KRecyclerAdapter<CollectionRadioStationBean>() {
    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CollectionRadioStationBean> {
        return RadioStationTabHolder(itemView)
    }

    /**
     * Every viewType maps to the same layout, so all rows share one shape and one holder class.
     */
    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.collection_radiostation_item
    }
}
