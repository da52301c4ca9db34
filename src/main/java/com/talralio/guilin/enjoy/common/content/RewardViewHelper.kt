/*
 * Builds the reward dialog's view and holds its selection state. createViewComplete binds the
 * views, shows the user's score, and wires five preset boxes to one shared RewardBoxCheckChange.
 * It also attaches click handlers to the amount field and the confirm button. Confirm takes
 * current's text, or the field's text when current is null.
 */
package com.talralio.guilin.enjoy.common.content

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.alribex.library.anko.string
import com.alribex.library.app.dialog.helper.KViewHelper
import org.jetbrains.anko.onClick

class RewardViewHelper(
    val owner: RewardDialogCallback,
    context: Context) : KViewHelper(context) {
    // Only one preset amount stays checked; choosing one also takes focus off the custom amount field
    var current: CheckBox? = null
        set(value) {
            // Unchecking the old box fires its listener with false, which only repaints it white,
            // so current is not reassigned during this setter.
            field?.isChecked = false
            field = value
            // This runs even for null, so after any selection change the field cannot take focus
            // and is filled through the input dialog instead.
            mEditText.isFocusable = false
            mEditText.clearFocus()
        }
    private lateinit var mSureReward: TextView
    private lateinit var allScore: TextView
    lateinit var mSocre: String
    lateinit var mEditText: TextView
    override fun getLayoutResId(): Int {
        return R.layout.reward_layout
    }

    private fun addEvent(view: View, vararg ids: Int) {
        val o = RewardBoxCheckChange(this)
        ids.forEach { id ->
            val list = view.findViewById<View>(id) as? CheckBox
            list?.setOnCheckedChangeListener(
                RewardBoxCheckedListener(view, o)
            )
        }
    }

    override fun createViewComplete(view: View) {
        super.createViewComplete(view)
        allScore = view.findViewById(R.id.all_score)
        mSureReward = view.findViewById(R.id.m_button)
        allScore.text =
            allScore.string(R.string.now_score, User.self?.score.toString())
        // Assigned before any box listener is wired, because the current setter touches mEditText.
        mEditText = view.findViewById(R.id.reward_box6)

        addEvent(
            view,
            R.id.reward_box1,
            R.id.reward_box2,
            R.id.reward_box3,
            R.id.reward_box4,
            R.id.reward_box5)

        mEditText.onClick(CustomAmountClickListener(this))
        mSureReward.onClick(RewardConfirmListener(this))
    }
}
