package com.prilador.lingsheng.utils

import android.os.Handler
import android.os.Looper

/** Counts [seconds] down on the main thread: ticks seconds-1 .. 0, one a second, then finishTime(). */
abstract class CountDownTool(private val seconds: Int) : ICountDown {
    private val handler = Handler(Looper.getMainLooper())
    private var left = seconds
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            left--
            onTick(left.toLong())
            if (left <= 0) {
                running = false
                finishTime()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun start() {
        left = seconds
        running = true
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    override fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    override fun resume() {
        if (!running && left > 0) {
            running = true
            handler.postDelayed(tick, 1000)
        }
    }
}
