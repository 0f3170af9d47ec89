package com.prilador.lingsheng.csj

import adsdk.AdSdk.Event
import android.app.Activity
import android.view.ViewGroup
import com.prilador.lingsheng.AppConst

/** An open-screen ad. */
object GMSPAdUtils :
    AdUnit<GMSPAdUtils.GmSplashAdListener>(AppConst.GMSPAd_ID, { if (it) onLoadFinish() else onLoadFail() }) {
    interface GmSplashAdListener {
        fun onLoadFinish()
        fun onLoadFail()
        fun onClose()
    }

    /** Keeps [l] and, when [load] is set, loads the ad. */
    fun init(l: GmSplashAdListener, activity: Activity, load: Boolean) {
        listener = l
        if (load) initPreloading()
    }

    /** Shows the ad in [container]; onClose once it ends (or cannot show). */
    fun showSplash(container: ViewGroup) = showTo(container = container) {
        if (it == Event.CLOSED || it == Event.FAILED) onClose()
    }
}
