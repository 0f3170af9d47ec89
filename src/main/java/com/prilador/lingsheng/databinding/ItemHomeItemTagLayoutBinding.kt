package com.prilador.lingsheng.databinding

import android.view.LayoutInflater
import android.widget.TextView
import com.prilador.lingsheng.R

/** The views of layout item_home_item_tag_layout. */
class ItemHomeItemTagLayoutBinding(val root: TextView) {
    val tvHomeTag: TextView = root

    companion object {
        fun inflate(inflater: LayoutInflater) = ItemHomeItemTagLayoutBinding(
            inflater.inflate(R.layout.item_home_item_tag_layout, null, false) as TextView
        )
    }
}
