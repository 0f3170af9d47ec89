package com.prilador.lingsheng.csj

import com.prilador.lingsheng.AppConst

/** The third interstitial (after a VIP change). */
object GMCPThreeAdUtils : InterstitialAd<GMCPThreeAdUtils.GirdMenuStateListener>(AppConst.GMCPAd_THREE_ID_IN) {
    interface GirdMenuStateListener : InterstitialAd.Listener
}
