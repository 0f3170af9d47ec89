/*
 * A row-tap callback that receives the row's adapter position and its item.
 */
package com.prilador.lingsheng.adapter.base

interface ItemClickListener<T> {
    fun click(i: Int, data: T)
}
