/*
 * Hand-written view holders, one class per layout, that look up every view by id once, inside the
 * constructor. Because each property has a non-null type, a missing id throws at construction
 * rather than at first use. bind and inflate are thin wrappers around the constructor. Included
 * sub-layouts, such as the VIP toolbar and the music bar, get a binding of their own. That binding
 * is built from the include's root view, found by the include's id, so its children are searched
 * only under that root.
 */
package com.prilador.lingsheng.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.prilador.lingsheng.R
import com.stx.xhb.androidx.XBanner

/** The views of layout activity_main. */
class ActivityMainBinding(val root: View) {
    val bottomNavigation: BottomNavigationView = root.findViewById(R.id.bottomNavigation)
    val mainPager: ViewPager2 = root.findViewById(R.id.mainPager)
    val myTvDjNumber: TextView = root.findViewById(R.id.myTvDjNumber)

    companion object {
        // Does no inflating: the given view must already contain every id listed above.
        fun bind(view: View) = ActivityMainBinding(view)
    }
}

/** The views of layout activity_splash. */
class ActivitySplashBinding(val root: View) {
    val adContainerBlock: ViewGroup = root.findViewById(R.id.adContainerBlock)
    /**
     * Typed as ViewGroup, the type SplashAd.showSplash takes for its container.
     */
    val splashAdContainer: ViewGroup = root.findViewById(R.id.splashAdContainer)
    val progressBarH: ProgressBar = root.findViewById(R.id.progressBarH)
    val myTvDjNumber1: TextView = root.findViewById(R.id.myTvDjNumber1)
    val clRefresh: ViewGroup = root.findViewById(R.id.clRefresh)
    val tvRefresh: TextView = root.findViewById(R.id.tvRefresh)

    companion object {
        fun bind(view: View) = ActivitySplashBinding(view)
    }
}

/** The views of layout activity_vip. */
class ActivityVipBinding(val root: View) {
    /**
     * The toolbar include's root carries id toolbar, and its buttons and title are looked up
     * beneath that root.
     */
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

/** The views of layout fragment_main. */
class FragmentMainBinding(val root: View) {
    /**
     * The bottom music bar is found through its include id, and its controls are resolved inside
     * it.
     */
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

/** The views of layout item_home_item_tag_layout. */
class ItemHomeItemTagLayoutBinding(val root: TextView) {
    /**
     * The layout's root is the TextView itself, so this is the same object as root.
     */
    val tvHomeTag: TextView = root

    companion object {
        /**
         * Inflated with no parent, so the root's layout params from XML take no effect until the
         * caller adds it to a parent. The cast requires the layout's root to be a TextView.
         */
        fun inflate(inflater: LayoutInflater) = ItemHomeItemTagLayoutBinding(
            inflater.inflate(R.layout.item_home_item_tag_layout, null, false) as TextView
        )
    }
}

/** The views of layout layout_music_bar. */
class LayoutMusicBarBinding(val root: View) {
    /**
     * No bind or inflate here; FragmentMainBinding builds this from its included root.
     */
    val ivCover: ImageView = root.findViewById(R.id.ivCover)
    val btNext: ImageView = root.findViewById(R.id.btNext)
    val btPlay: ImageView = root.findViewById(R.id.btPlay)
    val btDownload: ImageView = root.findViewById(R.id.btDownload)
    val tvMusic: TextView = root.findViewById(R.id.tvMusic)
}

/** The views of layout layout_vip_toolbar. */
class LayoutVipToolbarBinding(val root: View) {
    /**
     * No companion; ActivityVipBinding builds this from its toolbar include.
     */
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvRight: TextView = root.findViewById(R.id.tvRight)
}
