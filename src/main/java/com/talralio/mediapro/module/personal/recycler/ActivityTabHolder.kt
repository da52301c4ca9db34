/*
 * Binds one PersonalActivityBean to a personal_activity_item row. onParseItemView looks up the
 * four text views once and keeps them in lateinit fields. update then writes the bean's type, time
 * and introduction and sets the state label, so onParseItemView has to run before the first
 * update.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.PersonalActivityBean
import com.alribex.library.anko.color
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder

class ActivityTabHolder(itemView: View) : KRecyclerHolder<PersonalActivityBean>(itemView) {
    /**
     * Reading any of these before onParseItemView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivityType: TextView
    private lateinit var mActivityTime: TextView
    private lateinit var mActivityIntroduction: TextView
    private lateinit var mActivityState: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mActivityType = itemView.findViewById(R.id.activity_type)
        mActivityTime = itemView.findViewById(R.id.activity_time)
        mActivityIntroduction = itemView.findViewById(R.id.activity_introduction)
        mActivityState = itemView.findViewById(R.id.activity_state)
    }

    override fun update(position: Int, bean: PersonalActivityBean) {
        super.update(position, bean)
        mActivityType.text = bean.type
        // Time and introduction are passed as format arguments into string resources rather than
        // shown raw.
        mActivityTime.text = mActivityTime.string(R.string.activity_time, bean.time)
        mActivityIntroduction.text = mActivityIntroduction.string(R.string.activity_details, bean.introduction)
        // Only state 1 shows a status text and colour; other rows show none.
        if (bean.state == 1) {
            mActivityState.text = "活动进行中"
            mActivityState.setTextColor(itemView.color(R.color.activity_state_1))
        } else {
            mActivityState.text = ""
        }
    }
}
