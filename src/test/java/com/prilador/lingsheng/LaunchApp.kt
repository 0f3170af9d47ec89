package com.prilador.lingsheng

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prilador.lingsheng.ui.activity.DQSplashActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The start: plays the host's part under Robolectric. It runs the backend replacement, launches the splash
 * through the manifest's App, runs the main looper for the splash's time and prints each screen it reaches.
 * Not part of the test run: `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        System.setProperty("lingsheng.server", StubServer().start())
        var activity: Activity = Robolectric.buildActivity(DQSplashActivity::class.java).setup().get()
        var seen = ""
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(activity).nextStartedActivity?.let {
                activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it)
                    .setup().get()
            }
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val screen = "${activity.javaClass.simpleName}: ${texts(activity.window.decorView)}" +
                (dialog?.let { "\n  dialog: ${texts(it.window!!.decorView)}" } ?: "")
            if (screen != seen) println(screen)
            seen = screen
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
