/*
 * Shows a web page in a WebView under a title bar, using the title, URL and optional WebExtraInfo
 * that start puts into the Intent. The setup steps run in order: initView reads the title and
 * turns on JavaScript and DOM storage, initEvent links page progress to the progress bar, and
 * initData loads the URL. Back steps through the WebView's history before it leaves the screen.
 */
package com.dalvedor.android.biz.business.webpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalvedor.android.R
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.webview.WebViewProgressBar

/**
 * 网页：标题栏显示标题，WebView 打开网址（网址先经 UrlConfig.intercept 补上当前用户）
 */
class WebPageActivity : BizActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_INFO = "info"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, title: String?, url: String?, info: WebExtraInfo? = null) {
            val intent = Intent(context, WebPageActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_INFO, info)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or a service.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set in initView; initEvent, initData, onBackPressed and onDestroy all use it, so none of
     * them may run before initView.
     */
    private lateinit var webView: WebView

    override val layoutId: Int
        get() = R.layout.biz_activity_web_page

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // A missing title extra shows as an empty title, not null.
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(intent.getStringExtra(EXTRA_TITLE) ?: "")
        webView = findViewById(R.id.mWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    override fun initEvent() {
        val progressBar = findViewById<WebViewProgressBar>(R.id.mProgressBar)
        // Links open in this page, not in an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.setProgress(newProgress)
                // The bar hides once the page reports 100 and shows again when a new load reports
                // less than 100.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    override fun initData() {
        // The raw URL extra goes through UrlConfig.intercept before loading, so the WebView never
        // receives it unchanged.
        webView.loadUrl(UrlConfig.INSTANCE.intercept(intent.getStringExtra(EXTRA_URL)))
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
