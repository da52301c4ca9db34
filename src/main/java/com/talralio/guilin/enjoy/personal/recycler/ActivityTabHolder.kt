/*
 * Shows one PersonalActivityBean in a row of four text views. onParseItemView looks the views up
 * by id and stores them, and update fills them from the bean on each bind, so update depends on
 * that lookup having run first.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.PersonalActivityBean
import com.alribex.library.anko.color
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerHolder

class ActivityTabHolder(itemView: View): KRecyclerHolder<PersonalActivityBean>(itemView) {


    /**
     * lateinit: reading any of these before onParseItemView assigns them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivityType : TextView
    private lateinit var mActivityTime : TextView
    private lateinit var mActivityIntroduction : TextView//活动简介
    private lateinit var mActivityState : TextView


    override fun onParseItemView() {
        super.onParseItemView()
        mActivityType = itemView.findViewById(R.id.activity_type) as TextView
        mActivityTime = itemView.findViewById(R.id.activity_time) as TextView
        mActivityIntroduction = itemView.findViewById(R.id.activity_introduction) as TextView
        mActivityState = itemView.findViewById(R.id.activity_state) as TextView
    }

    @SuppressLint("ResourceAsColor")
    override fun update(position: Int, bean: PersonalActivityBean) {
        super.update(position, bean)
        mActivityType.text = bean.type
        // time and introduction are not shown raw; each is passed as an argument to its string
        // resource, activity_time or activity_details.
        mActivityTime.text = string(mActivityTime, R.string.activity_time, bean.time)
        mActivityIntroduction.text = string(mActivityIntroduction, R.string.activity_details, bean.introduction)
        // Only state 1 gets the fixed label and its color; any other value, such as 0 or 2, blanks
        // the text.
        if (bean.state == 1){
            mActivityState.text = "活动进行中"
            mActivityState.setTextColor(color(itemView, R.color.activity_state_1))
        } else {
            mActivityState.text = ""
        }
    }
}
