/*
 * Runs the splash screen against the stub server with a chosen device id and network state, and
 * checks where it leads. A test marks calls for the server to refuse, taps buttons on the latest
 * dialog and then waits for DQMainActivity to be started. Because waitFor moves the looper clock
 * on by 100 ms on every poll, countdowns and retries advance while the test waits. UserInfoModel
 * flags such as first run and djid pick the branch that each test exercises.
 */
package com.prilador.lingsheng

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.prilador.lingsheng.ui.activity.DQMainActivity
import com.prilador.lingsheng.ui.activity.DQSplashActivity
import com.prilador.lingsheng.utils.UserInfoModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The splash as the app joins it, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The server lives for the whole suite, so call names refused in one test must not carry over
     * to the next.
     */
    @After
    fun serverAnswersAgain() = server.refused.clear()

    private fun device(id: String, online: Boolean) {
        // Both the secure ANDROID_ID and AppConst.Android_Id are set, so both of them carry the id
        // the test chose.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        AppConst.Android_Id = id
        // With no active network info, the device is seen as offline.
        if (!online) shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    private fun splash() = Robolectric.buildActivity(DQSplashActivity::class.java).setup()

    /**
     * Each poll first moves looper time on by 100 ms, so timers advance while the wall-clock
     * timeout of ms runs down.
     */
    private fun waitFor(ms: Long = 5000, done: () -> Boolean) = idleUntil(ms) { idleFor(100); done() }

    /**
     * Acts on the latest dialog, so a dialog must already have been shown.
     */
    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    private fun opensMain() {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DQMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    private fun DQSplashActivity.shown(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun firstRunAgreeActivatesDisagreeFinishes() {
        device("dev-first", online = false)
        val c = splash()
        tap(R.id.tv_agreement_agree)
        opensMain()
        assertTrue(UserInfoModel.getDjid().isNotEmpty())
        // After agreeing, the number shown on the splash is expected to be the riseId, not the raw
        // djid.
        assertEquals(UserInfoModel.getRiseId(), c.get().shown(R.id.myTvDjNumber1))
        c.destroy()
        UserInfoModel.setIsFirstTime(true)
        val s = splash().get()
        tap(R.id.tv_agreement_disagree)
        assertTrue(s.isFinishing)
    }

    @Test
    fun returningUserCountsDownOrActivatesAgain() {
        device("dev-back", online = false)
        UserInfoModel.setIsFirstTime(false)
        UserInfoModel.setDjid("100042")
        val c = splash()
        assertEquals("100042", c.get().shown(R.id.myTvDjNumber1))
        idleFor(1000)
        // A returning user with a stored djid gets a countdown: nothing is started after one
        // second, but main opens later.
        assertNull(shadowOf(app).peekNextStartedActivity())
        opensMain()
        c.destroy()
        UserInfoModel.setDjid("")
        splash()
        opensMain()
        assertTrue(UserInfoModel.getDjid().isNotEmpty())
    }

    @Test
    fun normalUserIsCheckedForIpRisk() {
        device("risky-device", online = true)
        val c1 = splash()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val risky = ShadowDialog.getLatestDialog()
        c1.destroy()
        device("dev-normal", online = true)
        val c2 = splash()
        opensMain()
        // A normal device is expected to open main without showing a new dialog, so the latest
        // dialog is still the risk dialog.
        assertSame(risky, ShadowDialog.getLatestDialog())
        assertTrue(UserInfoModel.getDjid().isNotEmpty())
        c2.destroy()
        server.refused += "ipRisk"
        UserInfoModel.setIsFirstTime(true)
        splash()
        // With ipRisk refused on a first run, a new dialog is expected, after retries that may
        // take up to 30 s.
        waitFor(30_000) { ShadowDialog.getLatestDialog().let { it !== risky && it.isShowing } }
        assertNotSame(risky, ShadowDialog.getLatestDialog())
    }

    @Test
    fun failedActivationOffersRefresh() {
        device("dev-refresh", online = false)
        UserInfoModel.setIsFirstTime(false)
        server.refused += "install"
        val s = splash().get()
        val refresh = s.findViewById<View>(R.id.clRefresh)
        waitFor { refresh.visibility == View.VISIBLE }
        server.refused.clear()
        s.findViewById<View>(R.id.tvRefresh).performClick()
        // Tapping refresh is expected to hide the panel at once, before activation succeeds and
        // main opens.
        assertEquals(View.GONE, refresh.visibility)
        opensMain()
        assertTrue(UserInfoModel.getDjid().isNotEmpty())
    }

    @Test
    fun otherChannelAsksAndUploadsInstalledApps() {
        device("dev-apps", online = true)
        // Channel "7" is the branch in which main asks for GET_INSTALLED_APPS and then uploads the
        // package list.
        UserInfoModel.setIsCurrChannel("7")
        val perm = "com.android.permission.GET_INSTALLED_APPS"
        val main = Robolectric.buildActivity(DQMainActivity::class.java).setup().get()
        val ask = shadowOf(main).lastRequestedPermission
        assertTrue(perm in ask.requestedPermissions)
        shadowOf(app).grantPermissions(perm)
        main.onRequestPermissionsResult(ask.requestCode, arrayOf(perm), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { server.appsOf("dev-apps")?.contains(app.packageName) == true }
    }
}
