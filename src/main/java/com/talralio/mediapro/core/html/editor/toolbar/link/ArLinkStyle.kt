package com.talralio.mediapro.core.html.editor.toolbar.link

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.spans.AreUrlSpan
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractFreeStyle

class ArLinkStyle(arEditView: ArEditView, view: View) : ArAbstractFreeStyle(arEditView, view) {

    companion object {
        const val HTTP = "http://"
        const val HTTPS = "https://"
    }

    /**
     * Only writes a log line and leaves the text unchanged.
     */
    override fun toApplyStyle(editable: Editable, start: Int, end: Int) {
        Log.e("ArStyleHr", "toApplyStyle(editable: $editable, start: $start, end: $end)")
    }

    override fun onViewClick(view: View) {
        view.context.let { toOpenLinkDialog(it) }
    }

    private fun toOpenLinkDialog(context: Context) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setTitle(R.string.are_link_title)
        val linkView = LayoutInflater.from(context).inflate(R.layout.are_link_insert, null)
        //创建对象
        val alert = AlertDialog.Builder(context)
        //设置属性值
        alert.setTitle(R.string.are_link_title)
        alert.setView(linkView)
        // An empty entry just closes the dialog. Any other entry goes to toInsertLink, and the
        // dialog then closes through the standard positive-button behaviour.
        alert.setPositiveButton(R.string.ok) { dialog, _ ->
            //这里进行插入链接的操作就好了
            val editor = linkView.findViewById<View>(R.id.are_insert_link_edit) as EditText
            val url = editor.text.toString()
            if (TextUtils.isEmpty(url)) {
                dialog.dismiss()
                return@setPositiveButton
            }
            this@ArLinkStyle.toInsertLink(url)
        }
        alert.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        alert.show()
    }

    override fun toUpdateViewState(checked: Boolean, view: View) {

    }

    internal fun toInsertLink(link: String) {
        var insertLink = link
        if (TextUtils.isEmpty(insertLink)) {
            return
        }
        //链接判断
        if (!insertLink.startsWith(HTTP) && !insertLink.startsWith(HTTPS)) {
            insertLink = HTTP + insertLink
        }
        //应用链接
        val edit = arEditView
        // Start and end are read from the live selection when the dialog is confirmed, not when it
        // was opened.
        val editable = edit.editableText
        val start = edit.selectionStart
        var end = edit.selectionEnd
        //判断是否进行了区域选择
        if (start == end) {
            // With no selection, the URL text itself is inserted at the caret and becomes the
            // linked range. For example, caret 5 and a 10-character link give the range 5..15.
            editable.insert(start, insertLink)
            // The span set next is exclusive at both ends, so text typed right at either edge does
            // not become part of the link.
            end = start + insertLink.length
        }
        //插入链接
        editable.setSpan(AreUrlSpan(insertLink), start, end, Editable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
