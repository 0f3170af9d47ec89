package com.prilador.lingsheng.csj

import adsdk.AdSdk
import adsdk.AdSdk.Event
import android.app.Activity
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

/** An interstitial whose listener hears a code when it closes or cannot show. */
open class InterstitialAd<L : InterstitialAd.Listener>(unitId: String) :
    AdUnit<L>(unitId, { if (it) onSuccess() else onError() }) {
    interface Listener {
        fun onError()
        fun showVideoClosed(code: Int)
        fun onShowError(code: Int)
        fun onSuccess()
    }

    fun init(activity: Activity, l: L) {
        listener = l
    }

    fun showInterstitialFullAd(activity: Activity) = showTo {
        if (it == Event.CLOSED) showVideoClosed(0) else if (it == Event.FAILED) onShowError(0)
    }
}

/** An open-screen ad. */
open class SplashAd<L : SplashAd.Listener>(unitId: String) :
    AdUnit<L>(unitId, { if (it) onLoadFinish() else onLoadFail() }) {
    interface Listener {
        fun onLoadFinish()
        fun onLoadFail()
        fun onClose()
    }

    /** Keeps [l] and, when [load] is set, loads the ad. */
    fun init(l: L, activity: Activity, load: Boolean) {
        listener = l
        if (load) initPreloading()
    }

    /** Shows the ad in [container]; onClose once it ends (or cannot show). */
    fun showSplash(container: ViewGroup) = showTo(container = container) {
        if (it == Event.CLOSED || it == Event.FAILED) onClose()
    }
}
