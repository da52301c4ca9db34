/*
 * Places a CommentListView in a dialog with no button panel, and show(ICommentAble) sets up the
 * list before displaying it. The companion holds only a weak reference to the latest dialog that
 * the static show created, so dismiss() can close it without keeping it alive. Each static show
 * builds a new dialog and replaces that reference.
 */
package com.talralio.mediapro.module.comment.weight

import android.content.Context
import java.lang.ref.WeakReference
import com.talralio.mediapro.core.enums.ColorModeENUM
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.alribex.library.widget2021.dialog.DialogView

class CommentListDialogView(context: Context) : DialogView(context) {
    /**
     * The list view is created on first access, which happens in init through setCustomView.
     */
    private val mListView: CommentListView by lazy { CommentListView(context) }

    var mode: ColorModeENUM
        get() = mListView.mode
        set(value) {
            mListView.mode = value
        }
    fun show(iCommentAble: ICommentAble) {
        mListView.setup(iCommentAble)
        super.show()
    }

    init {
        useButtonPan = false
        setCustomView(mListView)
    }

    companion object {
        private var currentDialogRef: WeakReference<CommentListDialogView>? = null
        private var currentDialog: CommentListDialogView?
            get() = currentDialogRef?.get()
            set(value) {
                currentDialogRef = value?.let { WeakReference(it) }
            }
        /**
         * Returns true only if the referenced dialog still exists and was showing when dismissed.
         */
        fun dismiss(): Boolean {
            val dialog = currentDialog ?: return false
            if (!dialog.isShowing) return false
            dialog.dismiss()
            return true
        }

        fun show(context: Context?, iCommentAble: ICommentAble?) {
            // A null context or null ICommentAble does nothing and leaves the earlier reference in
            // place.
            with(context ?: return) {
                if (iCommentAble == null) return
                currentDialog = CommentListDialogView(this)
                currentDialog?.show(iCommentAble)
            }
        }
    }
}
