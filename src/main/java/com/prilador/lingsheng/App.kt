package com.prilador.lingsheng

import adsdk.AdSdk
import android.app.Application
import com.hjq.toast.ToastUtils
import com.prilador.lingsheng.helper.PushHelper

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ToastUtils.init(this)
    }

    companion object {
        lateinit var instance: App

        /**
         * Starts the ad SDK and Umeng push; the splash calls it once activation allows it.
         */
        fun initSplashAdOrYM() {
            AdSdk.init(instance, AppConst.Ad_ID)
            PushHelper.init(instance)
        }
    }
}
