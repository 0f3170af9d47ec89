package com.prilador.lingsheng.utils

import adsdk.AdSdk.Event
import android.app.Activity
import android.util.Log
import com.prilador.lingsheng.AppConst
import com.prilador.lingsheng.csj.AdUnit
import com.prilador.lingsheng.ui.LoadingDiaLog

/** The splash's and main screen's ads that have no csj wrapper: tab interstitial, simple feeds, reward video two. */
class LZYInitAdsUtils(private val tag: String, activity: Activity) {
    private val cp4 = AdUnit<Any>(AppConst.GMCPAd_FOUR_ID_IN)
    private val video = AdUnit<Any>(AppConst.GMRDAd_ID_IN_TWO)

    fun initAdCp4() {
        if (!cp4.isReady()) cp4.load { Log.d(tag, "cp4 loaded: $it") }
    }

    /** Shows the tab interstitial when one waits, else loads one for the next switch. */
    fun showAdCpTurnTab() {
        if (cp4.isReady()) cp4.show { Log.d(tag, "cp4 $it") } else initAdCp4()
    }

    fun initSimpleAd3(activity: Activity) = loadSimpleAd()

    fun initSimpleAd4(activity: Activity) = loadSimpleAd()

    /** Loads the simple feed AppConst.loadSimpleOneOrTwoOrThree names (1..3), then turns it to the next one. */
    private fun loadSimpleAd() {
        val n = AppConst.loadSimpleOneOrTwoOrThree
        val id = when (n) {
            2 -> AppConst.FEEDSIMPLE_ID_TWO
            3 -> AppConst.FEEDSIMPLE_ID_THREE
            else -> AppConst.FEEDSIMPLE_ID_ONE
        }
        AppConst.loadSimpleOneOrTwoOrThree = n % 3 + 1
        AdUnit<Any>(id).load { Log.d(tag, "simple feed $id loaded: $it") }
    }

    /**
     * Plays reward video two: [loadingDialog] goes once it shows or fails; [block] runs once it
     * closes or fails.
     */
    fun showAdJLTwo(loadingDialog: LoadingDiaLog, block: () -> Unit) {
        val fail = {
            loadingDialog.dismiss()
            block()
        }
        val play = {
            video.show(reward = true) {
                when (it) {
                    Event.SHOWN -> loadingDialog.dismiss()
                    Event.CLOSED -> block()
                    Event.FAILED -> fail()
                    Event.REWARDED -> {}
                }
            }
        }
        if (video.isReady()) play() else video.load { if (it) play() else fail() }
    }
}
