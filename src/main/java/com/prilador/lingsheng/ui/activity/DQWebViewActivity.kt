package com.prilador.lingsheng.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity

/** A web page (agreements, service terms) with its title and a back button. */
class DQWebViewActivity : BaseActivity() {
    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.activity_webview

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.web_view)
        view.findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra(EXTRA_TITLE)
        view.findViewById<View>(R.id.tv_web_back).setOnClickListener { finish() }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // "file:android_asset/x" (no slashes) is read as "file:///android_asset/x"
        webView.loadUrl((intent.getStringExtra(EXTRA_URL) ?: "").replaceFirst(Regex("^file:(?!//)"), "file:///"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun forward(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, DQWebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
