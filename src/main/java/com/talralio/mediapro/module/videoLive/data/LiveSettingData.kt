/*
 * Keeps the comment, reward and barrage switches of a live room, merges new values into them and
 * renders them as one styled line. update returns true only when a field really changed, which
 * signals that text from build is out of date.
 */
package com.talralio.mediapro.module.videoLive.data

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.ankos2021.spannable
import com.talralio.mediapro.core.ankos2021.strikethrough

data class LiveSettingData(
    var isComment: LiveSettingENUM,
    var canReward: LiveSettingENUM,
    var canBulletScreen: LiveSettingENUM,
) {

    /**
     * Every field of the source is non-null, so this copies all three and reports whether any of
     * them differed.
     */
    fun update(data: LiveSettingData): Boolean {
        return update(data.isComment, data.canReward, data.canBulletScreen)
    }

    /**
     * A null argument leaves its field as it is, so partial updates work, and a value equal to the
     * current one does not count as a change.
     */
    fun update(
        isComment: LiveSettingENUM?,
        canReward: LiveSettingENUM?,
        canBulletScreen: LiveSettingENUM?,
    ): Boolean {
        // For example, with current (on, off1, on) and arguments (on, null, off3), only barrage
        // changes and the result is true. With (on, null, on) the result stays false.
        var need = false
        if (isComment != null && this.isComment != isComment) {
            this.isComment = isComment
            need = true
        }
        if (canReward != null && this.canReward != canReward) {
            this.canReward = canReward
            need = true
        }
        if (canBulletScreen != null && this.canBulletScreen != canBulletScreen) {
            this.canBulletScreen = canBulletScreen
            need = true
        }
        return need
    }

    /**
     * Output order is comment/reward/barrage, separated by slashes. Any switch that is not exactly
     * on, including off3, is drawn light gray and struck through.
     */
    fun build(context: Context): SpannableStringBuilder {
        val barrage = context.getString(R.string.live_setting_barrage_text)
        val comment = context.getString(R.string.live_setting_comment_text)
        val reward = context.getString(R.string.live_setting_reward_text)
        val builder = SpannableStringBuilder()
        if (isComment == LiveSettingENUM.on) {
            builder.append(comment)
        } else {
            builder.append(comment.spannable().foreground(Color.LTGRAY).strikethrough())
        }
        builder.append("/")
        if (canReward == LiveSettingENUM.on) {
            builder.append(reward)
        } else {
            builder.append(reward.spannable().foreground(Color.LTGRAY).strikethrough())
        }
        builder.append("/")
        if (canBulletScreen == LiveSettingENUM.on) {
            builder.append(barrage)
        } else {
            builder.append(barrage.spannable().foreground(Color.LTGRAY).strikethrough())
        }
        return builder
    }
}
