// Stand-in for the Umeng common SDK (push init), which is not served: it only records that it was initialised.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @Volatile
    var isInit = false
        private set

    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        isInit = true
    }
}
