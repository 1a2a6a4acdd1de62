/*
 * Shows a web search for a reported phone number in the shared web page layout, with the number as
 * the title. newIntent builds the intent that carries the number.
 */
package com.dalvedor.android.biz.office.mediationphonereview.sourcephone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.TitleBar

/** Where a reported number shows up: the web search for it, so the reviewer can check it before judging. */
class MediationPhoneSourceActivity : BizActivity() {

    companion object {
        private const val EXTRA_PHONE = "extraPhone"

        fun newIntent(context: Context, phone: String): Intent =
            Intent(context, MediationPhoneSourceActivity::class.java).putExtra(EXTRA_PHONE, phone)
    }

    override val layoutId: Int
        get() = R.layout.biz_activity_web_page

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // A missing extra gives an empty title instead of null.
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(intent.getStringExtra(EXTRA_PHONE) ?: "")
    }

    override fun initEvent() {
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.mWebView)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("https://www.baidu.com/s?word=" + (intent.getStringExtra(EXTRA_PHONE) ?: ""))
    }
}
