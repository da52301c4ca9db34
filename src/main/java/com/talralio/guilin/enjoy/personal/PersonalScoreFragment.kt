/*
 * Shows the user's score records as a refreshable, pageable list built by ScoreAdapter, and
 * PersonalScoreMgr supplies the data. An image from the layout stands in for the list when it is
 * null or empty. Once the view is parsed, the pay button gets a gray border background and is made
 * unclickable.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.talralio.guilin.enjoy.personal.recycler.ScoreAdapter
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter

class PersonalScoreFragment : CRefreshRecyclerFragment<PersonalScoreBean>() {

    override val contentViewResId: Int get() = R.layout.fragment_personal_score

    override val canRefresh: Boolean get()= true

    override val canLoadMore: Boolean get() = true

    /**
     * Both views are assigned in onParseView, and changeList and onParseViewComplete need them to
     * be set first, or the lateinit access throws.
     */
    private lateinit var mImageView: ImageView

    private lateinit var mPayBtn: Button

    override fun generateAdapter(): KRecyclerAdapter<PersonalScoreBean> = ScoreAdapter()

    override fun generateFragmentMgrI(): CFragmentMgr? = PersonalScoreMgr()

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The layout must contain payBtn and null_list, since a missing view makes the cast to a
        // non-null type throw.
        mPayBtn=view?.findViewById<View>(R.id.payBtn) as Button
        mImageView=view?.findViewById<View>(R.id.null_list) as ImageView
        // The placeholder stays hidden until changeList reports a null or empty list.
        mImageView.hide()
    }

    override fun changeList(list: List<PersonalScoreBean>?, update: Boolean) {
        super.changeList(list, update)
        // A null list and an empty list both show the placeholder. For example, a response with
        // zero records shows the image, and one or more records hide it.
        if(list!=null&&list.isNotEmpty()){
            mImageView.hide()
        }else mImageView.show()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The gray border background goes with clicks being turned off, so the button looks
        // inactive.
        mPayBtn.setBackgroundResource(R.drawable.base_round_corner_gray_border_pressed)
        mPayBtn.isClickable=false
    }
}
