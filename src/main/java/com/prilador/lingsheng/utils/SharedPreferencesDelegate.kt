package com.prilador.lingsheng.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property stored in the app's preferences under [key]. */
class SharedPreferencesDelegate<T>(
    private val context: () -> Context,
    private val default: T,
    private val key: String
) : ReadWriteProperty<Any?, T> {

    private val prefs get() = context().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        when (default) {
            is Boolean -> getBoolean(key, default)
            is Long -> getLong(key, default)
            is String -> getString(key, default)
            else -> throw IllegalArgumentException("unsupported type of $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("unsupported type of $key")
            }
            apply()
        }
    }

    companion object {
        const val NAME = "user_info"
    }
}
