package com.alribex.library.keyboard.util

import android.view.View

/**
 * Switches between the soft keyboard and a panel shown in its place.
 */
object KPSwitchConflictUtil {

    /**
     * A click on [switchView] shows the panel instead of the keyboard, or the keyboard instead of
     * the panel; [listener] gets the switch view and whether the panel is now shown.
     */
    fun attach(panel: View, switchView: View?, focusView: View, listener: ((View?, Boolean) -> Unit)? = null) {
        switchView?.setOnClickListener {
            val switchToPanel = panel.visibility != View.VISIBLE || isKeyboardShowing(panel)
            if (switchToPanel) {
                KeyboardUtil.hideKeyboard(focusView)
                KeyboardUtil.refreshHeight(panel, KeyboardUtil.getKeyboardHeight())
                panel.visibility = View.VISIBLE
            } else {
                KeyboardUtil.showKeyboard(focusView)
            }
            listener?.invoke(switchView, switchToPanel)
        }
    }

    fun hidePanelAndKeyboard(panel: View) {
        (panel.context as? android.app.Activity)?.currentFocus?.let {
            KeyboardUtil.hideKeyboard(it)
            it.clearFocus()
        }
        panel.visibility = View.GONE
    }

    private fun isKeyboardShowing(view: View): Boolean {
        val rect = android.graphics.Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return view.rootView.height - rect.bottom > view.rootView.height / 5
    }
}
