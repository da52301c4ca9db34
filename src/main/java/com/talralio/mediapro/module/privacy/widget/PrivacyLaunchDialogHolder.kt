/*
 * Builds the body of the launch privacy dialog as a single TextView. toCreateView styles the view,
 * and onCreateViewComplete then assembles three paragraphs and a trailing link sentence into
 * spannable text. The link opens the privacy screen route with PrivacyTypeENUM.Self as its extra.
 * onCreateViewComplete must run after toCreateView, because it casts the created view to TextView
 * and stores it in mTextView.
 */
package com.talralio.mediapro.module.privacy.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.talralio.mediapro.module.talking.weight.LinkMovementLongMethod
import com.alribex.library.anko.color
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog.helper.KViewHelper
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class PrivacyLaunchDialogHolder(context: Context) : KViewHelper(context) {

    private lateinit var mTextView: TextView

    override fun toCreateView(context: Context): View {
        return TextView(context).apply {
            // A movement method is needed for a ClickableSpan to receive taps; the transparent
            // highlight hides the selection box left after a tap.
            movementMethod = LinkMovementLongMethod.getInstance(true)
            isClickable = true
            isFocusable = true
            highlightColor = Color.TRANSPARENT
            // sp(12) already yields pixels, so the unit is PX to avoid scaling twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(12).toFloat())
            setPadding(context.dip(15), context.dip(5), context.dip(15), 0)
            setTextColor(0xFF000000.toInt())
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateViewComplete(view: View) {
        super.onCreateViewComplete(view)

        mTextView = view as TextView

        val privacy_launch_1 = context.getString(R.string.privacy_launch_1)
        val privacy_launch_2 = context.getString(R.string.privacy_launch_2)
        val privacy_launch_3 = context.getString(R.string.privacy_launch_3)

        val ssb = SpannableStringBuilder().apply {

            append(privacy_launch_1)
            // Layout: paragraph 1, a blank line, paragraph 3, a blank line, then paragraph 4
            // followed directly by the link text from privacy_launch_2 and an ideographic full
            // stop.
            append("\n\n")
            append(privacy_launch_3)
            append("\n\n")
            append(context.getString(R.string.privacy_launch_4))
            append(clickable(this@PrivacyLaunchDialogHolder, privacy_launch_2, PrivacyTypeENUM.Self))
            append("\u3002")

        }

        mTextView.text = ssb

    }

    private fun clickable(
            holder: PrivacyLaunchDialogHolder,
            s: String,
            ptenum: PrivacyTypeENUM
    ): SpannableString {
        return SpannableString(s).apply {
            // The span covers the whole link text, from index 0 to s.length.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toOpenActivity("APP.ROUTE.PRIVACY.ACTIVITY") {
                        serializable(ptenum)
                    }
                }

                // Only the color is set and super is not called, so the link is drawn in app_blue
                // without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = holder.context.color(R.color.app_blue)
                }
            }, 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

}
