/*
 * Shows a dialog with on/off radio pairs for the comment, reward and barrage settings of a live
 * session. show() takes a LiveSettingData and, for a user whose role is non-null, marks off2 or
 * off3 values as openable. It then sets each pair's checked state and opacity and displays the
 * dialog. Tapping an "on" button whose setting is not openable shows a toast and checks the "off"
 * button instead. On dismissal, each pair is compared with its starting value, and the callback is
 * invoked only if at least one switch changed.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.content.Context
import android.widget.RadioButton
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.videoLive.data.LiveSettingData
import com.talralio.mediapro.module.videoLive.data.LiveSettingENUM
import com.alribex.library.anko.toast
import com.alribex.library.widget2021.dialog.DialogView

class LiveSettingView(context: Context) : DialogView(context) {

    /**
     * Property initializers run in declaration order, so this block runs before the findViewById
     * lookups below, and those lookups depend on this layout being set.
     */
    init {
        setTitle(R.string.live_setting_switch_title)
        setCustomView(R.layout.video_live_setting_layout)
    }

    /**
     * Assigned only in show(), so a click or dismissal before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSettingData: LiveSettingData

    /**
     * Takes the comment, reward and barrage results in that order.
     */
    private var mCallback: ((LiveSettingENUM?, LiveSettingENUM?, LiveSettingENUM?) -> Unit)? = null

    /**
     * Read once at construction and used only in the comment log line; show() reads UserVO.localVO
     * again.
     */
    private val mRole = UserVO.localVO?.role

    // Value to report for a switch: on when checked, off3 when it was on and is now off, null when unchanged
    private fun check(lsenum: LiveSettingENUM?, z: Boolean): LiveSettingENUM? {
        return when {
            z -> LiveSettingENUM.on
            lsenum == LiveSettingENUM.on -> LiveSettingENUM.off3
            else -> null
        }
    }

    /**
     * Example: comment was on and is now unchecked gives off3, reward was off2 and stays off gives
     * null, and barrage was off2 and is now checked gives on, so the callback gets (off3, null,
     * on). If all three are null, the callback is skipped.
     */
    override fun onDismissed() {
        val comment = check(mSettingData.isComment, mCommentOnBtn.isChecked)
        val reward = check(mSettingData.canReward, mRewardOnBtn.isChecked)
        val barrage = check(mSettingData.canBulletScreen, mBarrageOnBtn.isChecked)
        if (null != comment || null != reward || null != barrage) {
            mCallback?.invoke(comment, reward, barrage)
        }
    }

    private fun setup(onView: RadioButton, offView: RadioButton, opened: Boolean, openable: Boolean) {
        onView.isChecked = opened
        offView.isChecked = opened.not()
        // Only an off setting that cannot be opened is dimmed to 0.6; an on setting stays at full
        // opacity even when it is not openable.
        val alpha = if (opened.not() && openable.not()) 0.6f else 1.0f
        onView.alpha = alpha
        offView.alpha = alpha
    }

    private val mBarrageOffBtn = findViewById<RadioButton>(R.id.radio_barrage_off)!!
    /**
     * The listener runs after the tap has checked this button, so checking the off button is what
     * undoes a choice the user may not make.
     */
    private val mBarrageOnBtn = findViewById<RadioButton>(R.id.radio_barrage_on)!!.apply {
        setOnClickListener {
            LogUtil.e("弹幕${isChecked}")
            if (mSettingData.canBulletScreen.openable.not()) {
                toast(R.string.live_setting_barrage_no_permission_open)
                mBarrageOffBtn.isChecked = true
            }
        }
    }

    private val mRewardOffBtn = findViewById<RadioButton>(R.id.radio_reward_off)!!
    private val mRewardOnBtn = findViewById<RadioButton>(R.id.radio_reward_on)!!.apply {
        setOnClickListener {
            LogUtil.e("打赏${isChecked}")
            if (mSettingData.canReward.openable.not()) {
                toast(R.string.live_setting_reward_no_permission_open)
                mRewardOffBtn.isChecked = true
            }
        }
    }

    private val mCommentOffBtn = findViewById<RadioButton>(R.id.radio_comment_off)!!
    private val mCommentOnBtn = findViewById<RadioButton>(R.id.radio_comment_on)!!.apply {
        setOnClickListener {
            LogUtil.e("评论${isChecked} ${mRole}")
            if (mSettingData.isComment.openable.not()) {
                toast(R.string.live_setting_comment_no_permission_open)
                mCommentOffBtn.isChecked = true
            }
        }
    }

    fun show(setting: LiveSettingData, callback: (LiveSettingENUM?, LiveSettingENUM?, LiveSettingENUM?) -> Unit) {
        val account = UserVO.localVO
        // Any non-null role counts, whatever its value.
        val master = account?.role != null
        // These calls run before setup() so that openable, once raised, already governs the
        // dimming and the click checks. They set openable on the passed values themselves, not on
        // copies.
        showSetup(master, setting.isComment)
        showSetup(master, setting.canReward)
        showSetup(master, setting.canBulletScreen)
        this.mSettingData = setting
        this.mCallback = callback
        setup(mCommentOnBtn, mCommentOffBtn, setting.isComment.opened, setting.isComment.openable)
        setup(mRewardOnBtn, mRewardOffBtn, setting.canReward.opened, setting.canReward.openable)
        setup(mBarrageOnBtn, mBarrageOffBtn, setting.canBulletScreen.opened, setting.canBulletScreen.openable)
        super.show()
    }

    // A user with a role may reopen settings that are off2 or off3
    private fun showSetup(master: Boolean, lsenum: LiveSettingENUM?) {
        if (master) {
            if (arrayListOf(LiveSettingENUM.off2, LiveSettingENUM.off3).contains(lsenum)) {
                lsenum?.openable = true
            }
        }
    }

}
