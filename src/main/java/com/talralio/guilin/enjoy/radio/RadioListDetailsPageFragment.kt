/*
 * Shows a radio station's detail page: it plays the station's stream, shows a description that
 * folds to two lines, and lists the station's comments. Taps on the comment bar, on comment rows,
 * on toolbar menu items and in the reward dialog each become a postEvent call whose HashMap
 * carries the radio from params plus the data for that action. update, replyComment, changPraise
 * and updateComment apply incoming data to the views and the comment list. onParseView must bind
 * the views and generateAdapter must create mAdapter before any of these run, since both are
 * lateinit.
 */
package com.talralio.guilin.enjoy.radio

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRecyclerFragment
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentBean
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.detailBean
import com.talralio.guilin.enjoy.base.ankos.text
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.radio.anko.radio
import com.talralio.guilin.enjoy.radio.anko.radioId
import com.talralio.guilin.enjoy.radio.been.RadioDetailChildBean
import com.talralio.guilin.enjoy.radio.recycler.RadioListDetailsPageAdapter
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.anko.load
import com.alribex.library.anko.message
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.ksymedia.widget.KSYMediaLayout
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class RadioListDetailsPageFragment : CRecyclerFragment<CommentVo>() {

  /**
   * The player is paused in onPause and destroyed in onDestroyView, so it must not be used after
   * the view is gone.
   */
  private lateinit var mVideoPlay: KSYMediaLayout
  private lateinit var mRadioOpenBottom: TextView
  private lateinit var mRadioStationDetails: TextView
  private lateinit var mCommentNav: CommentNav
  private lateinit var mHeaderImage: ImageView

  override fun onParseView(savedInstanceState: Bundle?) {
    super.onParseView(savedInstanceState)
    // Each lookup needs the root view to exist and hold the id, because a null result cast to a
    // non-null type throws.
    mRadioStationDetails = view?.findViewById<View>(R.id.radio_station_details) as TextView
    mRadioOpenBottom = view?.findViewById<View>(R.id.radio_open_bottom) as TextView
    mVideoPlay = view?.findViewById<View>(R.id.videoPlayer) as KSYMediaLayout
    mCommentNav = view?.findViewById<View>(R.id.commentNav) as CommentNav
    mHeaderImage = view?.findViewById<View>(R.id.videoPlayer_header_image) as ImageView
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    // radioBean may be null; the callback captures it once, so a later change to params is not
    // seen by these branches.
    val radioBean = params.radio()
    mCommentNav.setCallback { type, params ->
      when (type) {
        "comment_nav_to_comment" -> {
          // The comment text typed in the bar comes from the callback's params and travels with
          // the radio's detail bean.
          postEvent("to_comment") {
            val map = this as HashMap<String, Any>
            map.detailBean(radioBean)
            map.message(params.text())
          }
        }
        "comment_nav_on_message_click" -> {
          // The all-comments screen opens only when a radio is present.
          if (null != radioBean) {
            openActivity("app/radio/activity/radio_all_comment", {
              radio(radioBean)
            })
          }
        }
        "comment_nav_on_share_click" -> {
          postEvent("to_share_content") {
            val map = this as HashMap<String, Any>
            map.radio(radioBean)
            map.shareType(params.shareType())
          }
        }
      }
    }
  }

  /**
   * Assigned only in generateAdapter; replyComment, changPraise and updateComment all go through
   * it.
   */
  private lateinit var mAdapter: RadioListDetailsPageAdapter
  override fun generateAdapter(): KRecyclerAdapter<CommentVo> {
    mAdapter = RadioListDetailsPageAdapter()
    return mAdapter
  }

  /**
   * Each row action becomes an event of the same type name; every branch except delete adds the
   * row's position so the praise and reply results can find the row again.
   */
  override fun onCallback(type: String, position: Int, bean: CommentVo, extra: HashMap<String, Any>) {
    val radioBean = params.radio()
    when (type) {
      "comment.to_delete_root" -> {
        postEvent(type) {
          val map = this as HashMap<String, Any>
          map.commentBean(CommentBean(bean, null))
        }
      }
      "comment.to_thumbs_up" -> {
        postEvent(type) {
          val map = this as HashMap<String, Any>
          if (null != radioBean) {
            map.radio(radioBean)
          }
          map.commentVo(bean)
          // Thumbs up and thumbs down differ only in this label, which changPraise later compares
          // against.
          map.praiseType(PraiseEnum.Praise.label)
          map.position(position)
        }
      }
      "comment.to_thumbs_down" -> {
        postEvent(type) {
          val map = this as HashMap<String, Any>
          if (null != radioBean) {
            map.radio(radioBean)
          }
          map.commentVo(bean)
          map.praiseType(PraiseEnum.UnPraise.label)
          map.position(position)
        }
      }
      "comment.to_reply_root" -> {
        postEvent(type) {
          val map = this as HashMap<String, Any>
          // The reply text arrives in extra, not in the bean.
          map.message(extra.message())
          if (null != radioBean) {
            map.radio(radioBean)
          }
          map.commentVo(bean)
          map.position(position)
        }
      }
    }
  }

  override fun generateFragmentMgrI(): CFragmentMgr? {
    return RadioListDetailsPageMgr()
  }

  override fun getContentViewResId(): Int = R.layout.fragment_radio_station_detail_page

  /**
   * Fills title, menu, thumbnail and description, starts playback, then sets up the fold of the
   * description text.
   */
  fun update(bean: RadioDetailChildBean) {
    mRadioStationDetails.text = bean.describes
    toolbar?.setTitle(bean.name, KToolbar.Location.Left)
    toolbar?.inflateMenu(R.menu.content_detail_menu)
    mVideoPlay.thumbImage.load(UrlI.mergeImageUrl(bean.header_img), R.drawable.ksy_default_thumbnail)
    mVideoPlay.setup(bean.encode_address)
    mVideoPlay.start()

    // These locals are shared by the post block and the click handler: bool is true while
    // expanded, totalH is the full text height, lineH the height of one line.
    var bool = true
    var totalH: Int = 0
    var lineH: Int = 0
    var animator:ValueAnimator? = null
    // post runs after layout, so height and lineCount are measured; for example 300 px over 6
    // lines gives lineH 50 and folds the text to 100 px.
    mRadioStationDetails.post {
      totalH = mRadioStationDetails.height
      var lineCount = mRadioStationDetails.lineCount
      // Integer division, so the view must report at least one line here.
      lineH = totalH / lineCount
      setHeight(lineH * 2)
      bool = false
    }

    mRadioOpenBottom.onClick {
      // Clicks before measurement are ignored, since totalH is still 0.
      if (totalH == 0) return@onClick
      // Cancelling first and starting from the current height lets a second tap reverse a running
      // animation from where it stands instead of jumping.
      animator?.cancel()
      val height = mRadioStationDetails.height
      bool = !bool
      // After the toggle, true expands to the full height and false folds back to two lines, with
      // the label switched to match.
      val h = if (bool) {
        mRadioOpenBottom.text = "[收起]"
        totalH
      } else {
        mRadioOpenBottom.text = "[展开]"
        lineH * 2
      }
      // the "height" property is applied through setHeight
      animator = ValueAnimator.ofInt(height, h)
      animator?.addUpdateListener { setHeight(it.animatedValue as Int) }
      // The height change takes 500 ms.
      animator?.setDuration(500L)?.start()
    }
  }

  /**
   * Nothing happens without a radio, and a user who is not logged in is sent to login whatever
   * item was tapped.
   */
  override fun onNavCallback(id: Int) {
    super.onNavCallback(id)
    val radioBean = params.radio()
    if (null != radioBean) {
      if (User.self == null) {
        openActivity("app/login/activity")
      } else if (id == R.id.complaint) {
        val bean = ComplaintBean(radioBean.id.toString(), radioBean.shareTitle)
        val type = ComplaintType("radioLive")
        openActivity("app/complaint/activity/complaint", {
          complaintType(type)
          complaintBean(bean)
        })
      } else if (id == R.id.reward) {
        if (User.self == null) {
          openActivity("app/login/fragment")
        } else {
          dialog {
            setBackgroundColor(Color.TRANSPARENT)
            setViewHelper(object : KViewHelper(this@RadioListDetailsPageFragment.context!!) {
              private lateinit var mEditText: TextView
              // Holds the single checked preset box; the setter unchecks the previous one and
              // takes focus away from the custom amount field.
              var current: CheckBox? = null
                set(value) {
                  // Unchecking the old box fires its listener, which re-enters this setter with
                  // null before field takes the new value; the outer assignment then sets the
                  // final value.
                  if (field !== value) field?.isChecked = false
                  field = value
                  mEditText.isFocusable = false
                  mEditText.clearFocus()
                }
              private lateinit var mSource: String
              private lateinit var allScore: TextView
              private lateinit var mSureReward: TextView

              override fun getLayoutResId(): Int = R.layout.reward_layout

              // Ids that are not CheckBoxes are skipped by the safe cast.
              private fun addEvent(view: View, vararg small: Int) {
                for (id in small) {
                  (view.findViewById<View>(id) as? CheckBox)?.setOnCheckedChangeListener { button, isChecked ->
                    val checkBox = button as? CheckBox
                    if (null != checkBox) {
                      if (isChecked) {
                        current = checkBox
                        checkBox.setBackgroundResource(R.color.reward_score_selected)
                      } else {
                        if (current === checkBox) current = null
                        checkBox.setBackgroundResource(R.color.white)
                      }
                    }
                  }
                }
              }

              override fun createViewComplete(view: View) {
                super.createViewComplete(view)
                allScore = view.findViewById<View>(R.id.all_score) as TextView
                mSureReward = view.findViewById<View>(R.id.m_button) as TextView
                // The current score is shown; with no user the text is the string null.
                allScore.text = allScore.string(R.string.now_score, User.self?.score.toString())
                mEditText = view.findViewById<View>(R.id.reward_box6) as TextView
                addEvent(view, R.id.reward_box1, R.id.reward_box2, R.id.reward_box3, R.id.reward_box4, R.id.reward_box5)
                // Tapping the custom field clears any preset and opens an input dialog seeded with
                // the field's text; the lambda writes the result back and returns true.
                mEditText.onClick {
                  current = null
                  this@RadioListDetailsPageFragment.input(mEditText.text.toString(), true) {
                    mEditText.text = it
                    true
                  }?.show()
                }

                mSureReward.onClick {
                  // A checked preset's text takes precedence over the custom field.
                  mSource = if (null != current) {
                    current?.text.toString()
                  } else {
                    mEditText.text.toString()
                  }
                  // The amount is sent as text with the radio's id, then the dialog closes.
                  postEvent("to_reward") {
                    val map = this as HashMap<String, Any>
                    map.radioId(radioBean.id)
                    map.rewardScore(mSource)
                  }
                  dismiss()
                }
              }
            })
          }?.show()
        }
      }
    }
  }

  override fun onPause() {
    super.onPause()
    mVideoPlay.onPause()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    mVideoPlay.onDestroy()
  }

  /**
   * Reassigning the layout params makes the view lay out again at the new height.
   */
  private fun setHeight(height: Int) {
    val layoutParams = mRadioStationDetails.layoutParams
    layoutParams.height = height
    mRadioStationDetails.layoutParams = layoutParams
  }

  /**
   * Builds a new list of the current items with the reply appended and hands it to the adapter.
   */
  fun replyComment(bean: CommentVo) {
    val list: MutableList<CommentVo> = ArrayList()
    list.addAll(this@RadioListDetailsPageFragment.list)
    list.add(bean)
    mAdapter.changeList(list)
  }

  /**
   * Copies the counts from praiseBean and moves the row's status: 1 or 2 go to 0, and 0 goes to 1
   * for the praise label or 2 otherwise; any other value leaves the status as it was.
   */
  fun changPraise(position: Int, praiseBean: PraiseBean, praiseStatus: Int, type: String) {
    val message = "********************---position=${position}----praiseBean=${praiseBean}------praiseStatus=${praiseStatus}--------*****************"
    Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${message})))   -->>  trace end  <<--")
    // position must lie within the current list.
    val commentVo = list[position]
    commentVo.praise_count = praiseBean.praise
    commentVo.unpraise_count = praiseBean.unpraise

    if (praiseStatus == 1) {
      //当前是点赞数
      commentVo.praiseStatus = 0
    } else if (praiseStatus == 0) {
      //当前没有点赞
      if (type == PraiseEnum.Praise.label) {
        //点赞
        commentVo.praiseStatus = 1
      } else {
        //点踩
        commentVo.praiseStatus = 2
      }
    } else if (praiseStatus == 2) {
      //当前是负数
      commentVo.praiseStatus = 0
    }

    // Only the changed row is redrawn.
    mAdapter.notifyItemChanged(position)
  }

  /**
   * Removes the given comment from the adapter.
   */
  fun updateComment(bean: CommentVo) {
    val message = "*****updateComment*******----bean=${bean}--------***********"
    Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${message})))   -->>  trace end  <<--")
    mAdapter.removeItem(bean)
  }

}
