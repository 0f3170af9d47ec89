package com.prilador.lingsheng.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.prilador.lingsheng.R

/** The views of layout activity_splash. */
class ActivitySplashBinding(val root: View) {
    val adContainerBlock: ViewGroup = root.findViewById(R.id.adContainerBlock)
    val splashAdContainer: ViewGroup = root.findViewById(R.id.splashAdContainer)
    val progressBarH: ProgressBar = root.findViewById(R.id.progressBarH)
    val myTvDjNumber1: TextView = root.findViewById(R.id.myTvDjNumber1)
    val clRefresh: ViewGroup = root.findViewById(R.id.clRefresh)
    val tvRefresh: TextView = root.findViewById(R.id.tvRefresh)

    companion object {
        fun bind(view: View) = ActivitySplashBinding(view)
    }
}
