package com.prilador.lingsheng.databinding

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilador.lingsheng.R

/** The views of layout activity_main. */
class ActivityMainBinding(val root: View) {
    val bottomNavigation: BottomNavigationView = root.findViewById(R.id.bottomNavigation)
    val mainPager: ViewPager2 = root.findViewById(R.id.mainPager)
    val myTvDjNumber: TextView = root.findViewById(R.id.myTvDjNumber)

    companion object {
        fun bind(view: View) = ActivityMainBinding(view)
    }
}
