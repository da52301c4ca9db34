/*
 * Shows a dialog for editing the approval settings held in an IApprovalData: three switches
 * (reward, barrage, comment) with system, on and off choices, a view score and a comment score
 * typed as text, and a grade level of 0, 1 or 2. The init block loads the layout and attaches the
 * two score watchers. show calls initialize, which stores data and the list of setting kinds,
 * hides rows whose kind is not listed, and fills in and wires up the rows that stay visible so
 * user choices write back into data. The positive button hands data to its submit function with
 * this view's context.
 */
package com.talralio.mediapro.core.approval

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.approval.enums.ApprovalTypeENUM
import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.widget2021.dialog.DialogView

class ApprovalView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : DialogView(context, attrs, defStyleAttr) {
    /**
     * Both secondary constructors pass defStyleAttr 0, and the no-attrs one also passes null attrs
     * to the primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * The kinds of setting to display. It is cleared and refilled on every initialize, so a row
     * shown by an earlier call becomes GONE when its kind is missing from the new list.
     */
    private val mTypeList: MutableList<ApprovalTypeENUM> = mutableListOf()

    private val mViewScoreView: TextView
    private val mCommentScoreView: TextView
    private val mCommentRadioSys: RadioButton
    private val mCommentRadioOn: RadioButton
    private val mCommentRadioOff: RadioButton
    private val mBarrageRadioSys: RadioButton
    private val mBarrageRadioOn: RadioButton
    private val mBarrageRadioOff: RadioButton
    private val mRewardRadioSys: RadioButton
    private val mRewardRadioOn: RadioButton
    private val mRewardRadioOff: RadioButton
    private val mGradeRadio0: RadioButton
    private val mGradeRadio1: RadioButton
    private val mGradeRadio2: RadioButton

    /**
     * Set only in initialize and read by the score watchers, the radio listeners and the positive
     * button. Reading it before the first initialize throws UninitializedPropertyAccessException,
     * so score text must not change before then.
     */
    lateinit var data: IApprovalData
        private set

    init {
        setTitle(com.talralio.mediapro.R.string.approval_dialog_title)
        // The custom layout must be in place before the findViewById calls below, which look up
        // its children.
        setCustomView(com.talralio.mediapro.R.layout.approval_layout)


        mViewScoreView = findViewById(com.talralio.mediapro.R.id.view_score_input)
        // This watcher logs the text at each stage of an edit and stores the entered score in data.
        mViewScoreView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                LogUtil.e("ApprovalView beforeViewScoreTextChanged ${s}")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtil.e("ApprovalView onViewScoreTextChanged ${s}")
            }

