/*
 * Runs the launch screen: it shows the version label, arms a 3000 ms countdown and then, on a
 * first run where PrivacyVO is not yet displayed and Platform.isPrivacyAble holds, shows a privacy
 * dialog that cannot be cancelled. Either dialog button stores the choice in PrivacyVO and starts
 * the countdown. Without the dialog, an earlier agreement is sent to MobSDK again before counting
 * down. The countdown ending, or a tap on it, opens the home route and finishes the host activity.
 * onParseView binds the views that onParseViewComplete and toGoHome later use.
 */
package com.talralio.mediapro.module.launch

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.module.privacy.data.PrivacyVO
import com.talralio.mediapro.module.privacy.widget.PrivacyLaunchDialogHolder
import com.alribex.library.anko.getVersionName
import com.alribex.library.anko.onceClick
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.openActivityFromRight
import com.alribex.library.app.dialog
import com.alribex.library.widget.KCountDownTextView
import com.mob.MobSDK

class LaunchFragment : CFragment() {

    private lateinit var mCountDownText: KCountDownTextView
    private lateinit var mVersionText: TextView

    override fun getContentViewResId(): Int = R.layout.launch_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mCountDownText = (view ?: throw Error()).findViewById(R.id.countDown)
        mVersionText = (view ?: throw Error()).findViewById(R.id.version_number)
        mCountDownText.setMillisInFuture(3000)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toFitSystemWindow(R.id.fit_view)
        mVersionText.text = string(R.string.version_number, context?.getVersionName())
        // With no context the method returns here after the version text is set, so neither the
        // dialog nor the countdown starts.
        val ct = context ?: return
        val vo = PrivacyVO.read()
        if (!vo.displayed && Platform.isPrivacyAble) {
            val privacyDialog = this.dialog {
                setTitle(R.string.title_privacy_launch_tip)
                setViewHelper(PrivacyLaunchDialogHolder(ct))
                setCancelable(false)
                // Agreeing writes true, true and reports the grant to MobSDK; declining writes
                // true, false and reports nothing.
                setPositiveButton(R.string.agreement) { _, _, _ ->
                    vo.write(true, true)
                    MobSDK.submitPolicyGrantResult(true)
                    toGoHome()
                }
                setNegativeButton(R.string.just_view) { _, _, _ ->
                    vo.write(true, false)
                    toGoHome()
                }
            }?.create()
            privacyDialog?.show()
            // Colouring is done after show() so that the button view exists.
            privacyDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.GRAY)
        } else {
            // Later launches send the stored agreement to MobSDK again.
            if (vo.agreement) {
                MobSDK.submitPolicyGrantResult(true)
            }
            toGoHome()
        }
    }

    /**
     * When the countdown completes it calls openHome. A single tap cancels the countdown first and
     * then opens home at once.
     */
    private fun toGoHome() {
        mCountDownText.unClickTime(1000)
            .onComplete(this::openHome)
            .onceClick {
                mCountDownText.cancel()
                openHome()
            }
            .play()
    }

    /**
     * Finishing the activity keeps back navigation from returning to the launch screen.
     */
    private fun openHome() {
        openActivityFromRight("APP.ROUTE.HOME.ACTIVITY")
        kActivity?.finish()
    }


}
