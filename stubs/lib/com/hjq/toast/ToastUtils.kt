// Stand-in for the com.hjq.toast library, which is not served: shows plain Android toasts.
package com.hjq.toast

import android.app.Application
import android.widget.Toast

object ToastUtils {
    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun show(text: CharSequence?) {
        Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
    }
}
