package com.prilador.lingsheng.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object IntentUtil {
    fun redirect(activity: Activity, cls: Class<*>, finish: Boolean, bundle: Bundle?) {
        val intent = Intent(activity, cls)
        if (bundle != null) intent.putExtras(bundle)
        activity.startActivity(intent)
        if (finish) activity.finish()
    }
}
