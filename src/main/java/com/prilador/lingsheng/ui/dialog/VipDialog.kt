package com.prilador.lingsheng.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.prilador.lingsheng.R

/** Offers VIP for watching a video: the button -> buAgree(), the close mark -> disagree(). */
object VipDialog {
    fun showDialog(activity: Activity, callBack: DialogCallBack) {
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_vip)
        dialog.setCancelable(false)
        fun answer(block: () -> Unit) = View.OnClickListener {
            dialog.dismiss()
            block()
        }
        dialog.findViewById<View>(R.id.tv_vip_watch).setOnClickListener(answer(callBack::buAgree))
        dialog.findViewById<View>(R.id.tv_vip_close).setOnClickListener(answer(callBack::disagree))
        dialog.show()
    }
}
