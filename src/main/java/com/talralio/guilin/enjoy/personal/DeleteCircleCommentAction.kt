/*
 * Reads the comment from the extra map when run as a no-argument action, then posts a
 * to_delete_circle_comment event through the fragment, filled by DeleteCircleCommentParams.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.common.comment.ankos.iComment
import java.util.HashMap

/**
 * uiCode and itemPosition are public so that DeleteCircleCommentParams can read them from this
 * action.
 */
internal class DeleteCircleCommentAction(private val fragment: PersonalNewsDetailsFragment, val extra: HashMap<String, Any?>, val itemPosition: Int, val uiCode: String?) : () -> Unit {
    override fun invoke() {
        val comment = extra.iComment()
        println("toDelete position=$itemPosition, uiCode=$uiCode, comment=$comment")
        fragment.postEvent("to_delete_circle_comment", DeleteCircleCommentParams(this@DeleteCircleCommentAction, comment))
    }
}
