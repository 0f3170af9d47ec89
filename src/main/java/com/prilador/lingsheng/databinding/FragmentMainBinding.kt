package com.prilador.lingsheng.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prilador.lingsheng.R
import com.stx.xhb.androidx.XBanner

/** The views of layout fragment_main. */
class FragmentMainBinding(val root: View) {
    val includeBottom = LayoutMusicBarBinding(root.findViewById(R.id.includeBottom))
    val tvRing: TextView = root.findViewById(R.id.tvRing)
    val tvCrbt: TextView = root.findViewById(R.id.tvCrbt)
    val llSearch: View = root.findViewById(R.id.llSearch)
    val ivRed: ImageView = root.findViewById(R.id.ivRed)
    val xbanner: XBanner = root.findViewById(R.id.xbanner)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager2: ViewPager2 = root.findViewById(R.id.viewPager2)
    val view: View = root.findViewById(R.id.view)

    companion object {
        fun bind(view: View) = FragmentMainBinding(view)
    }
}
