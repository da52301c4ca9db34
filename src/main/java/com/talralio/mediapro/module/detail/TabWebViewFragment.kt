/*
 * Loads a URL from params into a WebView behind a loading overlay, deferring the load to the first
 * onResume after each view creation. mStatusENUM is the shared state. onParseView resets it to
 * WAITING, onResume moves it to RUNNING and starts the load, and the load callback sets SUCCESS
 * and hides the loading view.
 */
package com.talralio.mediapro.module.detail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.alribex.library.anko.stringAny

class TabWebViewFragment: CFragment() {

    private lateinit var mWebView: WebView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mLoadingView: PageLoadingView

    /**
     * Moves WAITING to RUNNING to SUCCESS and goes back to WAITING only when the view is recreated,
     * so the page loads at most once per view.
     */
    private var mStatusENUM = RequestStateENUM.REQUEST_WAITING

    override fun getContentViewResId(): Int {
        return R.layout.tab_web_view_fragment
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mWebView = requireView().findViewById(R.id.web_view)
        mEmptyView = requireView().findViewById(R.id.empty_view)
        // The empty view starts gone and fully transparent. Nothing in this class shows it again.
        mEmptyView.visibility = View.GONE
        mEmptyView.alpha = 0f
        mLoadingView = requireView().findViewById(R.id.loading_view)
        mWebView.initialize()
        mWebView.isVerticalScrollBarEnabled = false
        // OVER_SCROLL_NEVER removes the overscroll effect at the page edges.
        mWebView.overScrollMode = WebView.OVER_SCROLL_NEVER
        // Resetting here lets a newly created view load again even if the fragment instance had
        // reached SUCCESS before.
        mStatusENUM = RequestStateENUM.REQUEST_WAITING
    }

    override fun onResume() {
        super.onResume()
        // Loads the page once per view, on its first resume
        if (mStatusENUM == RequestStateENUM.REQUEST_WAITING) {
            // Set before the load starts, so another resume during loading does not start a second
            // load. If the callback never runs, the state stays RUNNING and later resumes never
            // retry.
            mStatusENUM = RequestStateENUM.REQUEST_RUNNING
            // A missing param becomes an empty string, which is passed to load as is.
            val url = params.stringAny() ?: ""

            // The lambda runs whenever load invokes it, marking success and hiding the loading
            // view. The callback given to hide only logs.
            mWebView.load(url) {
                mStatusENUM = RequestStateENUM.REQUEST_SUCCESS
                mLoadingView.hide {
                    Log.e("TabWebViewFragment", "mLoadingView hide")
                }
            }
        }
    }

}
