/*
 * Binds the reward unit GMRDAd_ID_IN to one kept listener. Load answers reach onLoadSuccess or
 * onLoadError, and show events reach the other callbacks.
 */
package com.prilador.lingsheng.csj

import adsdk.AdSdk.Event
import android.app.Activity
import com.prilador.lingsheng.AppConst

/** The reward video. */
object GMRVAdUtils :
    AdUnit<GMRVAdUtils.GirdMenuStateListener>(AppConst.GMRDAd_ID_IN, { if (it) onLoadSuccess() else onLoadError() }) {
    interface GirdMenuStateListener {
        fun onEarnRewards()
        fun showVideoClosed(code: Int)
        fun onShowError(code: Int)
        fun onLoadError()
        fun onLoadSuccess()
    }

    // Replaces any earlier listener, so a load or show still in flight answers to the newest one.
    fun init(l: GirdMenuStateListener, activity: Activity) {
        listener = l
    }

    /** [type] comes back in showVideoClosed / onShowError. */
    fun showRewardAd(activity: Activity, type: Int) = showTo(reward = true) {
        // SHOWN is ignored. type is echoed back, so if showRewardAd(activity, 2) closes,
        // showVideoClosed(2) is called and one listener can tell its callers apart.
        when (it) {
            Event.REWARDED -> onEarnRewards()
            Event.CLOSED -> showVideoClosed(type)
            Event.FAILED -> onShowError(type)
            Event.SHOWN -> {}
        }
    }
}
