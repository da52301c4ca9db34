/*
 * Connects a ViewHolder to its KInput. InputParams holds the holder until apply(), which passes it
 * to setInputView. That gives the holder its input reference, builds its view and installs it as
 * inputView.
 */
package com.alribex.library.widget.input

import android.content.Context

class KInputController(val context: Context, private val input: KInput) {
    fun setInputView(holder: KInput.ViewHolder) {
        // Set before createView, so dismiss() works even from onCreateViewComplete.
        holder.input = input
        val view = holder.createView(context)
                ?: throw RuntimeException("${holder.javaClass} Please override the property layoutResId or the method onCreateView(context: Context): View?")
        input.inputView = view
    }

    class InputParams(val mContext: Context) {
        internal var viewHolder: KInput.ViewHolder? = null

        /**
         * Throws RuntimeException when Builder.setViewHolder was never called.
         */
        fun apply(controller: KInputController) {
            (viewHolder ?: throw RuntimeException("You need to apply the method: KInput.Builder.setViewHolder(holder: KInput.ViewHolder)"))
                    .apply { controller.setInputView(this) }
        }
    }
}
