/*
 * Shows one advertisement's detail page, picked by an id read from the activity params. The
 * activity registers with EventBus in onCreate and starts the request through AdvertiseDataCenter
 * once the custom toolbar is built in onParseViewComplete. Results come back as main-thread
 * events, and each handler ignores events whose id differs from this page's. On success, an
 * htmlUrl detail is shown in a ByWebView built inside web_view_layout, while an htmlContent detail
 * is loaded into the layout's own WebView. The ByWebView, once created, also receives the pause,
 * resume, destroy, back and key calls.
 */
package com.talralio.mediapro.module.advertise

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.advertise.data.AdvertiseDataCenter
import com.talralio.mediapro.module.advertise.data.isEmpty
import com.talralio.mediapro.module.advertise.data.AdvertiseTypeENUM
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailFailedEvent
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailSuccessEvent
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailWaitingEvent
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.long
import com.alribex.library.anko2021.getSelectableItemBackground

import me.jingbin.web.ByWebView
import me.jingbin.web.OnTitleProgressCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdvertiseActivity : CActivity() {

    override fun getContentViewResId(): Int {
        return R.layout.advertise_activity
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mDetailLayout: View
    private lateinit var mWebView: WebView
    private lateinit var mToolbarView: LinearLayout
    private lateinit var mCloseBtn: View
    private lateinit var mTitleView: TextView

    private var mByWebView: ByWebView? = null

    /**
     * The getter re-reads the params on every access, so each event handler compares against
     * whatever params.long() returns at that moment.
     */
    private val mAdvertiseId: Long
        get() = params.long()

    override fun onCreate(savedInstanceState: Bundle?) {
        // 注册 eventBus 对象
        EventBus.getDefault().register(this)
        // EventBus registration comes before super.onCreate, so the subscriber is in place before
        // any setup that follows.
        super.onCreate(savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = findViewById(R.id.loading_view)
        mEmptyView = findViewById(R.id.empty_view)
        // The empty view stays hidden and the detail layout stays fully transparent until a result
        // event decides what to show.
        mEmptyView.visibility = View.GONE
        mDetailLayout = findViewById(R.id.detail_layout)
        mDetailLayout.alpha = 0F
        mWebView = findViewById(R.id.web_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mToolbarView = LayoutInflater.from(this).inflate(R.layout.advertise_toolbar_layout, null) as LinearLayout
        mCloseBtn = mToolbarView.findViewById(R.id.close_btn)
        mCloseBtn.run {
            background = getSelectableItemBackground()
            // The close button starts hidden. For htmlUrl pages it appears only after the
            // ByWebView has moved away from its first page.
            visibility = View.GONE
            setOnClickListener {
                finish()
            }
        }
        mTitleView = mToolbarView.findViewById(R.id.title_text)
        toolbar?.setCustomView(mToolbarView)
        // 执行请求
        AdvertiseDataCenter.initialize(this, mAdvertiseId)
    }

    /**
     * Every subscriber receives every detail event, so the id check keeps results for other
     * advertisements out of this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdvertiseDetailSuccessEvent(event: AdvertiseDetailSuccessEvent) {
        if (event.id != mAdvertiseId) {
            return
        }
        // An empty detail hides the loading view and then shows the empty text in the hide
        // callback, so the two are never shown together.
        if (event.detail.isEmpty) {
            // 为空
            mLoadingView.hide {
                mEmptyView.show(R.string.advertise_detail_empty_text) {}
            }
            return
        }
        mLoadingView.hide {}
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        mTitleView.setText(R.string.back)
        // 是否为htmlContent  否则为  htmlUrl
        val webViewLayout = findViewById<FrameLayout>(R.id.web_view_layout)
        // 存在两种显示模式  | 为了防止代码重复  使用一个 layout  不同类型具体解析
        when (event.detail.type) {
            AdvertiseTypeENUM.htmlUrl -> {
                // If a ByWebView already exists, a repeated success event returns here, so no
                // second web view is added to the same parent.
                if (mByWebView != null) {
                    return
                }
                // ByWebView creates its own view inside web_view_layout, so the layout's plain
                // WebView is hidden in this mode.
                mWebView.visibility = View.GONE
                mDetailLayout.alphaTo(200L, 1F) {}
                mByWebView =
                    ByWebView.with(this)
                        .setWebParent(
                            webViewLayout,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                        .useWebProgress(ContextCompat.getColor(this, R.color.base_red))
                        .setOnTitleProgressCallback(object : OnTitleProgressCallback() {
                            override fun onReceivedTitle(title: String?) {
                                super.onReceivedTitle(title)
                                // While the current url equals originalUrl, the page is still the
                                // first one and the close button stays hidden. Once the url and
                                // originalUrl differ, the button appears so the user can close the
                                // page directly.
                                mCloseBtn.visibility = if (mByWebView?.webView?.url == mByWebView?.webView?.originalUrl) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                                mTitleView.text = title
                            }
                        })
                        // 执行加载
                        .loadUrl(event.detail.htmlUrl)
            }
            AdvertiseTypeENUM.htmlContent -> {
                // Only the plain WebView is used for HTML content, so the ByWebView container is
                // hidden.
                webViewLayout.visibility = View.GONE
                toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                mCloseBtn.visibility = View.GONE
                mWebView.initialize()
                mWebView.load(event.detail.htmlContent)
                mDetailLayout.alphaTo(200L, 1F) {}
            }
            else -> {
                // 不支持的类型  数据异常
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdvertiseDetailFailedEvent(event: AdvertiseDetailFailedEvent) {
        if (event.id != mAdvertiseId) {
            return
        }
        // On failure, the loading view is hidden first and the failure text is shown in its
        // callback.
        LogUtil.e("获取数据失败")
        mLoadingView.hide {
            // 请求数据失败
            mEmptyView.show(R.string.advertise_detail_load_failed) {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdvertiseDetailWaitingEvent(event: AdvertiseDetailWaitingEvent) {
        if (event.id != mAdvertiseId) {
            return
        }
        LogUtil.e("正在获取广告详情数据")
    }

    override fun onBackPressedNeedBack(): Boolean {
        // When ByWebView's isBack is true, false is returned, which skips the base class's back
        // handling.
        if (mByWebView?.isBack == true) {
            return false
        }
        return super.onBackPressedNeedBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key events go to ByWebView first, and only unhandled ones reach the base activity.
        if (mByWebView?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Forwarded only when a ByWebView was created, which happens just for htmlUrl details.
        mByWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mByWebView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ByWebView is destroyed first, and then the EventBus registration from onCreate is
        // removed so no further events reach this finished activity.
        mByWebView?.onDestroy()
        // 取消注册 eventBus 对象
        EventBus.getDefault().unregister(this)
    }
}
