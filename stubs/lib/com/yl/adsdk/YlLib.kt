// Stand-in for the YL risk SDK, which is not served: a short risk summary from the device's own facts.
package com.yl.adsdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.provider.Settings

object YlLib {
    /** "emu=E;adb=A;dbg=D" with 1/0 for emulator hints, adb enabled, debuggable app. */
    fun getRiskInfo(ctx: Context): String {
        val hints = listOf(Build.FINGERPRINT, Build.MODEL, Build.HARDWARE, Build.PRODUCT).joinToString(" ").lowercase()
        val emu = listOf("generic", "emulator", "goldfish", "ranchu", "sdk").any { it in hints }
        val adb = Settings.Global.getInt(ctx.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        val dbg = ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        return listOf("emu" to emu, "adb" to adb, "dbg" to dbg).joinToString(";") { "${it.first}=${if (it.second) 1 else 0}" }
    }
}
