package com.prilador.lingsheng.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.ui.activity.DQWebViewActivity

/** The user agreement and privacy notice: agree or disagree, one tap closes it. */
object AgreementDialog {
    fun showDialog(activity: Activity, callBack: DialogCallBack) {
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_agreement)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val text = SpannableString(activity.getString(R.string.net_agreement_text))
        link(activity, text, activity.getString(R.string.net_user_agreement), AppConst.URL_USER_AGREEMENT)
        link(activity, text, activity.getString(R.string.net_privacy_policy), AppConst.URL_PRIVACY_POLICY)
        dialog.findViewById<TextView>(R.id.tv_agreement_content).apply {
            setText(text)
            movementMethod = LinkMovementMethod.getInstance()
        }
        var answered = false
        fun answer(block: () -> Unit) = View.OnClickListener {
            if (!answered) {
                answered = true
                dialog.dismiss()
                block()
            }
        }
        dialog.findViewById<View>(R.id.tv_agreement_agree).setOnClickListener(answer(callBack::buAgree))
        dialog.findViewById<View>(R.id.tv_agreement_disagree).setOnClickListener(answer(callBack::disagree))
        dialog.show()
    }

    private fun link(activity: Activity, text: SpannableString, title: String, url: String) {
        val start = text.indexOf("《$title》")
        if (start < 0) return
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) = DQWebViewActivity.forward(activity, url, title)
        }
        text.setSpan(span, start, start + title.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
