// Stand-in for the XPopup library (com.lxj.xpopup, not served): the builder that hands a custom
// popup its dismiss options.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

object XPopup {
    class Builder(context: Context) {
        private var backPressed = true
        private var touchOutside = true

        /** The app's popups have no input field: nothing to open. */
        fun autoOpenSoftInput(open: Boolean) = this

        /** Applies to XPopup's built-in confirm popups only; custom popups dismiss themselves. */
        fun autoDismiss(auto: Boolean) = this

        fun dismissOnBackPressed(dismiss: Boolean) = apply { backPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { touchOutside = dismiss }

        fun asCustom(popup: BasePopupView): BasePopupView = popup.apply {
            dismissOnBackPressed = backPressed
            dismissOnTouchOutside = touchOutside
        }
    }
}
