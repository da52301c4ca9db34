/*
 * Binds a TabBean to a row with an icon, a name and a count badge. onParseItemView caches the
 * views and sets the click handler once. update then refreshes them on every bind.
 */
package com.talralio.guilin.enjoy.personal.recycler

import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.personal.been.TabBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.anko.svg
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick
import android.view.View

class PersonalTabHolder(itemView: View)
    : KRecyclerHolder<TabBean>(itemView) {
    override fun onParseItemView() {
        super.onParseItemView()
        // The listener is attached once per holder, not on each update.
        itemView.onClick { postClick() }
        mIconImageV=itemView.findViewById(R.id.service_icon_img) as ImageView
        mNameTextV=itemView.findViewById(R.id.service_name_txt) as TextView

        mNum=itemView.findViewById(R.id.news_number) as TextView
    }

    private lateinit var mIconImageV: ImageView

    private lateinit var mNameTextV: TextView

    private lateinit var mNum:TextView

    override fun update(position: Int, bean: TabBean) {
        super.update(position, bean)
        mIconImageV.svg(bean.iconResId)
        // nameResId is passed as a string resource id, not as literal text.
        mNameTextV.setText(bean.nameResId)
        // The badge is only shown for a non-zero count
        if(bean.number==null|| bean.number==0)
            mNum.hide()
        else {
            // Both branches set visibility, so a badge shown by an earlier bind never stays
            // visible. For example, number 5 shows "5", while null or 0 hides it.
            mNum.show()
            mNum.text=bean.number.toString()
        }
    }

}
