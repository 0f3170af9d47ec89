package com.prilador.lingsheng.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window

/** A title-less dialog of [layout] that back and outside taps don't close. */
fun plainDialog(activity: Activity, layout: Int) = Dialog(activity).apply {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(layout)
    setCancelable(false)
}

/** A tap on [id] closes the dialog, then runs [block]; only the first tap counts. */
fun Dialog.answer(id: Int, block: () -> Unit) = findViewById<View>(id).setOnClickListener {
    if (isShowing) {
        dismiss()
        block()
    }
}
