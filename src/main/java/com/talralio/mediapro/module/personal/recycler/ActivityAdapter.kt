/*
 * Supplies the activity list's rows: every position, whatever its view type, inflates
 * personal_activity_item and is bound by an ActivityTabHolder, which fills it from a
 * PersonalActivityBean.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.PersonalActivityBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class ActivityAdapter : KRecyclerAdapter<PersonalActivityBean>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.personal_activity_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<PersonalActivityBean> = ActivityTabHolder(itemView)
}
