package com.prilador.lingsheng.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.adapter.RingAdapter
import com.prilador.lingsheng.base.RootFragment
import com.prilador.lingsheng.utils.GetHttpDataUtil

/** The rings of one list id (a home category here; the rank list in [DQRankFragment]). */
open class DQHomeRingFragment(layoutId: Int = R.layout.fragment_home_ring) : RootFragment(layoutId) {
    private val adapter = RingAdapter()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvRings).adapter = adapter
        load()
    }

    fun load() = GetHttpDataUtil.getRingList(requireArguments().getString(ID, ""), adapter.answer())

    companion object {
        const val ID = "id"

        fun newInstance(id: String) = DQHomeRingFragment().apply { arguments = bundleOf(ID to id) }
    }
}
