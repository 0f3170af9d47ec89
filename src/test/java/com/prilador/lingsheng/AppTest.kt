package com.prilador.lingsheng

import android.os.Looper
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Base of the app's tests: the backend replacement runs once for the whole suite, and the app points at it. */
abstract class AppTest {

    companion object {
        val server: StubServer by lazy { StubServer().also { System.setProperty("lingsheng.server", it.start()) } }
    }

    @Before
    fun pointAppAtServer() {
        server
    }

    /** Activities of earlier tests stay registered on the default bus: drop them. */
    @After
    fun dropSubscribers() {
        val bus = EventBus.getDefault()
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
    }

    /** Runs the main looper until [done] holds, letting the background HTTP answers arrive. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Moves the main looper's clock on by [ms], running what falls due. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
