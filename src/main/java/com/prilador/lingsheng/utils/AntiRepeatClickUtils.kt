package com.prilador.lingsheng.utils

import android.os.SystemClock

object AntiRepeatClickUtils {
    private const val MIN_INTERVAL = 1000L
    private var lastClick = 0L

    /** True when the tap may go on: none was let through in the last second. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick in 0 until MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
