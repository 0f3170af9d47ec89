/*
 * A static page: it sets its title and a back button that finishes the activity, and loads
 * nothing.
 */
package com.prilador.lingsheng.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.BaseActivity

/** The page the home red packet leads to. */
class DQMoneyMakingPageActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_money_making_page

    override fun initView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "赚钱"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
    }
}
