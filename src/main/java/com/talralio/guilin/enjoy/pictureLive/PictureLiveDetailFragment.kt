/*
 * Shows the detail screen for one picture-live item on top of a refreshable recycler fragment that
 * can load more pages. The item bean comes from the fragment params and fills the toolbar, the
 * description and the comment bar. As the app bar collapses, the toolbar background fades from
 * clear to solid. Share, comment and reward actions are sent out as posted events, and other
 * actions open routed activities. The views are bound in onParseView, which must run before
 * onParseViewComplete because the later step uses those lateinit fields.
 */
package com.talralio.guilin.enjoy.pictureLive

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.ankos.text
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveId
import com.talralio.guilin.enjoy.pictureLive.anko.rewardPictureLiveTile
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBannerBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveDetailBean
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.message
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.widget.KLoopView
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

/**
 * 看图直播
 **/
class PictureLiveDetailFragment : CRefreshRecyclerFragment<PictureLiveDetailBean>() {

    /**
     * Always true, so the base fragment keeps asking for further pages.
     */
    override fun getCanLoadMore(): Boolean = true

    override fun getContentViewResId(): Int = R.layout.picture_live_detail_fragment

    /**
     * Bound in onParseView, except mAdapter and mVideoLayout, which generateAdapter sets; reading
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLoopView: KLoopView
    private lateinit var mCommentNav: CommentNav
    private lateinit var mDescribeText: TextView
    private lateinit var mAdapter: PictureLiveDetailsAdapter
    private lateinit var mVideoLayout: KSYMediaLayout

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each `as` cast to a non-null type throws if the root view is null or the id is missing
        // from the layout.
        mLoopView = view?.findViewById<View>(R.id.loopView) as KLoopView
        mCommentNav = view?.findViewById<View>(R.id.commentNav) as CommentNav
        mDescribeText = view?.findViewById<View>(R.id.describeText) as TextView
        mAppBarLayout = view?.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        // Posted so the height is read after layout; reading it right away would give 0.
        mLoopView.post {
            mCollapsingViewHeight = mLoopView.height
        }
        // The nav bar for this screen turns off commenting on and collecting the current item.
        mCommentNav.setCanCommentCurrent(false)
        mCommentNav.setCanCollectionCurrent(false)
    }

    private lateinit var mAppBarLayout: AppBarLayout
    private var mCollapsingViewHeight: Int = 0

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        sRecyclerView.setHasFixedSize(true)
        sRecyclerView.isNestedScrollingEnabled = false
        // The bean may be null, so every later use goes through a safe call or a null check.
        val bean = params.pictureLiveBean()
        // Starts fully transparent; the offset listener below raises the alpha as the bar
        // collapses.
        toolbar?.background?.alpha = (0)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(bean?.title, KToolbar.Location.Left)
        toolbar?.inflateMenu(R.menu.content_detail_menu)
        mDescribeText.text = bean?.describes
        mCommentNav.setCallback { type, params ->
            when (type) {
                "comment_nav_on_share_click" -> {
                    // The share event carries the bean only when one exists, plus the share type
                    // taken from the callback params.
                    postEvent("to_share_picture_live") {
                        if (bean != null) {
                            pictureLiveBean(bean)
                        }
                        shareType(params.shareType())
                    }
                }
                "comment_nav_to_comment" -> {
                    postEvent("add_picture_live_comment") {
                        // With a null bean, `bean?.id.toString()` sends the text "null" as the id.
                        pictureLiveId(bean?.id.toString())
                        message(params.text())
                    }
                }
                "comment_nav_on_message_click" -> {
                    openActivity("app/pictureLive/details_activity/comment") {
                        // Returns from the builder only, so a null bean just leaves it out of the
                        // extras.
                        bean ?: return@openActivity
                        pictureLiveBean(bean)
                    }
                }
                else -> {
                }
            }
        }

        // Locals shared by the posted height read and the offset listener; both run on the main
        // thread.
        var collapsingH = 0
        var toolbarH = 0
        toolbar?.post {
            collapsingH = mLoopView.height
        }
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            toolbar?.let {
                toolbarH = it.height
            }
            // k2 is the collapse range. For example, with a loop view of 600 and a toolbar of 150,
            // k2 is 450; offset i runs from 0 down to -450, so alpha goes from 1 - 450/450 = 0,
            // through 0.5 (127) at -225, to 1 (255) when fully collapsed.
            val k2 = collapsingH - toolbarH
            // Prevents division by zero when the two heights are equal, for instance both still 0.
            if (k2 == 0) {
                return@OnOffsetChangedListener
            }
            var timeAlpha = 1 - (i + k2).toFloat()
                    .div(k2)
            // Capped at 1 so the alpha never goes past 255.
            if (timeAlpha > 1) {
                timeAlpha = 1F
            }
            toolbar?.background?.alpha = (timeAlpha * 255).toInt()
        })
    }

    /**
     * Handles the menu items from content_detail_menu; nothing happens when the params hold no
     * bean.
     */
    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        val bean = params.pictureLiveBean()
        if (bean != null) {
            //投诉
            if (id == R.id.complaint) {
                // The complaint is keyed by the item id as a string and its title, and the type is
                // "pictureLive".
                val complaint = ComplaintBean(bean.id.toString(), bean.title)
                openActivity("app/complaint/activity/complaint", {
                    complaintType(ComplaintType("pictureLive"))
                    complaintBean(complaint)
                })
            } else if (id == R.id.reward) {
                //打赏
                if (User.self == null) {
                    openActivity("app/login/activity")
                } else {
                    this.dialog {
                        setBackgroundColor(Color.TRANSPARENT)
                        // `context!!` throws if the fragment is no longer attached when the item
                        // is tapped.
                        setViewHelper(object : KViewHelper(this@PictureLiveDetailFragment.context!!) {

                            private lateinit var mSocre: String
                            private lateinit var mEditText: TextView
                            private lateinit var allScore: TextView
                            private lateinit var mSureReward: TextView
                            override fun getLayoutResId(): Int {
                                return R.layout.reward_layout
                            }

                            override fun createViewComplete(view: View) {
                                super.createViewComplete(view)
                                allScore = view.findViewById<View>(R.id.all_score) as TextView
                                mSureReward = view.findViewById<View>(R.id.m_button) as TextView
                                // Shows the user's current score; a missing score prints as
                                // "null".
                                allScore.text = string(allScore, R.string.now_score, User.self?.score.toString())
                                mEditText = view.findViewById<View>(R.id.reward_box6) as TextView
                                addEvent(
                                    view, R.id.reward_box1, R.id.reward_box2, R.id.reward_box3
                                    , R.id.reward_box4, R.id.reward_box5
                                )
                                // Tapping the custom amount clears any preset choice, then opens
                                // an input dialog seeded with the current text and writes the
                                // result back.
                                mEditText.onClick {
                                    current = null
                                    this@PictureLiveDetailFragment.input(mEditText.text.toString(), true) {
                                        mEditText.text = it
                                        true
                                    }?.show()
                                }
                                mSureReward.onClick {
                                    // A checked preset wins over typed text. For example, if box 3
                                    // is checked, its label is sent even when the field holds
                                    // another number.
                                    mSocre =
                                            if (current != null)
                                                current!!.text.toString() else mEditText.text.toString()
                                    this@PictureLiveDetailFragment.postEvent("to_reward") {
                                        rewardPictureLiveId(bean.id.toString())
                                        rewardPictureLiveTile(bean.title)
                                        rewardScore(mSocre)
                                    }
                                    // Closed only after the reward event is posted.
                                    dismiss()
                                }
                            }


                            // Holds the one checked preset, which makes the boxes act like radio
                            // buttons. The setter unchecks the old box first. That box's listener
                            // then sees `current === checkBox`, since the field still holds the
                            // old box, so it sets current to null inside the setter before the
                            // outer call stores the new value.
                            var current: CheckBox? = null
                                set(value) {
                                    field?.isChecked = false
                                    field = value
                                    mEditText.isFocusable = false
                                    mEditText.clearFocus()
                                }

                            // Ids that are missing or don't point to a CheckBox are skipped
                            // through `as?`.
                            private fun addEvent(view: View, vararg ids: Int) {
                                ids.forEach {
                                    val checkBox = view.findViewById<View>(it) as? CheckBox
                                    checkBox?.setOnCheckedChangeListener { compoundButton, b ->
                                        val checkBox = compoundButton as? CheckBox
                                        checkBox ?: return@setOnCheckedChangeListener
                                        if (b) {
                                            current = checkBox
                                            checkBox.setBackgroundResource(R.color.reward_score_selected)
                                        } else {
                                            // Clears the selection only when this box is the
                                            // current one, so unchecking an old box can't drop a
                                            // newer choice.
                                            if (current === checkBox) current = null
                                            checkBox.setBackgroundResource(R.color.white)
                                        }
                                    }
                                }
                            }
                        })
                    }?.show()
                }
            }
        }
    }

    override fun generateAdapter(): KRecyclerAdapter<PictureLiveDetailBean> {
        // One media layout is built per adapter and handed to it; `context!!` requires the
        // fragment to be attached.
        mVideoLayout = KSYMediaLayout(context!!)
        mVideoLayout.setOnSystemUiVisibilityChangeListener {
            println("PictureLiveDetailsAdapter it=$it")
        }
        mAdapter = PictureLiveDetailsAdapter(mVideoLayout)
        return mAdapter
    }

    override fun generateFragmentMgrI(): CFragmentMgr = PictureLiveDetailMgr()

    /**
     * Turns each banner's disk_url into a full image URL and keeps the list order; an empty list
     * sets no URLs on the loop view.
     */
    fun updateBanner(list: ArrayList<PictureLiveBannerBean>) {
        val urls = ArrayList<String>()
        list.forEach {
            val mergeImageUrl = UrlI.mergeImageUrl(it.disk_url)
            println(mergeImageUrl)
            urls.add(UrlI.mergeImageUrl(it.disk_url))
        }
        mLoopView.setUrls(urls)
    }
}
