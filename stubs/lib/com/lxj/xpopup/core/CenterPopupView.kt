// Stand-in for XPopup's CenterPopupView (not served): a popup in the middle of the screen (where a
// Dialog sits by default).
package com.lxj.xpopup.core

import android.content.Context

abstract class CenterPopupView(context: Context) : BasePopupView(context)
