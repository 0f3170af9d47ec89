/*
 * Uses the same unit id as GMCPAdNoLimitUtils; the nested listener only narrows
 * InterstitialAd.Listener.
 */
package com.prilador.lingsheng.csj

import com.prilador.lingsheng.AppConst

/** The exit interstitial. */
object GMCPAdUtils : InterstitialAd<GMCPAdUtils.GirdMenuStateListener>(AppConst.GMCPAd_ID_IN) {
    interface GirdMenuStateListener : InterstitialAd.Listener
}
