package com.prilador.lingsheng.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilador.lingsheng.R
import com.prilador.lingsheng.base.RootFragment
import com.prilador.lingsheng.bean.UserInfoWXBean
import com.prilador.lingsheng.event.HomeFreshEvent
import com.prilador.lingsheng.ext.thrillClickListener
import com.prilador.lingsheng.ui.activity.DQLoginActivity
import com.prilador.lingsheng.ui.activity.DQVIPShowActivity
import com.prilador.lingsheng.utils.GetHttpDataUtil
import com.prilador.lingsheng.utils.UserInfoModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Main tab 2: login and VIP state, with the ways to the VIP centre and to login. */
class DQMineFragment : RootFragment(R.layout.fragment_mine) {
    private var name: TextView? = null
    private var vip: TextView? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        name = view.findViewById(R.id.tvMineName)
        vip = view.findViewById(R.id.tvMineVip)
        show()
        name?.thrillClickListener { if (!UserInfoModel.getIsLogIn()) DQLoginActivity.forward(requireContext()) }
        view.findViewById<View>(R.id.tvMineVipCentre).thrillClickListener { DQVIPShowActivity.forward(requireContext()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onDestroyView() {
        name = null
        vip = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeFresh(event: HomeFreshEvent) {
        if (event.type == 2) load()
    }

    private fun load() = GetHttpDataUtil.getUserInfo(object : GetHttpDataUtil.OnSuccessAndFaultListener {
        override fun onSuccess(t: Any) {
            val info = t as UserInfoWXBean
            val login = info.wxLoginStatus == "1"
            UserInfoModel.setIsLogIn(login)
            UserInfoModel.setIsVip(info.isVip == "1")
            UserInfoModel.setNichName(if (login) info.nickname else "")
            show()
        }

        override fun onFault() {}
    })

    private fun show() {
        name?.text = if (UserInfoModel.getIsLogIn()) UserInfoModel.getNichName() else "点击登录"
        vip?.text = if (UserInfoModel.getIsVip()) "VIP会员" else "未开通会员"
    }
}
