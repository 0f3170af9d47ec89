package com.prilador.lingsheng.ui.dialog

interface DialogCallBack {
    fun buAgree()
    fun disagree()
}
