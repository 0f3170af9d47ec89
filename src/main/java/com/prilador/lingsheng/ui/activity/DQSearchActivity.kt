/*
 * Each search tap trims the input and refuses an empty keyword with a toast. Otherwise it hides
 * the empty-state view and sends the keyword to GetHttpDataUtil.searchRing. The RingAdapter
 * listener fills the list and shows the empty view again when no rings come back.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.prilador.lingsheng.R
import com.prilador.lingsheng.adapter.RingAdapter
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.utils.GetHttpDataUtil

/** Searches rings by a keyword over titles and singers. */
class DQSearchActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_search

    override fun initView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "搜索"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val adapter = RingAdapter()
        findViewById<RecyclerView>(R.id.rvRings).adapter = adapter
        val input = findViewById<EditText>(R.id.etSearch)
        val empty = findViewById<View>(R.id.tvSearchEmpty)
        findViewById<View>(R.id.btSearch).setOnClickListener {
            // Trimming makes a keyword of only spaces count as empty.
            val keyword = input.text.toString().trim()
            if (keyword.isEmpty()) {
                ToastUtils.show("请输入关键词")
            } else {
                // Hidden before every request so a new search clears the old empty state; a failed
                // request leaves it hidden and only toasts.
                empty.visibility = View.GONE
                GetHttpDataUtil.searchRing(keyword, adapter.answer { empty.visibility = View.VISIBLE })
            }
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, DQSearchActivity::class.java))
        }
    }
}
