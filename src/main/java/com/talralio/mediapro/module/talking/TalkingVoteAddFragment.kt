/*
 * Lets the user compose a poll from a title, a list of text options and a duration chosen in a
 * spinner, then submits it. Options live in the recycler list together with an Add row: tapping
 * that row opens a text dialog and inserts a Normal option at the Add row's position. Edit and
 * remove buttons on option rows post custom callback strings that onCallback matches to reopen the
 * dialog or drop the row. The submit menu item joins the option texts and sends title, expiry time
 * and options through loader. On a non-null result it hands the data to TalkingCenter and finishes
 * the activity after 500 ms.
 */
package com.talralio.mediapro.module.talking

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.core.ankos.SpinnerAdapter
import com.talralio.mediapro.core.ankos.setup
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.talking.bean.MomentVoteAddVO
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingData
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.delay
import com.alribex.library.anko.dip
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.KToolbar
import java.util.Date

/**
 * 动态投票
 */
class TalkingVoteAddFragment : CRefreshRecyclerFragment<MomentVoteAddVO>() {

  /**
   * Two view types, each mapped to its own layout and holder; any other type value throws Error.
   */
  private val mAdapter = object : KRecyclerAdapter<MomentVoteAddVO>() {
    override fun getItemViewLayoutResId(viewType: Int): Int {
      return when (viewType) {
        MomentVoteAddVO.Type.Add.value -> R.layout.talking_add_vote_item
        MomentVoteAddVO.Type.Normal.value -> R.layout.talking_vote_add_item
        else -> throw Error()
      }
    }

    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<MomentVoteAddVO> {
      return when (viewType) {
        MomentVoteAddVO.Type.Normal.value -> InnerItemHolder(itemView)
        MomentVoteAddVO.Type.Add.value -> InnerAddHolder(itemView)
        else -> throw Error()
      }
    }

    // A missing item or type yields 0, so it resolves only if one of the Type values is 0.
    override fun getItemViewType(position: Int): Int = toGetItem(position)?.type?.value ?: 0

    inner class InnerItemHolder(itemView: View) : KRecyclerHolder<MomentVoteAddVO>(itemView) {

      private val mContent = itemView.findViewById<TextView>(R.id.vote_item_content)

      private val mEdit = itemView.findViewById<TextView>(R.id.edit_id)

      private val mRemove = itemView.findViewById<TextView>(R.id.remove_id)

      init {
        mContent.isClickable = true
        mEdit.isClickable = true
        mRemove.isClickable = true
        // These literal strings must match the cases in onCallback exactly, or the taps are
        // ignored.
        mEdit.setOnClickListener { post("k_recycler_holder_item_edit_moment_vote_item") }
        mRemove.setOnClickListener { post("k_recycler_holder_item_remove_moment_vote_item") }
      }

      override fun update(position: Int, bean: MomentVoteAddVO) {
        super.update(position, bean)
        mContent.text = bean.content
      }
    }

    inner class InnerAddHolder(itemView: View) : KRecyclerHolder<MomentVoteAddVO>(itemView) {

      private val mButton = itemView.findViewById<Button>(R.id.add_option_id)

      init {
        mButton.setOnClickListener { postClick() }
      }

      override fun update(position: Int, bean: MomentVoteAddVO) {
        super.update(position, bean)
        // The label comes from the bean's content, which is the text given to the Add row when the
        // list is built.
        mButton.text = bean.content
      }
    }
  }

  private lateinit var mTimeSpinner: Spinner

  private lateinit var mTimeSpinnerAdapter: SpinnerAdapter<TimeSpinnerVO>

  /**
   * Assigned only through the spinner's selection callback; reading it at submit before any
   * selection was delivered throws UninitializedPropertyAccessException.
   */
  lateinit var mSelectTimeVO: TimeSpinnerVO

  private lateinit var mVoteTitle: EditText

  override fun getContentViewResId(): Int =
    R.layout.talking_add_vote_layout

  override fun getRecyclerItemDecorationGap(): Int =
    dip(5)

  override fun toGenerateAdapter(): KRecyclerAdapter<MomentVoteAddVO> = mAdapter

  override fun onParseView(savedInstanceState: Bundle?) {
    super.onParseView(savedInstanceState)
    mVoteTitle = (view ?: throw Error()).findViewById(R.id.content_id)
    mTimeSpinner = (view ?: throw Error()).findViewById(R.id.time_spinner)
    // Deferred with post so the spinner has been measured and the drop-down can take its width.
    mTimeSpinner.post {
      mTimeSpinner.dropDownWidth = mTimeSpinner.width
    }
    mTimeSpinnerAdapter = mTimeSpinner.setup { _, data ->
      mSelectTimeVO = data
    }
    // Each entry's spinnerID is its duration in milliseconds, which TimeSpinnerVO.time adds to the
    // current time.
    mTimeSpinnerAdapter.toChangeList(
        arrayListOf(
            TimeSpinnerVO(TimeSpinnerVO.DAY_5, getString(R.string.vote_time_5_day)),
            TimeSpinnerVO(TimeSpinnerVO.DAY_10, getString(R.string.vote_time_10_day)),
            TimeSpinnerVO(TimeSpinnerVO.DAY_15, getString(R.string.vote_time_15_day))
        )
    )
    mTimeSpinner.setSelection(0)
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    toolbar?.setTitle(R.string.vote_add_title, KToolbar.Location.Left)
    toolbar?.inflateMenu(R.menu.release_menu)

    // The list starts with only the Add row, so option rows are inserted relative to it.
    val list = arrayListOf<MomentVoteAddVO>()
    list.add(MomentVoteAddVO(MomentVoteAddVO.Type.Add, "添 加"))
    toChangeList(list)

  }

