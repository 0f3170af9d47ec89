package com.prilador.lingsheng.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prilador.lingsheng.R

/** The views of layout layout_vip_toolbar. */
class LayoutVipToolbarBinding(val root: View) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvRight: TextView = root.findViewById(R.id.tvRight)
}
