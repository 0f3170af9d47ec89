/*
 * Inflates the subclass's layout with no parent and sets it as the content. It then calls
 * initStatus before initView, so work done in initStatus is in place before initView gets the root
 * view.
 */
package com.prilador.lingsheng.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    open fun initStatus() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(getLayoutId(), null)
        setContentView(view)
        initStatus()
        initView(view, savedInstanceState)
    }
}
