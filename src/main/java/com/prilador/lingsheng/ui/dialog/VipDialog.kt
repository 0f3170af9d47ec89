package com.prilador.lingsheng.ui.dialog

import android.app.Activity
import com.prilador.lingsheng.R

/** Offers VIP for watching a video: the button -> buAgree(), the close mark -> disagree(). */
object VipDialog {
    fun showDialog(activity: Activity, callBack: DialogCallBack) {
        if (activity.isFinishing) return
        val dialog = plainDialog(activity, R.layout.dialog_vip)
        dialog.answer(R.id.tv_vip_watch, callBack::buAgree)
        dialog.answer(R.id.tv_vip_close, callBack::disagree)
        dialog.show()
    }
}
