/*
 * Binds one collected-station row. onParseItemView registers a whole-row click sent through
 * postClick and caches three text views, and update copies the bean's type, details and number
 * into them.
 */
package com.talralio.guilin.enjoy.radio.recycler

import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.radio.been.CollectionRadioStationBean
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class RadioStationTabHolder(itemView: View) : KRecyclerHolder<CollectionRadioStationBean>(itemView) {
    private lateinit var mRadioStationType: TextView
    private lateinit var mRadioStationDetails: TextView
    private lateinit var mRadioStationPeopleNumber: TextView
    override fun onParseItemView() {
        super.onParseItemView()
        // The listener is attached once per holder, not on each bind, so rebinding to another bean
        // adds no extra listeners.
        itemView.onClick { postClick() }
        mRadioStationType = itemView.findViewById(R.id.radio_station_type) as TextView
        mRadioStationDetails = itemView.findViewById(R.id.radio_station_details) as TextView
        mRadioStationPeopleNumber = itemView.findViewById(R.id.radio_station_people_number) as TextView
    }

    override fun update(position: Int, bean: CollectionRadioStationBean) {
        super.update(position, bean)
        mRadioStationType.text = bean.type
        mRadioStationDetails.text = bean.details
        // Assigning to text needs a CharSequence, so number is shown as it is, with no formatting.
        mRadioStationPeopleNumber.text = bean.number
    }
}
