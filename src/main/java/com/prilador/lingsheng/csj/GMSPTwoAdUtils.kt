/*
 * The splash unit GMSPAd_TWO_ID; loading, showing and the close callback all come from SplashAd.
 */
package com.prilador.lingsheng.csj

import com.prilador.lingsheng.AppConst

/** The second open-screen ad. */
object GMSPTwoAdUtils : SplashAd<GMSPTwoAdUtils.GmSplashAdListener>(AppConst.GMSPAd_TWO_ID) {
    interface GmSplashAdListener : SplashAd.Listener
}
