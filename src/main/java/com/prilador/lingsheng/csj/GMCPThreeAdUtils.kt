package com.prilador.lingsheng.csj

import adsdk.AdSdk.Event
import android.app.Activity
import com.prilador.lingsheng.AppConst

/** The third interstitial (after a VIP change). */
object GMCPThreeAdUtils :
    AdUnit<GMCPThreeAdUtils.GirdMenuStateListener>(AppConst.GMCPAd_THREE_ID_IN, { if (it) onSuccess() else onError() }) {
    interface GirdMenuStateListener {
        fun onError()
        fun showVideoClosed(code: Int)
        fun onShowError(code: Int)
        fun onSuccess()
    }

    fun init(activity: Activity, l: GirdMenuStateListener) {
        listener = l
    }

    fun showInterstitialFullAd(activity: Activity) = showTo {
        if (it == Event.CLOSED) showVideoClosed(0) else if (it == Event.FAILED) onShowError(0)
    }
}
