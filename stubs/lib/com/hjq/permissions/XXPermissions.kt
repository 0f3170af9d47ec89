// Stand-in for the XXPermissions library, which is not served: asks Android for the named permissions.
package com.hjq.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)
}

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val names = mutableListOf<String>()

    fun permission(name: String) = apply { names += name }

    /** Calls back at once when all are granted; otherwise asks the user through a headless fragment. */
    fun request(callback: OnPermissionCallback) {
        val missing = names.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return callback.onGranted(names.toMutableList(), true)
        val fragment = PermissionFragment().also { it.names = missing; it.callback = callback }
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity) = XXPermissions(activity)
    }
}

class PermissionFragment : Fragment() {
    var names: List<String> = emptyList()
    var callback: OnPermissionCallback? = null

    /**
     * When every permission is refused, this stub still calls onGranted, with an empty list and
     * allGranted false; the library reports refusals through onDenied instead.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        callback?.onGranted(result.filterValues { it }.keys.toMutableList(), result.isNotEmpty() && result.values.all { it })
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        else launcher.launch(names.toTypedArray())
    }
}
