// Stand-in for the ad SDK behind csj.* (not served): plain local ads, no network. Every answer comes
// on the main looper; a load fills unless the unit id is empty or [AdSdk.fill] is off.
package adsdk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object AdSdk {
    enum class Event { SHOWN, REWARDED, CLOSED, FAILED }

    var appId = ""
        private set

    /** Off: every load fails. */
    var fill = true

    /** Unit ids of the ads shown, in order. */
    val shown = mutableListOf<String>()
    private val cached = mutableSetOf<String>()

    fun init(context: Context, appId: String) {
        this.appId = appId
    }

    /** Loads one ad of [unitId] and keeps it until shown; [done] gets whether it loaded. */
    fun load(unitId: String, done: (Boolean) -> Unit) = post {
        val ok = fill && unitId.isNotEmpty()
        if (ok) cached += unitId
        done(ok)
    }

    fun isCached(unitId: String) = unitId in cached

    /**
     * Shows the waiting ad of [unitId] (a splash ad as a placeholder in [container]) and reports SHOWN,
     * REWARDED for a [reward] ad, CLOSED; FAILED when none waits.
     */
    fun show(unitId: String, reward: Boolean, container: ViewGroup?, listener: (Event) -> Unit) {
        if (!cached.remove(unitId)) return post { listener(Event.FAILED) }
        shown += unitId
        container?.apply {
            removeAllViews()
            addView(TextView(context).apply {
                text = "广告"
                gravity = Gravity.CENTER
                setBackgroundColor(Color.rgb(255, 213, 79))
            }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        post { listener(Event.SHOWN) }
        if (reward) post { listener(Event.REWARDED) }
        post { listener(Event.CLOSED) }
    }

    /** Drops waiting and shown ads and turns fill back on (the object outlives a test). */
    fun reset() {
        cached.clear()
        shown.clear()
        fill = true
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
