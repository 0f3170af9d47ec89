package com.prilador.lingsheng.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings
import android.webkit.WebSettings
import com.prilador.lingsheng.AppConst

/**
 * The device facts the backend is told on activation (the android id is filled by GetHttpDataUtil on any call).
 * The oaid would come from a device SDK that is not served: it stays empty.
 */
object DeviceInfoUtil {
    fun getWebViewUserAgent(ctx: Context): String =
        runCatching { WebSettings.getDefaultUserAgent(ctx) }.getOrNull() ?: System.getProperty("http.agent") ?: ""

    fun getAndroidId(ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun init(activity: Activity) = activate(activity, AppConst.INSTALL_FROM_APP)

    fun splashInit(activity: Activity) = activate(activity, AppConst.INSTALL_FROM_SPLASH)

    private fun activate(activity: Activity, type: Int) {
        if (AppConst.GetWebViewUserAgent.isEmpty()) AppConst.GetWebViewUserAgent = getWebViewUserAgent(activity)
        activity.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
            AppConst.batteryElectricity = if (level < 0) -1 else level * 100 / scale
            AppConst.batteryVolt = it.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
            AppConst.batteryTemperature = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            AppConst.battery_health = it.getIntExtra(BatteryManager.EXTRA_HEALTH, AppConst.battery_health)
            AppConst.plugged = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            AppConst.technology = it.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
        }
        GetHttpDataUtil.setInstall(activity, type)
    }
}
