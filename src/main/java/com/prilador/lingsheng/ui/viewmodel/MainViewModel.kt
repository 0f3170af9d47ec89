package com.prilador.lingsheng.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    /** The ring tab to show: 0 for the first page, any other value for the last. */
    val ringTab = MutableLiveData<Int>()
}
