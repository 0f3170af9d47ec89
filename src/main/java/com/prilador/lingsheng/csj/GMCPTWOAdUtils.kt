/*
 * Bound to unit GMCPAd_TWO_ID_IN; its listener only renames InterstitialAd.Listener, so all
 * behaviour comes from InterstitialAd.
 */
package com.prilador.lingsheng.csj

import com.prilador.lingsheng.AppConst

/** The second interstitial on entry. */
object GMCPTWOAdUtils : InterstitialAd<GMCPTWOAdUtils.GirdMenuStateListener>(AppConst.GMCPAd_TWO_ID_IN) {
    interface GirdMenuStateListener : InterstitialAd.Listener
}
