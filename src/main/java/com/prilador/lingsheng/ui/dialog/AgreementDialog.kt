/*
 * Builds the agreement text as a SpannableString and turns the user-agreement and privacy-policy
 * titles inside it into links that open DQWebViewActivity. It then wires the two buttons to the
 * callback and shows the dialog.
 */
package com.prilador.lingsheng.ui.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.R
import com.prilador.lingsheng.ui.activity.DQWebViewActivity

/** The user agreement and privacy notice: agree or disagree, one tap closes it. */
object AgreementDialog {
    fun showDialog(activity: Activity, callBack: DialogCallBack) {
        // An activity that is already finishing gets no dialog, and the callback is then never
        // called.
        if (activity.isFinishing) return
        val dialog = plainDialog(activity, R.layout.dialog_agreement)
        val text = SpannableString(activity.getString(R.string.net_agreement_text))
        link(activity, text, activity.getString(R.string.net_user_agreement), AppConst.URL_USER_AGREEMENT)
        link(activity, text, activity.getString(R.string.net_privacy_policy), AppConst.URL_PRIVACY_POLICY)
        dialog.findViewById<TextView>(R.id.tv_agreement_content).apply {
            setText(text)
            // LinkMovementMethod is what lets the ClickableSpans react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        dialog.answer(R.id.tv_agreement_agree, callBack::buAgree)
        dialog.answer(R.id.tv_agreement_disagree, callBack::disagree)
        dialog.show()
    }

    private fun link(activity: Activity, text: SpannableString, title: String, url: String) {
        // The title is matched with its 《》 brackets, and the link covers the brackets too. For
        // example, a four-character title found at index 10 is linked from 10 to 16.
        val start = text.indexOf("《$title》")
        // When the text lacks the bracketed title, that link is skipped and the rest of the dialog
        // still works.
        if (start < 0) return
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) = DQWebViewActivity.forward(activity, url, title)
        }
        text.setSpan(span, start, start + title.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
