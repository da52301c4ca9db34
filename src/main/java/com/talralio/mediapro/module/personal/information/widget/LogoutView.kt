/*
 * Builds a vertical logout form in code with three views: a message, the stored phone number in a
 * boxed field, and a PhoneCodeInputLayout. The init block adds them in that order and registers
 * LogoutPhoneProvider as the input's request listener. Callers read the typed text through code.
 */
package com.talralio.mediapro.module.personal.information.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.widget.input.PhoneCodeInputLayout
import com.alribex.library.anko.string
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class LogoutView(context:Context, attributeSet:AttributeSet?, defStyleAttr:Int):LinearLayout(context, attributeSet, defStyleAttr){

  constructor(context:Context, attributeSet:AttributeSet):this(context, attributeSet, 0)

  constructor(context:Context):this(context, null, 0)

  private val mMessageTextView:TextView = TextView(context)
  private val mInputLayout:PhoneCodeInputLayout = PhoneCodeInputLayout(context).apply {
    setTextSize(context.sp(14).toFloat())
  }
  private val mPhoneTextView:TextView = TextView(context)

  /**
   * Reads the input's text on every access, so it always reflects the current contents.
   */
  val code:String
    get() = mInputLayout.text.toString()

  init {
    // dip converts these dp amounts to pixels for the screen density. At density 2, for example,
    // 20 dp becomes 40 px.
    val maxPadding = dip(20)
    val minPadding = dip(10)
    val smallPadding = dip(8)
    val tinyPadding = dip(5)
    setPadding(maxPadding, tinyPadding, maxPadding, tinyPadding)
    orientation = VERTICAL

    mMessageTextView.setTextColor(Color.DKGRAY)
    // context.sp already returns pixels, so COMPLEX_UNIT_PX keeps the value from being scaled a
    // second time.
    mMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
    mMessageTextView.setText(R.string.alert_logout_message)
    addView(mMessageTextView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      setMargins(0, 0, 0, 0)
    })

    // Edit mode has no stored user, so the raw template is shown
    if (mPhoneTextView.isInEditMode){
      mPhoneTextView.setText(R.string.personal_phone)
    } else {
      // The stored phone is formatted into personal_phone. With no user or phone stored, the text
      // is null and the hint set below shows instead.
      mPhoneTextView.text = UserVO.getLocalVO()?.phone?.let { mPhoneTextView.string(R.string.personal_phone, it) }
    }
    mPhoneTextView.setHint(R.string.unknow_phone)
    mPhoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(14).toFloat())
    mPhoneTextView.setPadding(tinyPadding, smallPadding, tinyPadding, smallPadding)
    mPhoneTextView.setBackgroundResource(R.drawable.background_input)
    addView(mPhoneTextView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
      setMargins(0, maxPadding, 0, 0)
    })

    // The provider reads the stored phone each time it is invoked, not once when the view is
    // built.
    mInputLayout.setOnRequestListener(LogoutPhoneProvider)
    addView(mInputLayout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(40)).apply {
      setMargins(0, minPadding, 0, 0)
    })
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    Log.e("LogoutView", "onDetachedFromWindow")
    mInputLayout.clear()
  }
}
