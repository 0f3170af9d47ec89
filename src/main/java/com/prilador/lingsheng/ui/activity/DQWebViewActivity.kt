/*
 * Started through forward with a url and a title. initView shows the title, makes back finish the
 * page, and loads the url in the WebView.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity

/** A web page (agreements, service terms) with its title and a back button. */
class DQWebViewActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val webView = view.findViewById<WebView>(R.id.web_view)
        view.findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(EXTRA_TITLE)
        view.findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra falls back to an empty string rather than null.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        /**
         * Keys private to this class, so forward is the only way to fill them.
         */
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun forward(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, DQWebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
