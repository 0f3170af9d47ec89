package com.prilador.lingsheng.utils

interface ICountDown {
    /** Called once a second with the seconds left, down to 0. */
    fun onTick(millisUntilFinished: Long)
    fun finishTime()
    fun stop()
    fun resume()
}
