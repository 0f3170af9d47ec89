package com.prilador.lingsheng.csj

import adsdk.AdSdk.Event
import android.app.Activity
import com.prilador.lingsheng.AppConst

/**
 * The interstitial with no frequency limit. AppConst numbers the interstitial units by entry
 * (GMCPAd_ID_IN, then TWO..FOUR); this one shows first on entry, before GMCPTWOAdUtils, so it takes
 * GMCPAd_ID_IN (the unit the exit ad GMCPAdUtils uses too).
 */
object GMCPAdNoLimitUtils :
    AdUnit<GMCPAdNoLimitUtils.GirdMenuStateListener>(AppConst.GMCPAd_ID_IN, { if (it) onSuccess() else onError() }) {
    interface GirdMenuStateListener {
        fun onError()
        fun showVideoClosed()
        fun onShowError()
        fun onSuccess()
    }

    fun init(activity: Activity, l: GirdMenuStateListener) {
        listener = l
    }

    fun showInterstitialFullAd(activity: Activity) = showTo {
        if (it == Event.CLOSED) showVideoClosed() else if (it == Event.FAILED) onShowError()
    }
}