            override fun afterTextChanged(s: Editable?) {
                LogUtil.e("ApprovalView afterViewScoreTextChanged ${s}")
                // Only text that parses as an Int is stored. For example, "15" stores 15, while
                // empty text or "1a" leaves the previous score in data.
                s?.toString()?.toIntOrNull()?.let { data.iApprovalViewScoreVal = it }
            }
        })

        mCommentScoreView = findViewById(com.talralio.mediapro.R.id.comment_score_input)
        mCommentScoreView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                LogUtil.e("ApprovalView beforeCommentScoreTextChanged ${s}")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtil.e("ApprovalView onCommentScoreTextChanged ${s}")

            }

            override fun afterTextChanged(s: Editable?) {
                LogUtil.e("ApprovalView afterCommentScoreTextChanged ${s}")
                // Same parse-or-ignore rule as the view score, written to the comment score.
                s?.toString()?.toIntOrNull()?.let { data.iApprovalCommentScoreVal = it }
            }

        })

        mCommentRadioSys = findViewById(com.talralio.mediapro.R.id.radio_comment_system)
        mCommentRadioOn = findViewById(com.talralio.mediapro.R.id.radio_comment_on)
        mCommentRadioOff = findViewById(com.talralio.mediapro.R.id.radio_comment_off)

        mBarrageRadioSys = findViewById(com.talralio.mediapro.R.id.radio_barrage_system)
        mBarrageRadioOn = findViewById(com.talralio.mediapro.R.id.radio_barrage_on)
        mBarrageRadioOff = findViewById(com.talralio.mediapro.R.id.radio_barrage_off)

        mRewardRadioSys = findViewById(com.talralio.mediapro.R.id.radio_reward_system)
        mRewardRadioOn = findViewById(com.talralio.mediapro.R.id.radio_reward_on)
        mRewardRadioOff = findViewById(com.talralio.mediapro.R.id.radio_reward_off)

        mGradeRadio0 = findViewById(com.talralio.mediapro.R.id.radio_grade_normal)
        mGradeRadio1 = findViewById(com.talralio.mediapro.R.id.radio_grade_level_1)
        mGradeRadio2 = findViewById(com.talralio.mediapro.R.id.radio_grade_level_2)
    }

    /**
     * Sets the row to VISIBLE when type is in mTypeList and to GONE otherwise. callback runs only
     * for a visible row, so a hidden row's buttons, text and listeners are left untouched.
     */
    private fun toValidateView(
        type: ApprovalTypeENUM, id: Int, callback: () -> Unit
    ) {
        val vLayout: View = findViewById(id)
        vLayout.visibility = if (mTypeList.contains(type)) View.VISIBLE else View.GONE
        if (vLayout.visibility == View.VISIBLE) {
            callback()
        }
    }

    /**
     * Applies the same enabled state to every button passed in. When an OpenCan flag is false, a
     * switch still shows its current choice but the user cannot change it.
     */
    private fun setButtonsEnabled(toggle: Boolean, vararg buttons: RadioButton) {
        buttons.forEach { button -> button.isEnabled = (toggle) }
    }

    /**
     * Within each switch block, the initial checked button is set before this call attaches its
     * listeners. Seeding the choice on the first call therefore does not write a value back into
     * data.
     */
    fun initialize(
        list: List<ApprovalTypeENUM>, data: IApprovalData
    ) {
        this.data = data
        mTypeList.clear()
        mTypeList.addAll(list)

        toValidateView(ApprovalTypeENUM.REWARD_SWITCH, com.talralio.mediapro.R.id.reward_switch_row) {
            setButtonsEnabled(
                data.iApprovalRewardOpenCan, mRewardRadioSys, mRewardRadioOn, mRewardRadioOff
            )
            // 设置初始值
            when (data.iApprovalRewardENUM) {
                ApprovalSetupENUM.system -> mRewardRadioSys.isChecked = true
                ApprovalSetupENUM.on -> mRewardRadioOn.isChecked = true

                // All three off values share the single Off button. Any other value leaves every
                // button in its current state.
                ApprovalSetupENUM.off1, ApprovalSetupENUM.off2, ApprovalSetupENUM.off3 -> mRewardRadioOff.isChecked =
                    true

                else -> {}
            }

            mRewardRadioSys.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalRewardENUM = ApprovalSetupENUM.system
            }
            mRewardRadioOn.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalRewardENUM = ApprovalSetupENUM.on
            }
            mRewardRadioOff.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                // Picking Off always stores off3. A data value of off1 or off2 only becomes off3
                // if the user leaves Off and then picks it again, because re-checking an already
                // checked button fires no change.
                data.iApprovalRewardENUM = ApprovalSetupENUM.off3
            }
        }


        toValidateView(ApprovalTypeENUM.VIEW_SCORE, com.talralio.mediapro.R.id.view_score_row) {
            // Shows the score as decimal text, so 30 becomes "30". This fires the watcher, which
            // parses "30" and stores the same 30 again.
            mViewScoreView.text = "${data.iApprovalViewScoreVal}"
        }

        toValidateView(ApprovalTypeENUM.COMMENT_SCORE, com.talralio.mediapro.R.id.comment_score_row) {
            mCommentScoreView.text = "${data.iApprovalCommentScoreVal}"
        }

        // The barrage row follows the same enable, seed and listen steps as the reward row, using
        // the barrage fields of data.
        toValidateView(ApprovalTypeENUM.BARRAGE_SWITCH, com.talralio.mediapro.R.id.barrage_switch_row) {
            setButtonsEnabled(
                data.iApprovalBarrageOpenCan, mBarrageRadioSys, mBarrageRadioOn, mBarrageRadioOff
            )
            // 设置初始值
            when (data.iApprovalBarrageENUM) {
                ApprovalSetupENUM.system -> {
                    mBarrageRadioSys.isChecked = true
                }

                ApprovalSetupENUM.on -> {
                    mBarrageRadioOn.isChecked = true
                }

                ApprovalSetupENUM.off1, ApprovalSetupENUM.off2, ApprovalSetupENUM.off3 -> {
                    mBarrageRadioOff.isChecked = true
                }

                else -> {}
            }
            mBarrageRadioSys.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalBarrageENUM = ApprovalSetupENUM.system
            }
            mBarrageRadioOn.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalBarrageENUM = ApprovalSetupENUM.on
            }
            mBarrageRadioOff.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalBarrageENUM = ApprovalSetupENUM.off3
            }
        }

        // The comment switch row uses the same pattern again, driven by the comment fields.
        toValidateView(ApprovalTypeENUM.COMMENT_SWITCH, com.talralio.mediapro.R.id.comment_switch_row) {
            setButtonsEnabled(
                data.iApprovalCommentOpenCan, mCommentRadioSys, mCommentRadioOn, mCommentRadioOff
            )
            // 设置初始值
            when (data.iApprovalCommentENUM) {
                ApprovalSetupENUM.system -> {
                    mCommentRadioSys.isChecked = true
                }

                ApprovalSetupENUM.on -> {
                    mCommentRadioOn.isChecked = true
                }

                ApprovalSetupENUM.off1, ApprovalSetupENUM.off2, ApprovalSetupENUM.off3 -> {
                    mCommentRadioOff.isChecked = true
                }

                else -> {}
            }
            mCommentRadioSys.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalCommentENUM = ApprovalSetupENUM.system
            }
            mCommentRadioOn.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalCommentENUM = ApprovalSetupENUM.on
            }
            mCommentRadioOff.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalCommentENUM = ApprovalSetupENUM.off3
            }
        }

        // When a grade button becomes checked it stores its level: 0 for normal, 1 and 2 for the
        // two levels. No button is checked here from data.
        toValidateView(ApprovalTypeENUM.GRADE, com.talralio.mediapro.R.id.grade_row) {
            mGradeRadio0.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalGradeLevelVal = 0
            }
            mGradeRadio1.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalGradeLevelVal = 1
            }
            mGradeRadio2.setOnCheckedChangeListener { _, isChecked: Boolean ->
                if (!isChecked) return@setOnCheckedChangeListener
                data.iApprovalGradeLevelVal = 2
            }

        }
    }


    /**
     * Submission goes through data with this view's context. The method then returns whatever the
     * base negative-button handler returns for the same button.
     */
    override fun onPositiveBtnClick(button: Button): Boolean {
        data.iApprovalSubmitFun(context)
        return super.onNegativeBtnClick(button)
    }

    /**
     * Binds data and the visible kinds before the base show, so rows and values are already in
     * place when the dialog appears.
     */
    fun show(
        list: List<ApprovalTypeENUM>, data: IApprovalData
    ) {
        this.initialize(list, data)
        super.show()
    }
}