  override fun onCallback(type: String, position: Int, bean: MomentVoteAddVO, extra: HashMap<String, Any>) {
    when (type) {
      "k_recycler_holder_item_remove_moment_vote_item" -> {
        // Removes by the adapter position reported with the callback.
        mAdapter.toRemoveItem(position)
      }
      "k_recycler_holder_item_click" -> {
        when (bean.type) {
          MomentVoteAddVO.Type.Add -> {
            onDialog(R.string.moment_vote_input, null) {
              // The dialog only calls back with non-empty text, so every Normal row has content.
              mAdapter.toAddItem(MomentVoteAddVO(MomentVoteAddVO.Type.Normal, it), position)
            }
          }
          else -> {
          }
        }
      }
      "k_recycler_holder_item_edit_moment_vote_item" -> {
        onDialog(R.string.moment_vote_edit, bean.content) {
          mAdapter.toChangeItem(MomentVoteAddVO(MomentVoteAddVO.Type.Normal, it), position)
        }
      }
    }
  }

  private fun onDialog(title: Int, content: String?, callback: (content: String) -> Unit) {
    // Returns without showing anything if the fragment is no longer attached.
    val context = context ?: return
    val view = View.inflate(context, R.layout.edit_content_dialog, null)
    val text = view.findViewById<EditText>(R.id.edit_content)
    text.setText(content)
    val builder = dialog {
      setTitle(title)
      setView(view)
      // Empty input shows a toast and skips the callback; the dialog is dismissed here only after
      // a successful callback.
      setPositiveButton(R.string.k_alert_positive_text, false) { d, _, _ ->
        text.clearFocus()
        val str = text.text.toString()
        when {
          str.isEmpty() -> toast(R.string.vote_toast_option_empty)
          else -> {
            callback(str)
            d?.dismiss()
          }
        }
      }
      setNegativeButton(R.string.k_alert_negative_text, true)
    }
    builder?.show()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.submit_id) {
      val content = mVoteTitle.text.toString()
      // The list still contains the Add row, so it is filtered out; options "A" and "B" become
      // "A@aosa@B".
      val option = list
          .filter { it.type != MomentVoteAddVO.Type.Add }
          .map { it.content }
          .joinToString(separator = "@aosa@")
      // Order matters: no options gives the add-option toast first; otherwise the size check
      // counts the Add row, so Add plus one option (size 2) is rejected and at least two options
      // are required.
      when {
      // 判断是否 选项 为空
        option.isEmpty() -> toast(R.string.vote_toast_add_option)
      // 判断是否 选项 只有一项
        list.size < 3 -> toast(R.string.vote_toast_option_limit)
      // 否则 提交投票信息
        else -> {
          loader(R.string.vote_add_ing, "MOMENT.RELEASE.VOTE") { helper ->
            helper.params {
              stringI(content)
              // An absolute expiry timestamp computed at submit time, not the chosen duration
              // itself.
              stringII(mSelectTimeVO.time.toString())
              stringIII(option)
            }.completion {
              // A null bean after the cast is treated as a failed submission.
              val data = it.beanAny() as TalkingData?
              when (data) {
                null -> toast(R.string.vote_add_failed)
                else -> {
                  // The new data is handed to TalkingCenter and the activity closed 500 ms later,
                  // not immediately.
                  delay({
                    TalkingCenter.added(data)
                    activity?.finish()
                  }, 500L)
                }
              }
            }.request()
          }
        }
      }
    }
    // Always delegates to super, even after handling submit.
    return super.onOptionsItemSelected(item)
  }

  data class TimeSpinnerVO(
      override var spinnerID: Long,
      override val text: String
  ) : ISpinnerVO {
    override var spinnerSTEP: Int = 0

    /**
     * Recomputed on every read from the current clock, so each access returns a later value.
     */
    val time: Long
      get() = Date().time + spinnerID

    companion object {
      /**
       * 1000 * 60 * 60 * 24 is evaluated as Int (86,400,000); multiplying by 5L promotes it to
       * Long, giving 432,000,000 ms for five days.
       */
      internal const val DAY_5 = 1000 * 60 * 60 * 24 * 5L
      internal const val DAY_10 = 1000 * 60 * 60 * 24 * 10L
      internal const val DAY_15 = 1000 * 60 * 60 * 24 * 15L
    }
  }
}
