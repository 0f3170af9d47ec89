package com.prilador.lingsheng.ui.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import com.prilador.lingsheng.R
import com.prilador.lingsheng.event.HomeFreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Main tab 0: the rank list, reloaded on HomeFreshEvent(1). */
class DQRankFragment : DQHomeRingFragment(R.layout.fragment_rank) {
    init {
        arguments = bundleOf(ID to "rank")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeFresh(event: HomeFreshEvent) {
        if (event.type == 1) load()
    }
}
