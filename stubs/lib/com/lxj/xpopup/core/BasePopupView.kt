// Stand-in for XPopup's BasePopupView (not served): the popup is a view holding its layout, shown in
// an android Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnBackPressed = true
    internal var dismissOnTouchOutside = true
    private var dialog: Dialog? = null

    val isShow: Boolean get() = dialog?.isShowing == true

    abstract fun getImplLayoutId(): Int

    /** Runs once, after the layout is inflated and before the first show. */
    protected open fun onCreate() {}

    fun show(): BasePopupView {
        val d = dialog ?: Dialog(context).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            it.setContentView(this)
            dialog = it
            onCreate()
        }
        d.setCancelable(dismissOnBackPressed)
        // A Dialog cancels on an outside touch only while it is cancelable.
        d.setCanceledOnTouchOutside(dismissOnBackPressed && dismissOnTouchOutside)
        d.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
