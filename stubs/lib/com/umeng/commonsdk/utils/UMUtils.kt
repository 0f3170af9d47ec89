// Stand-in for Umeng's UMUtils, which is not served: tells whether this is the app's main process.
package com.umeng.commonsdk.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object UMUtils {
    fun isMainProgress(ctx: Context): Boolean {
        val name = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == ctx.packageName
    }
}
