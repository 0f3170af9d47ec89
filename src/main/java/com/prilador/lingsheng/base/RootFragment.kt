/*
 * Lets Fragment(layoutId) inflate the layout and calls initView once onViewCreated runs, so
 * subclasses never override view creation.
 */
package com.prilador.lingsheng.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class RootFragment(layoutId: Int) : Fragment(layoutId) {

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }
}
