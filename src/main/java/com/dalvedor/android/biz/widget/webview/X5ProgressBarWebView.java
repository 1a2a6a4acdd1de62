/*
 * Adds a thin progress bar across the top of the X5 web view and drives it from the page's load
 * progress. Each constructor ends in the three-argument form, which creates the bar, adds it as a
 * child and installs a chrome client that updates it.
 */
package com.dalvedor.android.biz.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带加载进度条的 X5WebView：进度条随页面加载前进，加载完成后隐藏。
 */
public class X5ProgressBarWebView extends X5WebView {
    private final WebViewProgressBar progressBar;

    public X5ProgressBarWebView(Context context) {
        this(context, null);
    }

    public X5ProgressBarWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5ProgressBarWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressBar = new WebViewProgressBar(context);
        // The bar spans the full width and is five pixels high.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        // This client is the only thing that moves the bar, so setting another chrome client later
        // would leave the bar frozen.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again as soon as a new load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
