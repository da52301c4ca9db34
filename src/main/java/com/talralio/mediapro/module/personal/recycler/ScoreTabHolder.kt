/*
 * Binds one ScoreVo to a my_score_item row. onParseItemView stores the name, time and details
 * views. update then builds the name from the type plus an optional root type label and formats
 * createTime as date and time.
 */
package com.talralio.mediapro.module.personal.recycler

import android.view.View
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.personal.bean.ScoreVo
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.app.recycler.KRecyclerHolder

class ScoreTabHolder(itemView: View) : KRecyclerHolder<ScoreVo>(itemView) {

    private lateinit var mScoreName: TextView
    private lateinit var mScoreTime: TextView
    private lateinit var mScoreDetails: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mScoreName = itemView.findViewById(R.id.score_name)
        mScoreTime = itemView.findViewById(R.id.score_time)
        mScoreDetails = itemView.findViewById(R.id.score_details)
    }

    override fun update(position: Int, bean: ScoreVo) {
        super.update(position, bean)

        // 对类型的处理,
        val rootType = bean.rootType
        // The label is added only when the root type is non-null, has text and is not
        // ModuleTypeENUM.role; for a null or role root type the name is just the type's string.
        val showRootType = rootType?.text != null
                && rootType != ModuleTypeENUM.role
        val type = if (showRootType) rootType.text else ""

        mScoreName.text = "${bean.type.string}$type"
        mScoreTime.text = bean.createTime.date(DateFormatKEY.YYYYMMDD_HHMMSS)
        mScoreDetails.text = bean.detail
    }
}
