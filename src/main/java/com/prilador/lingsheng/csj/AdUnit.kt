package com.prilador.lingsheng.csj

import adsdk.AdSdk
import android.view.ViewGroup

/**
 * One ad unit of the ad SDK, shared by the csj wrappers: it keeps the wrapper's listener [L] for
 * the next answer and maps load answers onto it through [loaded].
 */
open class AdUnit<L : Any>(private val unitId: String, private val loaded: L.(Boolean) -> Unit = {}) {
    protected var listener: L? = null

    /** True while a loaded ad waits to be shown. */
    fun isReady() = AdSdk.isCached(unitId)

    fun load(done: (Boolean) -> Unit) = AdSdk.load(unitId, done)

    fun show(reward: Boolean = false, container: ViewGroup? = null, done: (AdSdk.Event) -> Unit) =
        AdSdk.show(unitId, reward, container, done)

    /** Loads; the listener kept when the answer comes hears it. */
    fun initPreloading(scene: String = "") = load { listener?.loaded(it) }

    /** Shows the waiting ad, telling the kept listener through [answer]. */
    protected fun showTo(reward: Boolean = false, container: ViewGroup? = null, answer: L.(AdSdk.Event) -> Unit) =
        show(reward, container) { listener?.answer(it) }
}
