/*
 * The splash unit GMSPAd_ID; loading, showing and closing all come from SplashAd.
 */
package com.prilador.lingsheng.csj

import com.prilador.lingsheng.AppConst

/** The first open-screen ad. */
object GMSPAdUtils : SplashAd<GMSPAdUtils.GmSplashAdListener>(AppConst.GMSPAd_ID) {
    interface GmSplashAdListener : SplashAd.Listener
}
