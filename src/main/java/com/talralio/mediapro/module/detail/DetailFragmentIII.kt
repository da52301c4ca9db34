/*
 * Shows a detail screen with a title view, a vertical list of 50 fixed text rows and a WebView.
 * onParseView binds the views, attaches the list adapter and prepares the WebView.
 * onParseViewComplete then reads an IDetailInitializeVO from params and passes the resulting
 * DetailVO to toUpdateView, which fills the title and loads the HTML string. toUpdateView reads
 * the lateinit fields set in onParseView, so it must not run before that method.
 */
package com.talralio.mediapro.module.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.iDetailInitializeApplyFunc
import com.talralio.mediapro.module.detail.widget.DetailTitleView
import com.alribex.library.anko.dip
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.stringAnyI

class DetailFragmentIII: CFragment() {

    /**
     * Assigned in onParseView, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTitleView: DetailTitleView
    private lateinit var mWebView: WebView

    override fun getContentViewResId(): Int {
        return R.layout.detail_fragment_2023
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // requireView throws IllegalStateException when the fragment has no view, so this method
        // only works once the content view exists.
        mTitleView = requireView().findViewById(R.id.title_view)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Uses the fragment's context, and VERTICAL stacks the rows top to bottom in a
            // scrolling column.
            layoutManager = LinearLayoutManager(this@DetailFragmentIII.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = RvAdapter()
            adapter?.notifyDataSetChanged()
        }

        mWebView = requireView().findViewById(R.id.web_view)
        // Prepared once here, so the later load in toUpdateView works on an already set up
        // WebView.
        mWebView.initialize()
    }

    private fun initWebView() {
        requireView().findViewById<WebView>(R.id.web_view).apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()

            loadUrl("https://www.baidu.com")
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        (params.serializableAnyI() as IDetailInitializeVO?)?.apply {
            // If params yields null, the safe call skips this block and the title and WebView stay
            // as laid out. A non-null value of another type throws ClassCastException from the
            // cast above.
            iDetailInitializeApplyFunc {
                // Falls back to the "back" label when no title was passed
                val title = params.stringAnyI() ?: getString(R.string.back)
                toUpdateView(title, it)
            }
        }
    }

    private fun toUpdateView(title: String, data: DetailVO) {
        // Logs the whole DetailVO at error level on every update.
        LogUtil.e("DetailFragmentIII, data: $data")
        // The title section is filled from the VO's own title data.
        mTitleView.setup(data.iDetailTitleVO)
        // The HTML string from the same VO goes into the WebView set up in onParseView.
        mWebView.load(data.iDetailHtmlSTR)
    }

    /**
     * Inner so it can call the fragment's dip helper. It has no data source: rows come only from
     * their position.
     */
    inner class RvAdapter: RecyclerView.Adapter<VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            LogUtil.e("DetailFragmentIII 创建VH")
            // Each row is a TextView built in code, with no layout inflation. VH casts itemView
            // back to TextView, so any other view type here would throw ClassCastException.
            val itemView = TextView(parent.context).apply {
                setPadding(0, this@DetailFragmentIII.dip(15), 0, this@DetailFragmentIII.dip(15))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return VH(itemView)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            LogUtil.e("DetailFragmentIII 更新数据 position: $position")
            // Binding only writes the index, so row 7 shows "position: 7".
            holder.update(position)
        }

        /**
         * A fixed count, giving positions 0 through 49.
         */
        override fun getItemCount(): Int = 50
    }

    inner class VH (itemView: View): RecyclerView.ViewHolder(itemView) {

        private val mTextView: TextView = itemView as TextView
        fun update(position: Int) {
            mTextView.text = "position: $position"
        }
    }
}
