package com.prilador.lingsheng.ext.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as scopeLaunch

/** Runs the block in the owner's lifecycle scope, on the main thread unless told otherwise. */
fun LifecycleOwner.launch(
    context: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.scopeLaunch(context, block = block)
