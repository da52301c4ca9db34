/*
 * Sets a TextView's text from a format string resource, optionally drawn fully underlined.
 */
package com.talralio.mediapro.core.ankos2021

import android.widget.TextView

fun TextView.setText(resId: Int, vararg anyList: Any?){
    this.setText(this.context.getString(resId, *anyList))
}

fun TextView.setUnderlineText(resId: Int, vararg anyList: Any?){
    this.setUnderlineText(this.context.getString(resId, *anyList))
}

fun TextView.setUnderlineText(text: String?){
    // Null goes straight to setText, which clears the view instead of calling spannable() on null.
    if(text == null){
        this.setText(text)
        return
    }
    this.setText(text.spannable().underline())
}
