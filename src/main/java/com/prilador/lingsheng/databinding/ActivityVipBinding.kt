package com.prilador.lingsheng.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.prilador.lingsheng.R

/** The views of layout activity_vip. */
class ActivityVipBinding(val root: View) {
    val toolbar = LayoutVipToolbarBinding(root.findViewById(R.id.toolbar))
    val tvAgreement: TextView = root.findViewById(R.id.tvAgreement)
    val tvCostPrice: TextView = root.findViewById(R.id.tvCostPrice)
    val tvCurrPrice: TextView = root.findViewById(R.id.tvCurrPrice)
    val llPayWechat: View = root.findViewById(R.id.llPayWechat)
    val llPayAlipay: View = root.findViewById(R.id.llPayAlipay)
    val ivWechatSelect: ImageView = root.findViewById(R.id.ivWechatSelect)
    val ivAlipaySelect: ImageView = root.findViewById(R.id.ivAlipaySelect)
    val llPay: View = root.findViewById(R.id.llPay)
    val ivAvatar: ImageFilterView = root.findViewById(R.id.ivAvatar)
    val llNickName: View = root.findViewById(R.id.llNickName)
    val tvNickName: TextView = root.findViewById(R.id.tvNickName)
    val tvTips: TextView = root.findViewById(R.id.tvTips)
    val recycleView: RecyclerView = root.findViewById(R.id.recycleView)

    companion object {
        fun bind(view: View) = ActivityVipBinding(view)
    }
}
