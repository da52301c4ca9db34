/*
 * Binds LifeBean items to life_list_item rows, creating a LifeItemHolder for every viewType.
 */
package com.talralio.mediapro.module.life

import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.life.been.LifeBean
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder

class LifeAdapter : KRecyclerAdapter<LifeBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.life_list_item

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<LifeBean> {
        return LifeItemHolder(itemView)
    }

}
