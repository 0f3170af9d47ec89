/*
 * Opened through forward with a banner's name and target id. It titles the page with the name and
 * asks getRingList for that target's rings, which the RingAdapter listener then displays.
 */
package com.prilador.lingsheng.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.adapter.RingAdapter
import com.prilador.lingsheng.base.BaseActivity
import com.prilador.lingsheng.utils.GetHttpDataUtil

/** The rings a home banner leads to, titled with the banner's name. */
class DQBannerRingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_banner_ring

    override fun initView(view: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(NAME)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val adapter = RingAdapter()
        findViewById<RecyclerView>(R.id.rvRings).adapter = adapter
        // A missing target extra becomes an empty string instead of null. No empty callback is
        // given, so an empty result just leaves the list blank.
        GetHttpDataUtil.getRingList(intent.getStringExtra(TARGET).orEmpty(), adapter.answer())
    }

    companion object {
        /**
         * Extra keys private to this class, so forward is the only way to fill them.
         */
        private const val NAME = "name"
        private const val TARGET = "targetid"

        fun forward(context: Context, name: String, targetid: String) {
            context.startActivity(
                Intent(context, DQBannerRingActivity::class.java).putExtra(NAME, name).putExtra(TARGET, targetid)
            )
        }
    }
}
