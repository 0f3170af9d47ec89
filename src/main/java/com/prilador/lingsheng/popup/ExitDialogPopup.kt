/*
 * An XPopup centre dialog on layout popup_exit whose three buttons map to the listener's ok,
 * cancel and closeDialog.
 */
package com.prilador.lingsheng.popup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.prilador.lingsheng.R

/** Asks whether to leave the app; each choice dismisses the popup, then tells the listener. */
class ExitDialogPopup(context: Context) : CenterPopupView(context) {
    interface OnExitClickListener {
        fun ok()
        fun cancel()
        fun closeDialog()
    }

    /**
     * Optional: when it is unset, a tap only dismisses the popup.
     */
    private var exitListener: OnExitClickListener? = null

    fun setListener(listener: OnExitClickListener) {
        exitListener = listener
    }

    override fun getImplLayoutId() = R.layout.popup_exit

    override fun onCreate() {
        answer(R.id.tv_exit_ok) { ok() }
        answer(R.id.tv_exit_cancel) { cancel() }
        answer(R.id.tv_exit_close) { closeDialog() }
    }

    private fun answer(id: Int, call: OnExitClickListener.() -> Unit) =
        findViewById<View>(id).setOnClickListener {
            // Dismiss runs before the callback, so the popup is already closing even if ok goes on
            // to end the activity.
            dismiss()
            exitListener?.call()
        }
}
