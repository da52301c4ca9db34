/*
 * Lists the user's activities in a refreshable recycler with load-more turned on. The rows come
 * from `ActivityAdapter`, and the base fragment reads these overrides for paging, layout and row
 * spacing.
 */
package com.talralio.mediapro.module.personal

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.module.personal.bean.PersonalActivityBean
import com.talralio.mediapro.module.personal.recycler.ActivityAdapter
import com.alribex.library.app.recycler.KRecyclerAdapter

import java.util.HashMap

/**
 * 我的活动
 */
class PersonalActivityFragment : CRefreshRecyclerFragment<PersonalActivityBean>() {
    override fun getCanLoadMore() = true

    override fun getContentViewResId() = R.layout.fragment_personal_activity

    override fun toGenerateAdapter(): KRecyclerAdapter<PersonalActivityBean> {
        return ActivityAdapter()
    }

    /**
     * Gap handed to the base class's item decoration between rows.
     */
    override fun getRecyclerItemDecorationGap() = 20

    override fun onCallback(type: String, position: Int, bean: PersonalActivityBean, extra: HashMap<String, Any>) {

    }
}
