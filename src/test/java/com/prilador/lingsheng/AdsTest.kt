/*
 * Robolectric tests of where the app shows ads: the splash, the main screen's entry dialogs, the
 * back-key exit popup, tab switches, the reward preload and VIP event, and the red-packet button.
 * Each test drives activities and dialogs, then advances the main looper with idleFor, because the
 * AdSdk answers are posted there. It then checks AdSdk.shown, the ordered list of unit ids shown.
 * AppConst switches and AdSdk are global and outlive a test, so adsOn sets them back before each
 * test.
 */
package com.prilador.lingsheng

import adsdk.AdSdk
import android.app.Activity
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.prilador.lingsheng.AppConst as C
import com.prilador.lingsheng.csj.GMRVAdUtils
import com.prilador.lingsheng.event.FunctionJLEvent
import com.prilador.lingsheng.event.HomeFreshEvent
import com.prilador.lingsheng.event.VipEvent
import com.prilador.lingsheng.ui.activity.DQMainActivity
import com.prilador.lingsheng.ui.activity.DQMoneyMakingPageActivity
import com.prilador.lingsheng.ui.activity.DQSplashActivity
import com.prilador.lingsheng.utils.UserInfoModel as U
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {
    /**
     * Types of HomeFreshEvent received; filled only after a test registers this object on the bus.
     */
    private val fresh = mutableListOf<Int>()

    @Subscribe
    fun onFresh(e: HomeFreshEvent) {
        fresh += e.type
    }

    @Before
    fun adsOn() {
        AdSdk.reset()
        C.is_show_ad = true
        C.is_motivationVideo = true
        C.isStopped = false
    }

    /**
     * Clicks a view in the most recent dialog; it fails with a NullPointerException when there is
     * no dialog or the id is not in it.
     */
    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    /**
     * Robolectric takes the intent off its queue, so a second call gives the next started activity
     * or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    private fun main(entry: Boolean = true): DQMainActivity {
        C.splashInfoShowMainCP = entry
        // The 300 ms of looper time lets work posted during setup run before the test looks.
        return Robolectric.buildActivity(DQMainActivity::class.java).setup().get().also { idleFor(300) }
    }

    /**
     * Marks the visit as not first and sets a djid before building the splash, then advances ms of
     * looper time (4000 by default).
     */
    private fun splash(showAd: Boolean, ms: Long = 4000): Activity {
        U.setIsFirstTime(false)
        U.setDjid("d1")
        U.setIsShowAd(showAd)
        return Robolectric.buildActivity(DQSplashActivity::class.java).setup().get().also { idleFor(ms) }
    }

    @Test
    fun splashShowsOpenScreenAdsThenMain() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(null)
        val a = splash(true)
        // With ads on, both splash units show, in this order; with them off, only GMSPAd_ID shows.
        assertEquals(listOf(C.GMSPAd_ID, C.GMSPAd_TWO_ID), AdSdk.shown)
        assertEquals(1, a.findViewById<ViewGroup>(R.id.splashAdContainer).childCount)
        assertEquals(DQMainActivity::class.java.name, started(a))
        AdSdk.reset()
        val b = splash(false)
        assertEquals(listOf(C.GMSPAd_ID), AdSdk.shown)
        assertEquals(DQMainActivity::class.java.name, started(b))
        AdSdk.reset()
        // With no time advanced, tasks run one at a time until the first ad shows; then fill goes
        // off, so every later load fails, and the splash must still open the main screen.
        val d = splash(true, 0)
        while (AdSdk.shown.isEmpty()) shadowOf(d.mainLooper).runOneTask()
        AdSdk.fill = false
        idleFor(1000)
        assertEquals(DQMainActivity::class.java.name, started(d))
    }

    @Test
    fun mainEntryVipDialogThenAds() {
        // Entry flow: watching in the VIP dialog shows GMRDAd_ID_IN_TWO, and agreeing adds
        // GMCPAd_TWO_ID_IN after 1500 ms.
        main()
        tap(R.id.tv_vip_watch)
        idleFor(300)
        assertEquals(listOf(C.GMRDAd_ID_IN_TWO), AdSdk.shown)
        tap(R.id.tv_agreement_agree)
        idleFor(1500)
        assertEquals(listOf(C.GMRDAd_ID_IN_TWO, C.GMCPAd_TWO_ID_IN), AdSdk.shown)

        // Puts both first-visit flags back to true before the second run, since the first run may
        // have changed them.
        U.setIsFirstVip(true)
        U.setIsFirstNormal(true)
        AdSdk.reset()
        // Closing the VIP dialog instead shows GMCPAd_ID_IN and leaves the agreement dialog
        // showing.
        main()
        tap(R.id.tv_vip_close)
        idleFor(300)
        assertEquals(listOf(C.GMCPAd_ID_IN), AdSdk.shown)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agreement_agree).isShown)

        AdSdk.reset()
        main()
        idleFor(3000)
        assertEquals(listOf(C.GMCPAd_ID_IN, C.GMCPAd_TWO_ID_IN), AdSdk.shown)
    }

    @Test
    fun backShowsExitPopupOnce() {
        val a = main(false)
        val back = { a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        // Two quick backs must open only one exit popup.
        back()
        back()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        idleFor(100)
        tap(R.id.tv_exit_close)
        idleFor(100)
        assertEquals(listOf(C.GMCPAd_ID_IN), AdSdk.shown)
        assertFalse(shadowOf(a).isTaskMovedToBack)
        back()
        idleFor(100)
        tap(R.id.tv_exit_cancel)
        idleFor(100)
        // Cancel adds a second ad and sends the task to the back.
        assertEquals(2, AdSdk.shown.size)
        assertTrue(shadowOf(a).isTaskMovedToBack)

        AdSdk.fill = false
        val b = main(false)
        b.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleFor(100)
        tap(R.id.tv_exit_ok)
        assertTrue(shadowOf(b).isTaskMovedToBack)
        // shown still counts the first activity's two ads, so 2 here means no ad showed for b when
        // loads fail.
        assertEquals(2, AdSdk.shown.size)
    }

    @Test
    fun tabSwitchShowsTabAdAndRefreshes() {
        EventBus.getDefault().register(this)
        U.setIsFirstVip(false)
        val a = main()
        idleFor(500)
        for (id in listOf(R.id.test_3, R.id.test_1, R.id.test_4)) {
            a.findViewById<View>(id).performClick()
            idleFor(100)
        }
        // Three tab switches give GMCPAd_FOUR_ID_IN once and refresh events of types 1 then 2.
        assertEquals(1, AdSdk.shown.count { it == C.GMCPAd_FOUR_ID_IN })
        assertEquals(listOf(1, 2), fresh)
    }

    @Test
    fun rewardPreloadAndVipEventAd() {
        val a = main(false)
        val bus = EventBus.getDefault()
        // Two reward-preload events: loading is flagged at once and cleared within 100 ms, leaving
        // the reward ad ready.
        bus.post(FunctionJLEvent(1))
        bus.post(FunctionJLEvent(1))
        assertTrue(a.isLoadJl)
        idleFor(100)
        assertFalse(a.isLoadJl)
        assertTrue(GMRVAdUtils.isReady())
        bus.post(VipEvent(1))
        idleFor(100)
        assertEquals(listOf(C.GMCPAd_THREE_ID_IN), AdSdk.shown)
        // Once the user is VIP, a second VipEvent shows no ad, so the count stays at 1.
        U.setIsVip(true)
        bus.post(VipEvent(1))
        idleFor(100)
        assertEquals(1, AdSdk.shown.size)
    }

    @Test
    fun redPacketPlaysRewardThenMoneyPage() {
        val a = main(false)
        a.findViewById<View>(R.id.test_3).performClick()
        idleFor(500)
        a.findViewById<View>(R.id.ivRed).performClick()
        idleFor(100)
        assertEquals(listOf(C.GMRDAd_ID_IN), AdSdk.shown)
        assertEquals(DQMoneyMakingPageActivity::class.java.name, started(a))
        // With the motivation-video switch off, the second tap opens the money page with no new
        // ad.
        C.is_motivationVideo = false
        idleFor(600)
        a.findViewById<View>(R.id.ivRed).performClick()
        assertEquals(1, AdSdk.shown.size)
        assertEquals(DQMoneyMakingPageActivity::class.java.name, started(a))
    }
}
