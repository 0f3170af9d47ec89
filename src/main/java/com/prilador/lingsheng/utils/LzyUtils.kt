package com.prilador.lingsheng.utils

import android.content.Context
import android.net.ConnectivityManager

object LzyUtils {
    /** True when the device has a connected network, so the IP-risk check can run. */
    @Suppress("DEPRECATION")
    fun isNormalUser(ctx: Context): Boolean =
        (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
}
