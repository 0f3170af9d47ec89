/*
 * Configures the Umeng common SDK for a phone with the key and channel from AppConst;
 * App.initSplashAdOrYM calls it.
 */
package com.prilador.lingsheng.helper

import android.content.Context
import com.prilador.lingsheng.AppConst
import com.umeng.commonsdk.UMConfigure

object PushHelper {
    fun init(context: Context) {
        UMConfigure.init(context, AppConst.UM_ID, AppConst.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
