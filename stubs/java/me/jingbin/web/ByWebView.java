// Stand-in for ByWebView (me.jingbin.web), which no registry here serves: an android.webkit.WebView
// placed in a parent the caller names, with a thin progress bar on top, the page title handed to a
// callback, back navigation within the page history, and the web view's life cycle.
package me.jingbin.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ByWebView {
    private final WebView mWebView;
    private final ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private ByWebView(Builder builder) {
        Activity activity = builder.activity;
        FrameLayout frame = new FrameLayout(activity);
        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        frame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useProgress) {
            mProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            mProgressBar.setProgressTintList(ColorStateList.valueOf(builder.progressColor));
            int height = (int) (2 * activity.getResources().getDisplayMetrics().density);
            frame.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            mProgressBar = null;
        }
        final OnTitleProgressCallback callback = builder.titleCallback;
        mWebView.setWebViewClient(new WebViewClient());
        // This stub's chrome client handles only progress and the title, so full-screen video and
        // file choosing are not supported. ByWebView's own client supports both.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.onReceivedTitle(title);
            }
        });
        if (builder.parent != null) {
            builder.parent.addView(frame, builder.params != null ? builder.params
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** Goes one page back when the history allows; true when it did. */
    public boolean isBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history; true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && isBack();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        if (mWebView.getParent() instanceof ViewGroup) {
            ViewGroup frame = (ViewGroup) mWebView.getParent();
            frame.removeView(mWebView);
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
        }
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean useProgress;
        private int progressColor;
        private OnTitleProgressCallback titleCallback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useWebProgress(int color) {
            this.useProgress = true;
            this.progressColor = color;
            return this;
        }

        public Builder setOnTitleProgressCallback(OnTitleProgressCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public ByWebView get() {
            return new ByWebView(this);
        }

        public ByWebView loadUrl(String url) {
            ByWebView byWebView = get();
            byWebView.getWebView().loadUrl(url);
            return byWebView;
        }
    }
}
