// Stand-in for the Alipay SDK's PayTask (not served, billing is not rebuilt): it answers unpaid ("6001")
// unless a test sets [paid]; like the real one it blocks, so it must run off the main thread.
package com.alipay.sdk.app

import android.app.Activity
import android.os.Looper
import androidx.annotation.VisibleForTesting

class PayTask(activity: Activity) {

    /** Pays [orderInfo]; answers resultStatus "9000" paid, "6001" cancelled, "4000" for an empty order. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        check(Looper.myLooper() != Looper.getMainLooper()) { "payV2 must not run on the main thread" }
        Thread.sleep(50)
        val status = when {
            orderInfo.isEmpty() -> "4000"
            paid -> "9000"
            else -> "6001"
        }
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == "9000") "" else "未支付")
    }

    companion object {
        @VisibleForTesting
        var paid = false
    }
}
