package com.prilador.lingsheng.ui.viewmodel

import android.app.Activity
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hjq.toast.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import snow.player.audio.MusicItem

class RingViewModel : ViewModel() {
    /** Saves the ring's audio as "<title>.wav" in the app's ringtone folder and tells the user where. */
    fun downloadRing(activity: Activity, item: MusicItem) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES) ?: activity.filesDir
        val file = File(dir, item.title.replace('/', '_') + ".wav")
        viewModelScope.launch {
            val ok = withContext(Dispatchers.IO) {
                runCatching {
                    client.newCall(Request.Builder().url(item.uri).build()).execute().use {
                        check(it.isSuccessful)
                        dir.mkdirs()
                        file.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                    }
                }.isSuccess
            }
            ToastUtils.show(if (ok) "下载成功：${file.path}" else "下载失败")
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
