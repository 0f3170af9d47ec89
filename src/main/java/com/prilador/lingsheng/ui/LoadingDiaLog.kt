package com.prilador.lingsheng.ui

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.prilador.lingsheng.R

/** A small spinning progress with [text]; back does not close it. */
class LoadingDiaLog(context: Context, text: String) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        findViewById<TextView>(R.id.tv_loading_text).text = text
        setCancelable(false)
    }
}
